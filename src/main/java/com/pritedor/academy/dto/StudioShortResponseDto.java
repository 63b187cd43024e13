/*
 * Minimal studio view carrying only id and name, filled through the setters that @Data generates.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(name = "StudioShortResponseDto", description = "Studio id and name")
public class StudioShortResponseDto {
    private Long id;
    private String name;
}
