/*
 * Registration adds a password and a required, positive mobile number to the update fields;
 * equals, hashCode and toString cover the parent's fields too.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(name = "TrainerRequestDto", description = "Request Dto to register a Trainer")
public class TrainerRequestDto extends TrainerUpdateRequestDto {
    /**
     * Unconstrained, so a null password passes validation.
     */
    private String password;
    @NotNull(message = "Mobile number should not be null")
    @Positive
    private Long mobileNumber;
}
