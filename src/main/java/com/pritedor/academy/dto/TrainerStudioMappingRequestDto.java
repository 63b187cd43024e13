/*
 * Holds an incoming request to attach a trainer to a studio. The @NotNull constraints and the
 * custom slot-format constraint are only checked when a Bean Validation validator runs on the
 * object. Lombok @Data without @Builder leaves a no-argument constructor plus setters.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.validation.ValidTimeSlotFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
@Schema(
        name = "TrainerStudioMappingRequestDto",
        description = "Request Dto for Trainer Studio Mapping"
)
public class TrainerStudioMappingRequestDto {
    @Schema(description = "Trainer Id")
    @NotNull(message = "Trainer Id should not be null")
    private Long trainerId;
    @Schema(description = "Studio Id")
    @NotNull(message = "Studio Id should not be null")
    private Long studioId;
    /**
     * The only check here is not-null, so the MORNING, AFTERNOON or EVENING values are not
     * enforced.
     */
    @Schema(description = "Trainer Available, MORNING | AFTERNOON | EVENING")
    @NotNull
    private String availability;
    @Schema(description = "Max limit for this Trainer")
    @NotNull
    private Integer studentLimit;
    /**
     * Both dates are optional and may stay null.
     */
    @Schema(description = "Trainer Subscribed Date, if not provided set from studio")
    private Date subscribeDate;
    @Schema(description = "Trainer Subscribe Expiry Date, if not provided set from studio")
    private Date subscribeExpiryDate;
    @Schema(description = "Trainer Available Time Slots")
    @ValidTimeSlotFormat
    private List<String> availableTimeSlots;
}
