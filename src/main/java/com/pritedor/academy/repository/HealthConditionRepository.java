/*
 * Spring Data repository giving standard CRUD, paging and sorting for HealthCondition entities
 * keyed by Long id.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.HealthCondition;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface HealthConditionRepository extends JpaRepository<HealthCondition, Long> {
}
