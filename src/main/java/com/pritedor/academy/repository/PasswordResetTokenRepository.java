/*
 * Stores password reset tokens. Its derived queries find one by token value or by phone number,
 * and bulk-delete those whose expiration time falls before a given moment.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.PasswordResetToken;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PasswordResetTokenRepository  extends JpaRepository<PasswordResetToken, Long> {
    Optional<PasswordResetToken> findByToken(String token);
    void deleteByExpirationTimeBefore(LocalDateTime date);

    Optional<PasswordResetToken> findByPhoneNumber(Long mobileNumber);
}
