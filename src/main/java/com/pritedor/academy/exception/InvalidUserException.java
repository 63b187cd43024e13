/*
 * Unchecked exception for an invalid user; when uncaught in a Spring MVC handler, it yields HTTP
 * 401 Unauthorized.
 */
package com.pritedor.academy.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.UNAUTHORIZED)
public class InvalidUserException extends RuntimeException {
	public InvalidUserException(String message) {
		super(message);
	}

}
