/*
 * Fetches goals for many users in one IN query and removes all goals of one user through a derived
 * delete, which needs a transaction.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.UserGoal;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserGoalRepository extends JpaRepository<UserGoal, Long> {

    void deleteAllByUserId(Long userId);

    List<UserGoal> findByUserIdIn(Iterable<Long> userId);

}
