/*
 * Declares create, read, update, delete and list operations on goals, each returning an HTTP
 * response with any body type.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.GoalRequestDto;

import org.springframework.http.ResponseEntity;

public interface GoalService {
    ResponseEntity<?> create(GoalRequestDto goal);

    ResponseEntity<?>  update(Long id, GoalRequestDto goalDetails);

    ResponseEntity<?>  getById(Long id);

    ResponseEntity<?>  delete(Long id);

    ResponseEntity<?> getAll();
}
