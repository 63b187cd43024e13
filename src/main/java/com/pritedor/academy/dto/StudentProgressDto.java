/*
 * One student's progress as returned to clients: user id and name, start date, free-text notes and
 * attendance held as a Long.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

@Data
@Schema(name = "StudentProgressDto", description = "Student Progress details")
public class StudentProgressDto {
    private Long userId;
    private String name;
    private Date startDate;
    private String progressNotes;
    private Long attendance;
}
