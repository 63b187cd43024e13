/*
 * Basic user view made with the builder: contact details, city, role, availability and time slot,
 * plus only the ids of the user's goals and health conditions rather than those records
 * themselves.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.UserRole;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "UserLiteResponseDto", description = "Schema to hold User basic information")
public class UserLiteResponseDto {
    private Long id;
    private String name;
    private String email;
    private Long mobileNumber;
    private String city;
    private UserRole role;
    private String availability;
    private String timeSlot;
    @Schema(description = "User Goal Ids")
    private List<Long> goals;
    @Schema(description = "User Health Condition Ids")
    private List<Long> hcIds;
}
