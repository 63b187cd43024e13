/*
 * Create, read, update, delete and list operations for goals, each converting between the request
 * DTO, the Goal entity and the response DTO. Every method wraps its result in a ResponseEntity,
 * answering 200 on success and 404 when the id does not exist.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.GoalRequestDto;
import com.pritedor.academy.dto.GoalResponseDto;
import com.pritedor.academy.entity.Goal;
import com.pritedor.academy.repository.GoalRepository;
import com.pritedor.academy.service.GoalService;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class GoalServiceImpl implements GoalService {

    private static final Logger LOG = LoggerFactory.getLogger(GoalServiceImpl.class);

    @Autowired
    private GoalRepository goalRepository;

    @Override
    public ResponseEntity<?> create(GoalRequestDto dto) {
        LOG.debug("create started with dto {}", dto);
        // No id is set here; the saved entity returned by save carries the generated id, which is
        // why goal is reassigned.
        Goal goal = Goal.builder().name(dto.getName()).description(dto.getDescription()).build();
        goal = goalRepository.save(goal);
        LOG.debug("create finished with data -> {}", goal);
        return ResponseEntity.ok(toResponseDto(goal));
    }

    @Override
    public ResponseEntity<?> update(Long id, GoalRequestDto dto) {
        LOG.debug("update started with id {} and dto {}", id, dto);
        Optional<Goal> goalOpt = goalRepository.findById(id);
        if (goalOpt.isEmpty()) {
            return ResponseEntity.notFound().build();
        }
        Goal goal = goalOpt.get();
        // Both fields are overwritten from the DTO, so a null name or description in the request
        // clears the stored value.
        goal.setName(dto.getName());
        goal.setDescription(dto.getDescription());
        Goal saved = goalRepository.save(goal);
        LOG.debug("update finished with data -> {}", saved);
        return ResponseEntity.ok(toResponseDto(saved));
    }

    @Override
    public ResponseEntity<?> getById(Long id) {
        LOG.debug("getById started with id {}", id);
        // Missing ids map to 404 through the Optional, without throwing.
        return goalRepository.findById(id)
                .map(goal -> ResponseEntity.ok(toResponseDto(goal)))
                .orElse(ResponseEntity.notFound().build());
    }

    @Override
    public ResponseEntity<?> delete(Long id) {
        LOG.debug("delete started with id {}", id);
        // The existence check comes first so an unknown id returns 404 instead of reaching
        // deleteById.
        if (!goalRepository.existsById(id)) {
            return ResponseEntity.notFound().build();
        }
        goalRepository.deleteById(id);
        LOG.debug("delete finished");
        return ResponseEntity.ok().build();
    }

    @Override
    public ResponseEntity<?> getAll() {
        LOG.debug("getAll started");
        // An empty table still gives 200 with an empty list.
        List<GoalResponseDto> goals = goalRepository.findAll().stream()
                .map(this::toResponseDto)
                .collect(Collectors.toList());
        LOG.debug("getAll finished with");
        return ResponseEntity.ok(goals);
    }

    /**
     * Copies only id, name and description into the response.
     */
    private GoalResponseDto toResponseDto(Goal goal) {
        return new GoalResponseDto(goal.getId(), goal.getName(), goal.getDescription());
    }
}
