/*
 * Reset token issued for a phone number together with its expiry instant, stored in
 * password_reset_tokens with audit columns.
 */
package com.pritedor.academy.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "password_reset_tokens")
public class PasswordResetToken extends BaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long phoneNumber;
    private String token;
    private LocalDateTime expirationTime;

    /**
     * True once expirationTime lies before the current time; a token checked exactly at its expiry
     * still counts as valid, and a null expirationTime throws NullPointerException.
     */
    public boolean isExpired() {
        return expirationTime.isBefore(LocalDateTime.now());
    }
}
