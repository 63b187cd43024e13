/*
 * User identity, role and raw profile image bytes, built through the generated builder; no
 * no-argument constructor is generated.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.UserRole;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UserAuthResponseDto {
    private Long id;
    private String name;
    private String email;
    private Long mobileNumber;
    private UserRole userRole;
    private byte[] profileImage;
}
