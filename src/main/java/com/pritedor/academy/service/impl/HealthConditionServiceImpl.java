/*
 * Create, read, update, delete and list operations for health conditions, mirroring the other
 * catalogue services. Each call maps between HealthConditionRequestDto, the HealthCondition entity
 * and HealthConditionResponseDto through the repository, and returns 200 with the result or 404
 * when the id is unknown.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.HealthConditionRequestDto;
import com.pritedor.academy.dto.HealthConditionResponseDto;
import com.pritedor.academy.entity.HealthCondition;
import com.pritedor.academy.repository.HealthConditionRepository;
import com.pritedor.academy.service.HealthConditionService;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class HealthConditionServiceImpl implements HealthConditionService {

    private static final Logger LOG = LoggerFactory.getLogger(HealthConditionServiceImpl.class);

    @Autowired
    private HealthConditionRepository repository;

    @Override
    public ResponseEntity<?> create(HealthConditionRequestDto dto) {
        LOG.debug("create started with dto {}", dto);
        // The id is left unset and comes back from save, so the reassignment is needed for the
        // response to include it.
        HealthCondition healthCondition = HealthCondition.builder().name(dto.getName()).description(dto.getDescription()).build();
        healthCondition = repository.save(healthCondition);
        LOG.debug("create finished with data -> {}", healthCondition);
        return ResponseEntity.ok(toResponseDto(healthCondition));
    }

    @Override
    public ResponseEntity<?> update(Long id, HealthConditionRequestDto dto) {
        LOG.debug("update started with id {} and dto {}", id, dto);
        Optional<HealthCondition> hcOpt = repository.findById(id);
        if (hcOpt.isEmpty()) {
            return ResponseEntity.notFound().build();
        }
        HealthCondition hc = hcOpt.get();
        // Name and description are replaced wholesale, so fields omitted from the request become
        // null.
        hc.setName(dto.getName());
        hc.setDescription(dto.getDescription());
        HealthCondition saved = repository.save(hc);
        LOG.debug("update finished with data -> {}", saved);
        return ResponseEntity.ok(toResponseDto(saved));
    }

    @Override
    public ResponseEntity<?> getById(Long id) {
        LOG.debug("getById started with id {}", id);
        // A found entity is mapped to 200; an empty Optional gives a bodiless 404.
        return repository.findById(id)
                .map(hc -> ResponseEntity.ok(toResponseDto(hc)))
                .orElse(ResponseEntity.notFound().build());
    }

    @Override
    public ResponseEntity<?> delete(Long id) {
        LOG.debug("delete started with id {}", id);
        // Checking existence first turns an unknown id into 404 rather than an error from
        // deleteById.
        if (!repository.existsById(id)) {
            return ResponseEntity.notFound().build();
        }
        repository.deleteById(id);
        LOG.debug("delete finished");
        return ResponseEntity.ok().build();
    }

    @Override
    public ResponseEntity<?> getAll() {
        LOG.debug("getAll started");
        // With no rows this returns 200 and an empty list, never 404.
        List<HealthConditionResponseDto> hcs = repository.findAll().stream()
                .map(this::toResponseDto)
                .collect(Collectors.toList());
        LOG.debug("getAll finished with");
        return ResponseEntity.ok(hcs);
    }

    /**
     * Builds the response from the entity's id, name and description only.
     */
    private HealthConditionResponseDto toResponseDto(HealthCondition hc) {
        return new HealthConditionResponseDto(hc.getId(), hc.getName(), hc.getDescription());
    }
}
