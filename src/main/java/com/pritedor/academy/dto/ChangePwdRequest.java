/*
 * Carries a phone number plus old and new password values, all required non-null; Lombok adds a
 * builder and both constructors.
 */
package com.pritedor.academy.dto;

import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ChangePwdRequest {

    @NotNull(message = "User Id should not be null")
    private Long phoneNumber;

    @NotNull(message = "Old Password or Token should not be null")
    private String oldPassWord;

    @NotNull(message = "New Password should not be null")
    private String newPassWord;

}
