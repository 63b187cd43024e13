/*
 * Manages studios through the repository and the two mappers: paginated listing, lookup, create,
 * update, delete, count, subscription dates and status. Requests go from DTO to entity with
 * DtoToEntityMapper and back out with EntityToDtoMapper; create and update return only the saved
 * id. Not-found cases are reported in different ways: getStudioById, deleteStudio and
 * updateSubscription throw EntityNotFoundException, updateStatus throws a 404
 * ResponseStatusException, and updateStudio returns a 404 body directly.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.ResponseDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudioRequestDto;
import com.pritedor.academy.dto.StudioResponseDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.entity.Studio;
import com.pritedor.academy.mappers.DtoToEntityMapper;
import com.pritedor.academy.mappers.EntityToDtoMapper;
import com.pritedor.academy.repository.StudioRepository;
import com.pritedor.academy.service.StudioService;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

@Service
public class StudioServiceImpl implements StudioService {

    private static final Logger LOG = LoggerFactory.getLogger(StudioServiceImpl.class);

    @Autowired
    private DtoToEntityMapper toEntityMapper;
    @Autowired
    private StudioRepository studioRepository;
    @Autowired
    private EntityToDtoMapper toDtoMapper;

    @Override
    public ResponseEntity<?> getAllStudios(int page, int size) {
        LOG.debug("Get all studios Started");
        // Pages are zero-based and ordered by id so page contents stay stable; page 2 with size 10
        // covers the 21st to 30th studios. PageRequest.of rejects a negative page or a size below
        // 1.
        Pageable pageable = PageRequest.of(page, size, Sort.by("id").ascending());
        List<Studio> studios = studioRepository.findAll(pageable).stream().toList();
        ResponseEntity<?> response;
        // A page past the last studio is also empty, and both cases return 202 with a message
        // rather than 404.
        if (studios.isEmpty()) {
            response = ResponseEntity.status(HttpStatus.ACCEPTED)
                    .body(new ResponseDto(HttpStatus.ACCEPTED.value() + "", "Studios not found"));

            LOG.debug("No Studios found for page {} and size {}", page, size);
        } else {
            List<StudioResponseDto> responseStudios = studios.stream()
                    .map(toDtoMapper::toStudioResponseDto)
                    .collect(Collectors.toList());
            logIfDebugEnabled("Studios list {}", responseStudios);
            response = ResponseEntity.ok(responseStudios);
        }

        LOG.debug("Get all studios Completed");
        return response;
    }

    @Override
    public ResponseEntity<?> getStudioById(Long id) {
        LOG.debug("getStudioById started with id {}", id);
        Studio studio = studioRepository.findById(id)
                .orElseThrow(() -> new EntityNotFoundException("Studio not found with id " + id));
        StudioResponseDto responseDto = toDtoMapper.toStudioResponseDto(studio);

        logIfDebugEnabled("getStudioById completed with id {} responseDto {}", id, responseDto);
        return ResponseEntity.ok(responseDto);
    }

    @Override
    public ResponseEntity<?> addStudio(StudioRequestDto dto) {
        LOG.debug("addStudio started with dto {}", dto);
        // The mapper builds a new entity, and save assigns its id, which is returned with status
        // 201.
        Studio studio = toEntityMapper.toStudio(dto);
        Studio saved = studioRepository.save(studio);
        logIfDebugEnabled("addStudio completed with {}", saved);
        return new ResponseEntity<>(saved.getId(), HttpStatus.CREATED);
    }

    @Override
    public ResponseEntity<?> updateStudio(Long id, StudioRequestDto updatedStudio) {
        logIfDebugEnabled("updateStudio started with id {} and updatedStudio {}", id, updatedStudio);
        Optional<Studio> existingStudio = studioRepository.findById(id);
        if (existingStudio.isEmpty()) {
            LOG.debug("Studio not found with id {}", id);
            return new ResponseEntity<>("Studio not found with id " + id, HttpStatus.NOT_FOUND);
        }
        Studio existing = existingStudio.get();
        // The mapper writes into the same instance held in existing, so saving existing persists
        // the mapped fields.
        toEntityMapper.updateStudioEntityFromDto(updatedStudio, existingStudio.get());
        Studio saved = studioRepository.save(existing);
        logIfDebugEnabled("updateStudio completed with {}", saved);
        return new ResponseEntity<>(saved.getId(), HttpStatus.CREATED);
    }

    @Override
    public ResponseEntity<?> deleteStudio(Long id) {
        LOG.debug("deleteStudio started with id {}", id);
        // Unknown ids throw instead of returning a response, leaving the status code to whatever
        // handles EntityNotFoundException.
        if (!studioRepository.existsById(id)) {
            throw new EntityNotFoundException("Studio not found with id " + id);
        }
        studioRepository.deleteById(id);
        LOG.debug("deleteStudio completed with id {}", id);
        // Echoes the deleted id in the body.
        return ResponseEntity.ok(id);
    }

    @Override
    public ResponseEntity<Long> getStudioCount() {
        LOG.debug("getStudioCount invoked");
        // Counts every studio, not just one page.
        return ResponseEntity.ok(studioRepository.count());
    }

    /**
     * Guards the debug call so the varargs logging is skipped when debug is off.
     */
    private void logIfDebugEnabled(String message, Object... args) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(message, args);
        }
    }

    @Override
    public ResponseEntity<?> updateSubscription(SubscriptionRequestDto dto) {
        LOG.debug("Started Updating Studio Subscription [studioId: {}]", dto.getId());
        Studio studio = studioRepository.findById(dto.getId()).orElseThrow(() -> new EntityNotFoundException("Studio not found for given studio id " + dto.getId()));
        // Both dates are copied as given, so a null in the DTO clears the stored date.
        studio.setSubscribeDate(dto.getSubscribeDate());
        studio.setSubscribeExpiryDate(dto.getSubscribeExpiryDate());
        Studio saved = studioRepository.save(studio);
        LOG.debug("Completed Updating Studio Subscription [studioId: {}]", dto.getId());
        return new ResponseEntity<>(saved.getId(), HttpStatus.OK);
    }

    @Override
    @Transactional
    public ResponseEntity<?> updateStatus(StatusRequestDto dto) {
        LOG.debug("Started Updating Studio Status [StudioId: {}]", dto.getId());
        if(!studioRepository.existsById(dto.getId())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Studio not found for given Studio id " + dto.getId());
        }
        // The status is changed through a repository call by id, without loading and saving the
        // entity here.
        studioRepository.updateStatusById(dto.getId(), dto.getStatus());
        LOG.debug("Completed Updating User Studio [StudioId: {}]", dto.getId());
        return ResponseEntity.ok().build();
    }
}
