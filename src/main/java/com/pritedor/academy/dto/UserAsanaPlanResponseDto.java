/*
 * A user's asana plan as returned to clients, made with the generated builder; it mirrors the plan
 * fields of Recommendations but carries a list of video DTOs where the entity keeps a comma-joined
 * id string.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "UserAsanaPlanResponseDto", description = "User Asana Plan with its videos in plan order")
public class UserAsanaPlanResponseDto {
    private Long id;
    private Long userId;
    private String title;
    private String description;
    private String duration;
    private String rest;
    private int totalExercises;
    private List<VideoResponseDto> videos;
}
