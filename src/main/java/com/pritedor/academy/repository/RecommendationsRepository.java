/*
 * Looks up, checks and deletes Recommendations by their user id, optionally narrowed to one
 * status.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.entity.Recommendations;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RecommendationsRepository extends JpaRepository<Recommendations, Long> {

    /**
     * Returns an Optional, so at most one row per user is expected. If several match, Spring Data
     * throws IncorrectResultSizeDataAccessException.
     */
    Optional<Recommendations> findByUserId(Long userId);

    Optional<Recommendations> findByUserIdAndStatus(Long userId, Status status);

    boolean existsByUserId(Long userId);

    boolean existsByUserIdAndStatus(Long userId, Status status);

    void deleteByUserId(Long recommendationsId);
}
