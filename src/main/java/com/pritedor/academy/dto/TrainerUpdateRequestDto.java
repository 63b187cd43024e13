/*
 * Trainer fields with their Bean Validation rules, which take effect only where a caller validates
 * the object. Name and city must be present and non-empty, age must lie from 5 to 100, and a
 * student limit must be given; the slot strings are checked by ValidTimeSlotFormat.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Gender;
import com.pritedor.academy.constants.Status;
import com.pritedor.academy.validation.ValidTimeSlotFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Trainer details that an update may change; TrainerRequestDto adds what registration needs.
 */
@Data
@Schema(name = "TrainerUpdateRequestDto", description = "Request Dto to update a Trainer")
public class TrainerUpdateRequestDto {
    /**
     * NotEmpty already rejects null, so NotNull here only contributes its own message.
     */
    @NotEmpty(message = "Name should not be empty")
    @NotNull(message = "Name should not be null")
    private String name;
    /**
     * Email accepts null, so the address is optional; only a present value must be well formed.
     */
    @Email
    private String email;
    private Gender gender;
    /**
     * Ages 5 to 100 inclusive pass, so 4 and 101 fail; Positive is already implied by Min 5.
     */
    @NotNull(message = "Age should not be null")
    @Max(value = 100, message = "Age should not be greater than 100 years")
    @Min(value = 5, message = "Age should not be less than 5 year")
    @Positive(message = "Age should be a positive number")
    private Integer age;
    @NotNull(message = "City should not be null")
    @NotEmpty(message = "City should not be empty")
    private String city;
    private Status status;
    @Schema(description = "Studio Id, null when the trainer is not associated with a studio")
    private Long studioId;
    private Date subscribeDate;
    private Date subscribeExpiryDate;
    @Schema(description = "Trainer Available, MORNING | AFTERNOON | EVENING")
    private String availability;
    /**
     * Required, but no bound is placed on the number; only null is rejected.
     */
    @NotNull(message = "Student limit should not be null")
    private Integer studentLimit;
    private String experience;
    private String information;
    private String style;
    /**
     * Each entry must be a whole hour such as "07:00:00"; "07:30:00" or a null entry fails the
     * whole list.
     */
    @ValidTimeSlotFormat
    private List<String> availableTimeSlots;
}
