/*
 * Unchecked exception for a user that already exists; when uncaught in a Spring MVC handler, it
 * yields HTTP 400 Bad Request.
 */
package com.pritedor.academy.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST)
public class UserAlreadyExistsException extends RuntimeException{
	public UserAlreadyExistsException(String message) {
		super(message);
	}
}
