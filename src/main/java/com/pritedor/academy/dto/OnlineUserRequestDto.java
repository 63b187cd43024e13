package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A user registering online: the user details plus the chosen time slot, with no trainer or studio.
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(name = "OnlineUserRequestDto", description = "Schema to hold online User information From Request")
public class OnlineUserRequestDto extends UserRequestDto {
    @NotNull(message = "Time must not be null")
    @Pattern(regexp = "^([01]\\d|2[0-3]):00:00$", message = "Time must be in HH:mm:ss format (24-hour clock)")
    private String timeSlot;
}
