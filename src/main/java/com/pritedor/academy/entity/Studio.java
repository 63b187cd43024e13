/*
 * Maps a row of the studios table: a studio's name, address, information, student count, status
 * and subscription period and dates. Lombok's generated equals and hashCode use only the fields
 * declared here, not those inherited from BaseEntity.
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

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents studio details.
 *
 */
@Data
@Entity
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "studios")
public class Studio extends BaseEntity {

    /**
     * Filled in by the database's identity column on insert, so it is null until the entity is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;

    private String address;

    private String information;

    private Integer noOfStudents;

    /**
     * Stored as the constant's name, so renaming a Status constant breaks loading of existing
     * rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "status")
    private Status status;

    private Integer subscriberPeriod;

    private Date subscribeDate;

    private Date subscribeExpiryDate;
}
