/*
 * Goal as returned to clients: its generated id plus name and description, mirroring Goal's
 * columns.
 */
package com.pritedor.academy.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GoalResponseDto {
    private Long id;
    private String name;
    private String description;
}
