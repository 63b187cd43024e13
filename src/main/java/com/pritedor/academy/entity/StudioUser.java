/*
 * Maps a studio_users row that links a user to a studio and a studio trainer, with a status and a
 * time slot label. Lombok generates the accessors, builder and constructors, and JPA assigns the
 * id on insert.
 */
package com.pritedor.academy.entity;

import com.pritedor.academy.constants.Status;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The unique constraint on studio_id and user_id allows only one row per studio and user pair.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "studio_users", uniqueConstraints = @UniqueConstraint(columnNames = {"studio_id", "user_id"}))
public class StudioUser extends BaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;


    // Stored as the constant's name, so renaming a Status constant orphans existing rows.
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private Status status;

    // All three links load eagerly; trainer and user are NOT NULL, studio may be null.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "studio_trainer_id" , referencedColumnName = "id", nullable = false)
    private StudioTrainer studioTrainer;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "studio_id" , referencedColumnName = "id")
    private Studio studio;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id", referencedColumnName = "id", nullable = false)
    private User user;

    // Plain text with no foreign key to a time_slots row.
    @Column(name = "time_slot")
    private String timeSlot;
}
