/*
 * Plain Spring Data repository giving CRUD for StudioTrainerInfo entities keyed by Long id.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.StudioTrainerInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudioTrainerInfoRepository  extends JpaRepository<StudioTrainerInfo, Long> {
}
