/*
 * Groups one studio's id and name with the trainer's time-slot strings at that studio, built
 * through the Lombok builder with accessors from @Data.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(
        name = "TrainerSlotsWithStudio",
        description = "Schema to hold Trainer slot with Studio"
)
public class TrainerSlotsWithStudioDto {
    private Long studioId;
    private String studioName;
    private List<String> timeSlots;
}
