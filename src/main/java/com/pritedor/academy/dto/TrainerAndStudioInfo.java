/*
 * Pairs a studio and a trainer, each by name and id, for API responses.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

/**
 * The Lombok builder supplies the only constructor, so there is no public no-argument constructor
 * and instances come from the builder.
 */
@Data
@Builder
@Schema(name = "TrainerStudioInfo",
        description = "Schema to hold Studio and Trainer info")
public class TrainerAndStudioInfo {
    @Schema(description = "Studio Name")
    private String studioName;
    @Schema(description = "Studio Id")
    private Long studioId;
    @Schema(description = "Trainer Name")
    private String trainerName;
    @Schema(description = "Trainer's User Id")
    private Long trainerId;
}
