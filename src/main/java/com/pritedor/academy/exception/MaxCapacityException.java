/*
 * Unchecked exception for an exceeded capacity; when uncaught in a Spring MVC handler, it yields
 * HTTP 406 Not Acceptable.
 */
package com.pritedor.academy.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_ACCEPTABLE)
public class MaxCapacityException extends RuntimeException{


	public MaxCapacityException(String message) {
		super(message);
	}
}
