/*
 * Declares create, update, lookup, list and delete for time slots; delete is keyed by a variant
 * string rather than an id.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.TimeSlotRequestDto;

import org.springframework.http.ResponseEntity;

public interface TimeSlotsService {
	ResponseEntity<?> create(TimeSlotRequestDto timeSlotRequestDto);

	ResponseEntity<?> update(Long id, TimeSlotRequestDto timeSlots);

	ResponseEntity<?> getById(Long id);

	ResponseEntity<?> getAll();

	ResponseEntity<?> delete(String variant);

}
