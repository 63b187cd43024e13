/*
 * Advice applied to every controller that turns EntityNotFoundException into a JSON
 * ErrorResponseDto; other exceptions pass through untouched here.
 */
package com.pritedor.academy.exception;

import com.pritedor.academy.dto.ErrorResponseDto;

import jakarta.persistence.EntityNotFoundException;
import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * The services signal a missing record with EntityNotFoundException; it answers 404.
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

	@ExceptionHandler(EntityNotFoundException.class)
	public ResponseEntity<ErrorResponseDto> handleEntityNotFound(EntityNotFoundException e, HttpServletRequest request) {
		// Body carries the request URI, the number 404 and the exception's own message, e.g. path
		// /api/users/7, code 404 and the text the service threw.
		return ResponseEntity.status(HttpStatus.NOT_FOUND)
				.body(new ErrorResponseDto(request.getRequestURI(), HttpStatus.NOT_FOUND.value(), e.getMessage()));
	}
}
