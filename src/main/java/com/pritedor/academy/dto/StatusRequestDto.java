/*
 * Request that sets one record's status, a Status enum constant, for a given id; validation
 * rejects either field missing.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Status;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;

import lombok.Data;

@Data
@Schema(name = "StatusRequestDto", description = "To Update Status for User, Trainer and Studio")
public class StatusRequestDto {

    /**
     * Positive makes 0 fail as well as negative ids, so the smallest accepted id is 1.
     */
    @NotNull(message = "id is required")
    @Positive
    private Long id;

    @NotNull(message = "status is required")
    private Status status;
}
