/*
 * Accepts one time slot string from a client, limited to whole hours.
 */
package com.pritedor.academy.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TimeSlotRequestDto {

    /**
     * The pattern admits hours 00 to 23 with minutes and seconds fixed at 00, so 09:00:00 passes
     * while 09:30:00 and 24:00:00 fail.
     */
    @NotBlank(message = "Time slot must not be blank")
    @Pattern(regexp = "^([01]\\d|2[0-3]):00:00$", message = "Time must be in HH:mm:ss format (24-hour clock)")
    private String timeSlot;
}
