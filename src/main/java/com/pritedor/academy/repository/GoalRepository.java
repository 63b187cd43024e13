/*
 * Spring Data repository giving standard CRUD, paging and sorting for Goal entities keyed by Long
 * id.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.Goal;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GoalRepository extends JpaRepository<Goal, Long> {
}
