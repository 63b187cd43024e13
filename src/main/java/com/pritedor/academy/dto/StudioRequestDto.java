/*
 * Studio creation request checked by Bean Validation: a name, a positive student count and both
 * subscription dates are required.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Status;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

import java.util.Date;

import lombok.Data;

@Data
@Schema(name = "StudioRequestDto", description = "Request dto for creating a studio")
public class StudioRequestDto {

	/**
	 * Length must be 5 to 30 characters; a whitespace-only name of that length still passes.
	 */
	@Schema(description = "Name of the Studio", example = "Adi Yoga Studio")
	@NotNull(message = "Studio Name should not be empty")
	@NotEmpty(message = "Studio Name should not be empty")
	@Size(min = 5, max = 30, message = "The length of the name should be between 5 and 50")
	private String name;
	private String address;
	private String information;
	@NotNull(message = "No of students should not be null")
	@Positive
	private Integer noOfStudents;
	/**
	 * No constraint, so status may be null.
	 */
	private Status status;
	@NotNull(message = "Subscribe date should not be null")
	private Date subscribeDate;
	@NotNull(message = "Subscribe expiry date should not be null")
	private Date subscribeExpiryDate;
	/**
	 * Optional and unconstrained; nothing here ties it to the two dates.
	 */
	private Integer subscriberPeriod;
}
