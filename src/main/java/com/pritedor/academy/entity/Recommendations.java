/*
 * Stores one plan per row in recommendations, tied to a user through a plain id column rather than
 * a relation; title, description, duration, rest and exercise count are free values the entity
 * does not check.
 */
package com.pritedor.academy.entity;

import com.pritedor.academy.constants.Status;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's asana plan. Replaced plans stay as DELETED rows; at most one is ACTIVE.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "recommendations")
public class Recommendations extends BaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long userId;
    private String title;
    private String description;
    private String duration;
    private String rest;
    /**
     * Primitive, so an unset count is 0 rather than null.
     */
    private int totalExercises;
    // Comma-joined video ids, e.g. "1,2,3"
    private String videoIds;

    /**
     * STRING stores the constant's name, so renaming a Status constant breaks existing rows while
     * reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private Status status;
}
