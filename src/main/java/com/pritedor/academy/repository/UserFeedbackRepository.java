/*
 * Loads UserFeedback rows for one user or for one recommendation through Spring Data derived
 * queries, alongside the inherited CRUD methods.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.UserFeedback;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserFeedbackRepository extends JpaRepository<UserFeedback, Long> {

    List<UserFeedback> findByUserId(Long userId);

    List<UserFeedback> findByRecommendationId(Long recommendationId);
}
