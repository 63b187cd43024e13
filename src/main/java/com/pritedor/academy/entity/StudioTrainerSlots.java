/*
 * Stores one time-slot string for a StudioTrainer in studio_trainer_slots. Each row links to its
 * trainer through trainer_id, and the trainer's timeSlots list creates and deletes these rows by
 * cascade.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "studio_trainer_slots")
public class StudioTrainerSlots extends BaseEntity {

    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    // Back-reference to the owning trainer; excluded to avoid endless recursion through timeSlots
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trainer_id", nullable = false)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private StudioTrainer studioTrainer;

    /**
     * studioId and trainerUserId are plain columns beside the join, not mapped relations, so they
     * must be set by hand and nothing here keeps them in step with studioTrainer.
     */
    private Long studioId;
    private Long trainerUserId;
    private String timeSlot;
}
