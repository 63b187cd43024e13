/*
 * Rows in user_health_conditions: a user with several conditions has one row per condition, and
 * since there is no JPA association, deleting a HealthCondition leaves these rows untouched.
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

/**
 * Plain id columns, no associations: one row links one user to one healthCondition.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "user_health_conditions")
public class UserHealthCondition extends BaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Holds the User id as a plain number; the mapping declares no foreign key.
     */
    private Long userId;
    private Long healthConditionId;
}
