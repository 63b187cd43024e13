/*
 * Request body holding studio, trainer and user ids, a status and a time slot, with Bean
 * Validation constraints on every field except studioId.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Status;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AddStudioUserRequestDto {
	
	private Long studioId;
	
	@NotNull(message = "Trainer id should not be null")
	private Long trainerId;
	
	@NotNull(message = "User id should not be null")
	private Long userId;
	
	@NotNull(message = "Status should not be null")
	private Status status;
	
	/**
	 * The pattern accepts only whole hours from 00 to 23, so "09:00:00" passes while "09:30:00"
	 * fails.
	 */
	@NotNull(message = "Time must not be null")
    @Pattern(regexp = "^([01]\\d|2[0-3]):00:00$", 
             message = "Time must be in HH:mm:ss format (24-hour clock)")
			private String timeSlot;

}
