package com.pritedor.academy.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring MVC replies 404 Not Found when this escapes a handler.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends RuntimeException {
	public ResourceNotFoundException(String resourceName, String fieldName, String fieldValue) {
		super(resourceName + " " + fieldName.trim() + " " + fieldValue);
	}
}
