/*
 * Declares create, update, lookup, delete and list operations for health conditions; update reuses
 * the create request DTO plus the target id.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.HealthConditionRequestDto;

import org.springframework.http.ResponseEntity;

public interface HealthConditionService {
    ResponseEntity<?>  create(HealthConditionRequestDto healthCondition);

    ResponseEntity<?> update(Long id, HealthConditionRequestDto healthConditionDetails);

    ResponseEntity<?>  getById(Long id);

    ResponseEntity<?>  delete(Long id);

    ResponseEntity<?> getAll();
}
