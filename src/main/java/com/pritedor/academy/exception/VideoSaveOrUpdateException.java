/*
 * Unchecked exception that yields HTTP 500 when uncaught in a Spring MVC handler; the second
 * constructor keeps the underlying cause for the stack trace.
 */
package com.pritedor.academy.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class VideoSaveOrUpdateException extends RuntimeException {
	public VideoSaveOrUpdateException(String message) {
		super(message);
	}

	public VideoSaveOrUpdateException(String message, Throwable cause) {
		super(message, cause);
	}
}
