/*
 * Health condition catalogue row in table health_conditions; users link to it through
 * UserHealthCondition's healthConditionId, not through a JPA association.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "health_conditions")
public class HealthCondition extends BaseEntity {

    /**
     * IDENTITY leaves id generation to the database, so id stays null until the insert runs.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String description;
}
