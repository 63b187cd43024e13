/*
 * Static converters between feedback entities and DTOs, with no Spring bean and no state.
 */
package com.pritedor.academy.mappers;

import com.pritedor.academy.dto.UserFeedbackDto;
import com.pritedor.academy.entity.UserFeedback;

public class UserFeedbackMapper {

    /**
     * Copies every field, including the id and creation time.
     */
    public static UserFeedbackDto toDto(UserFeedback entity) {
        return UserFeedbackDto.builder()
                .id(entity.getId())
                .userId(entity.getUserId())
                .weekNumber(entity.getWeekNumber())
                .feedback(entity.getFeedback())
                .recommendationId(entity.getRecommendationId())
                .recommendationName(entity.getRecommendationName())
                .createdAt(entity.getCreatedAt())
                .build();
    }

    /**
     * The id is left unset, and the DTO's createdAt goes to the builder's createdOn field.
     */
    public static UserFeedback toEntity(UserFeedbackDto dto) {
        return UserFeedback.builder()
                .userId(dto.getUserId())
                .weekNumber(dto.getWeekNumber())
                .feedback(dto.getFeedback())
                .recommendationId(dto.getRecommendationId())
                .recommendationName(dto.getRecommendationName())
                .createdOn(dto.getCreatedAt())
                .build();
    }
}
