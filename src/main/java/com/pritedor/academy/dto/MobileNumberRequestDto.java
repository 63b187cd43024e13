/*
 * Single-field request carrying the mobile number used to validate a user.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

import lombok.Data;

@Data
@Schema(name = "MobileNumberRequestDto", description = "Request dto to validate user with mobile number")
public class MobileNumberRequestDto {

    @Schema(description = "User Mobile Number", example = "5550100123")
    @NotNull(message = "Mobile number should not be null")
    @Positive
    private Long mobileNumber;

}
