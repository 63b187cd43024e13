/*
 * Follows the same pattern for health conditions: a batch lookup by many user ids and a derived
 * delete of one user's rows.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.UserHealthCondition;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserHealthConditionRepository extends JpaRepository<UserHealthCondition, Long> {

    List<UserHealthCondition> findByUserIdIn(Iterable<Long> userId);

    void deleteAllByUserId(Long userId);
}
