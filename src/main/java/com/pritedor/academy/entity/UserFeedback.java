/*
 * Records one piece of feedback about a recommendation for a given week, stored in user_feedbacks
 * under a generated id.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "user_feedbacks")
public class UserFeedback extends BaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Plain ids, not JPA relations, so nothing checks that the user or recommendation exists.
     */
    private Long userId;
    private Long recommendationId;
    private String recommendationName;
    private String weekNumber;
    private String feedback;
    /**
     * Nothing in this class sets it; it holds whatever the builder or setter received.
     */
    private LocalDateTime createdOn;

}
