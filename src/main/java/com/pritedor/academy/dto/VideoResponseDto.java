/*
 * Carries a video's id and asana name, code and description in API responses; Lombok generates
 * accessors, a builder and both constructors.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for response with video Details.
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Schema(
        name = "VideoResponseDto",
        description = "Schema to hold User Video details"
)
public class VideoResponseDto {

    @Schema(description = "Video Id")
    private Long id;

    @Schema(description = "Video Name")
    private String asanaName;

    @Schema(description = "Video Description")
    private String asanaCode;

    /**
     * Has no Schema annotation, so the generated API docs show this field without a description.
     */
    private String asanaDescription;
}
