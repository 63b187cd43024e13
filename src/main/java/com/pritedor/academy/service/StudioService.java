/*
 * Declares studio operations: paged listing, lookup, create, update, delete, count, and changes to
 * a studio's subscription and status.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudioRequestDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;

public interface StudioService{

    /**
     * Page and size come straight from the caller; this interface does not extend BaseService, so
     * its paging check is not inherited.
     */
    ResponseEntity<?> getAllStudios(int page, int size);

    ResponseEntity<?> getStudioById(Long id);

    ResponseEntity<?> addStudio(final StudioRequestDto studioRequestDto);

    ResponseEntity<?> updateStudio(Long id, StudioRequestDto updatedData);

    ResponseEntity<?> deleteStudio(Long id);

	ResponseEntity<Long> getStudioCount();

	ResponseEntity<?> updateSubscription(SubscriptionRequestDto subscriptionRequestDto);
	
	ResponseEntity<?> updateStatus(@Valid StatusRequestDto statusRequestDto);
	
}
