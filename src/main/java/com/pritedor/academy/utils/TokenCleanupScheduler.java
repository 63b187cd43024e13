/*
 * Hourly Spring scheduled job that deletes password reset tokens whose expiration time has passed.
 */
package com.pritedor.academy.utils;

import com.pritedor.academy.repository.PasswordResetTokenRepository;

import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class TokenCleanupScheduler {
    @Autowired
    private PasswordResetTokenRepository tokenRepository;

    /**
     * Six-field Spring cron: it fires at second 0 and minute 0 of every hour.
     */
    @Scheduled(cron = "0 0 * * * *") // Every hour
    @Transactional
    public void deleteExpiredTokens() {
        // Spring Data derived delete queries need an active transaction, which the @Transactional
        // on this method provides.
        tokenRepository.deleteByExpirationTimeBefore(LocalDateTime.now());
        log.info("Expired password reset tokens cleaned up");
    }
}
