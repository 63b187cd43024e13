/*
 * Getter-only view giving a trainer's id, name and user count.
 */
package com.pritedor.academy.repository.dto;

public interface StudioTrainerGroupDto {

    Long getTrainerId();
    String getName();
    Long getUserCount();
}
