/*
 * Pairs a trainer id with a certificate string; Bean Validation rejects a null id or a null or
 * empty certificate.
 */
package com.pritedor.academy.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

@Data
@Schema(name = "CertificateAddRequestDto", description = "Request dto to validate user with mobile number")
public class CertificateAddRequestDto {

    @NotNull(message = "Trainer Id should not be null")
    private Long trainerId;

    /**
     * Expected as base64 text; only emptiness is checked, not the encoding.
     */
    @Schema(description = "Should be base64 encoded string")
    @NotNull(message = "Certificate should not be null")
    @NotEmpty(message = "Certificate should not be empty")
    private String certificate;

}
