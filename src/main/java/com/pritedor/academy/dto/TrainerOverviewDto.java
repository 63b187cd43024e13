/*
 * Trainer summary row: id, name and mapped user count, passed to the constructor in that order.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@Schema(name = "TrainerOverviewDto", description = "Trainer with the number of users mapped to it")
public class TrainerOverviewDto {
    private Long trainerId;
    private String name;
    private Long userCount;
}
