/*
 * Declares create, update, delete and lookup of a user's asana plan, with create and update taking
 * the same plan DTO.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.UserAsanaPlanDto;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;

public interface UserRecommendationService {


    ResponseEntity<?> createAsanaPlan(@Valid UserAsanaPlanDto dto);

    ResponseEntity<?> updateAsanaPlan(@Valid UserAsanaPlanDto dto);

    ResponseEntity<?> deleteAsanaPlan(@Valid Long id);

     ResponseEntity<?> getAsanaPlan(@Valid Long id);
}
