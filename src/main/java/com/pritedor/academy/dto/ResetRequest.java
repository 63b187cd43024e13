/*
 * Single phone number field for a reset request, with no validation.
 */
package com.pritedor.academy.dto;

import lombok.Data;

@Data
public class ResetRequest {
	private Long phoneNumber;
}
