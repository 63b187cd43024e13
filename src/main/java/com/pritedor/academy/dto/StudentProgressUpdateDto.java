/*
 * Progress update for one user: the user id is required, while notes and attendance may be null.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.Data;

@Data
@Schema(name = "StudentProgressUpdateDto", description = "Student Progress Update Request Dto")
public class StudentProgressUpdateDto {

    @NotNull(message = "User Id should not be null")
    private Long userId;

    private String progressNotes;

    private Long attendance;

}
