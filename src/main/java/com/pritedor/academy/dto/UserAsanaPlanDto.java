/*
 * Carries one user's asana plan between layers and describes it in the generated OpenAPI docs.
 * Lombok supplies the accessors, equals/hashCode, toString and a builder, and the Schema
 * annotations only document the fields.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(
        name = "UserAsanaPlanDto", description = "Schema to hold User Asana Plan details"
)
public class UserAsanaPlanDto {

    @Schema(description = "User Id")
    private Long userId;

    /**
     * The ids stay one comma-joined string, such as "1,2,3". Nothing here splits or checks them,
     * so callers must parse it themselves.
     */
    @Schema(
            description = "Asana Plans video Ids separated by comma", example = "1,2,3"
    )
    private String videoIds;
    @Schema(
            description = "Asana Plans title"
    )
    private String title;
    @Schema(
            description = "Asana Plans description"
    )
    private String description;
    @Schema(
            description = "Asana Plans duration", example = "30 Minutes"
    )
    private String duration;
    @Schema(
            description = "Rest Time between Asana", example = "5 Seconds"
    )
    private String rest;
    /**
     * This is a primitive, so a builder that never sets it yields 0 rather than null.
     */
    @Schema(
            description = "Asana Plans total number of exercises", example = "10"
    )
    private int totalExercises;
}
