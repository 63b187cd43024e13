/*
 * Offers only the inherited JpaRepository CRUD methods for UserInfo, keyed by a Long id.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.UserInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserInfoRepository extends JpaRepository<UserInfo, Long> {
}
