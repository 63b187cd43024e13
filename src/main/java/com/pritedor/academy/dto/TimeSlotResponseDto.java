/*
 * Returns a stored time slot with its id, buildable through the Lombok builder or either
 * constructor.
 */
package com.pritedor.academy.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class TimeSlotResponseDto {

    private Long id;
    private String timeSlot;
}
