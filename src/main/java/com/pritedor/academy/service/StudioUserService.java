package com.pritedor.academy.service;

import com.pritedor.academy.dto.AddStudioUserRequestDto;
import com.pritedor.academy.dto.StudioUserRequestDto;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;

/**
 * Interface for managing StudioUser associations.
 * Provides methods to create new StudioUser entries and fetch users associated
 * with a specific studio.
 */
public interface StudioUserService {

    /**
     * Batch form of create; the overload below handles a single entry.
     */
    ResponseEntity<?> create(List<AddStudioUserRequestDto> addStudioUserRequestDtos);

    ResponseEntity<?> create(AddStudioUserRequestDto addStudioUserRequestDto);
    // Method to update an StudioUser association
    ResponseEntity<?> update(AddStudioUserRequestDto addStudioUserRequestDto);

    ResponseEntity<?> getBy(StudioUserRequestDto studioUserRequestDto);

    ResponseEntity<?> delete(StudioUserRequestDto studioUserRequestDto);
    /**
     * Batch counterpart of delete by DTO; delete(Long) below removes by id instead.
     */
    ResponseEntity<?> deleteAll(List<StudioUserRequestDto> studioUserRequestDto);

    ResponseEntity<?> delete(Long id);

    ResponseEntity<?> getById(Long id);

    ResponseEntity<?> getAll();
    
    ResponseEntity<?> getAllStudioUsersCount(long studioId,long userId);

	/**
	 * Returns raw ids rather than a ResponseEntity, paged by the given Pageable.
	 */
	List<Long> getStudioUserIds(long studioId, long userId, Pageable pageable);

}
