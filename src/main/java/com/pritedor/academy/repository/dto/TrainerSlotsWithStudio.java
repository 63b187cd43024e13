/*
 * Lombok-generated data holder pairing a studio id and name with a time slot.
 */
package com.pritedor.academy.repository.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TrainerSlotsWithStudio {
	private Long studioId;
	private String studioName;
	private String timeSlot;
}
