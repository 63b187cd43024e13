/*
 * Maps a row of the user_info table to a JPA entity, with Lombok generating accessors,
 * equals/hashCode, toString, a builder and both constructors.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "user_info")
public class UserInfo extends BaseEntity {

    /**
     * No generation strategy is declared, so the id must be assigned before the entity is
     * persisted.
     */
    @Id
    private Long id;
    private String name;
    private Date subscribeDate;
    private Date subscribeExpiryDate;
    private String availability;
    @Column(name = "time_slot")
    private String timeSlot;
    private String mealType;
    private String level;
    private String stayType;
    /**
     * Lombok names this primitive boolean's accessors isOnline() and setOnline(), and it reads
     * false when never set.
     */
    @Column(columnDefinition = "BOOLEAN")
    private boolean isOnline;
    private String progressNotes;
    /**
     * Builder-created instances start attendance at zero rather than null unless the builder sets
     * a value.
     */
    @Builder.Default
    private Long attendance = 0L;
    private String healthNotes;
    private String otherNotes;
}
