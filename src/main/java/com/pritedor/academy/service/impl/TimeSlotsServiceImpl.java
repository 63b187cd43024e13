/*
 * Stores, reads, updates and deletes time-slot strings, wrapping each result in a ResponseEntity.
 * Create and update store the slot text from the request, reads map entities to
 * TimeSlotResponseDto, and delete finds rows by their slot text, not their id. Missing rows are
 * reported two ways: update and delete return 404 with a plain message, while getById throws
 * ResourceNotFoundException.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.TimeSlotRequestDto;
import com.pritedor.academy.dto.TimeSlotResponseDto;
import com.pritedor.academy.entity.TimeSlots;
import com.pritedor.academy.exception.ResourceNotFoundException;
import com.pritedor.academy.repository.TimeSlotsRepository;
import com.pritedor.academy.service.TimeSlotsService;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class TimeSlotsServiceImpl implements TimeSlotsService {

    private final TimeSlotsRepository repository;

    @Override
    public ResponseEntity<?> create(TimeSlotRequestDto dto) {
        TimeSlots saved = repository.save(TimeSlots.builder()
                .timeSlot(dto.getTimeSlot())
                .build());
        // The 201 body carries only the generated id.
        return ResponseEntity.status(HttpStatus.CREATED).body(saved.getId());
    }

    @Override
    public ResponseEntity<?> update(Long id, TimeSlotRequestDto dto) {
        Optional<TimeSlots> existing = repository.findById(id);
        if (existing.isEmpty()) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("Time slot not found");
        }
        TimeSlots updated = existing.get();
        updated.setTimeSlot(dto.getTimeSlot());
        repository.save(updated);
        return ResponseEntity.ok("Updated successfully");
    }

    @Override
    public ResponseEntity<?> getById(Long id) {
        return repository.findById(id)
                .map(slot -> ResponseEntity.ok(
                        TimeSlotResponseDto.builder()
                                .id(slot.getId())
                                .timeSlot(slot.getTimeSlot())
                                .build()))
                .orElseThrow(() -> new ResourceNotFoundException("Time slot not found", "for id ", id.toString()));
    }

    @Override
    public ResponseEntity<?> getAll() {
        List<TimeSlotResponseDto> list = repository.findAll().stream()
                .map(slot -> new TimeSlotResponseDto(slot.getId(), slot.getTimeSlot()))
                .collect(Collectors.toList());
        return ResponseEntity.ok(list);
    }

    @Override
    @Transactional
    public ResponseEntity<?> delete(String slot) {
        if (!repository.existsByTimeSlot(slot)) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("Time slot not found");
        }
        repository.deleteByTimeSlot(slot);
        return ResponseEntity.ok("Deleted successfully");
    }

}
