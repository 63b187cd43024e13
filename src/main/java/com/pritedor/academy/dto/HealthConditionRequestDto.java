/*
 * Health condition name and description from a request; the id comes from HealthCondition's
 * identity column.
 */
package com.pritedor.academy.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HealthConditionRequestDto {
    private String name;
    private String description;
}
