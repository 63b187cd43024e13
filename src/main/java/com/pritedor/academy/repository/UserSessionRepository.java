/*
 * Removes all sessions of a user and resolves a session from its access token string.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.UserSession;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserSessionRepository extends JpaRepository<UserSession, Long> {
	void deleteByUserId(Long userId);

    Optional<UserSession> findByAccessToken(String token);
}
