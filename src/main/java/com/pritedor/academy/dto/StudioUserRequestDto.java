/*
 * Holds the studio, trainer and user ids for a studio-user mapping request. Lombok supplies
 * accessors, a no-argument constructor and value-based equals, hashCode and toString.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Schema(name = "StudioUserRequestDto", description = "Schema to hold User information who mapped to studio")
public class StudioUserRequestDto {

    /**
     * Boxed Long types mean an id that is never set stays null rather than zero.
     */
    @Schema(description = "Studio Id")
    private Long studioId;

    @Schema(description = "Studio Trainer Id")
    private Long trainerId;

    @Schema(description = "User Id")
    private Long userId;
}
