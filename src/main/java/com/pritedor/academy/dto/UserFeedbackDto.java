/*
 * Holds one feedback entry that a user gave on a recommendation for a given week, built through
 * the Lombok builder.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(
        name = "UserFeedbackDto", description = "Schema to hold UserFeedbackDto"
)
public class UserFeedbackDto {

    private Long id;

    private Long userId;
    /**
     * The week is kept as text, not as a number.
     */
    private String weekNumber;

    private Long recommendationId;

    private String recommendationName;

    private String feedback;

    private LocalDateTime createdAt;
}
