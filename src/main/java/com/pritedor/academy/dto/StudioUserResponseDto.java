/*
 * Carries one user's mapping to a studio back to API clients, giving the mapping id, the user, the
 * trainer and the studio by both id and name, and the user's status and time slot.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Status;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok supplies accessors, equals, hashCode, toString, an empty constructor, an all-fields
 * constructor taking arguments in field order, and a builder.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(name = "StudioUserResponseDto",
        description = "Schema to hold User information who mapped to studio")
public class StudioUserResponseDto {


    @Schema(description = "Studio User Id (Not User id")
    private Long id;
    @Schema(description = "User id")
    private Long userId;
    @Schema(description = "User Name")
    private String userName;
    @Schema(description = "Trainer Id")
    private Long studioTrainerId;
    @Schema(description = "Trainer Name")
    private String studioTrainerName;
    @Schema(description = "Studio Id")
    private Long studioId;
    @Schema(description = "Studio Name")
    private String studioName;
    @Schema(description = "User Status")
    private Status status;
    @Schema(description = "User Time Slot")
    private String timeSlot;


}
