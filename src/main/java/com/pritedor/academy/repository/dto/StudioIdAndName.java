/*
 * Getter-only view pairing a studio id with its name.
 */
package com.pritedor.academy.repository.dto;

public interface StudioIdAndName {
	Long getStudioId();
	String getStudioName();
}
