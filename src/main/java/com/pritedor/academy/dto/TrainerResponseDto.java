/*
 * Carries a trainer's profile back to API clients, combining trainer fields, the linked user's
 * contact and role details, and audit timestamps. Lombok supplies accessors and a builder, and the
 * Schema annotations describe the fields in the OpenAPI document.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Gender;
import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserRole;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(
        name = "TrainerResponseDto",
        description = "Schema to hold Trainer Information"
)
public class TrainerResponseDto {

    @Schema(
            description = "Studio Trainer Id"
    )
    private Long id;

    @Schema(
            description = "Trainer Name"
    )
    private String name;

    @Schema(
            description = "Trainer Gender"
    )
    private Gender gender;

    @Schema(
            description = "Trainer Age"
    )
    private Integer age;

    @Schema(
            description = "Trainer Experience"
    )
    private String experience;

    @Schema(
            description = "About Trainer"
    )
    private String information;

    @Schema(
            description = "Trainer Status"
    )
    private Status status;

    /**
     * A primitive int, so a builder that never sets it gives 0, where the boxed fields stay null.
     */
    @Schema(
            description = "Max limit for this Trainer"
    )
    private int studentLimit;

    @Schema(
            description = "Trainer Subscribed Date"
    )
    private Date subscribeDate;

    @Schema(
            description = "Trainer Subscribe Expiry Date"
    )
    private Date subscribeExpiryDate;

    @Schema(
            description = "Trainer Style"
    )
    private String style;

    /**
     * A primitive boolean, defaulting to false if unset; Lombok names its getter isHasCertificate.
     */
    @Schema(
            description = "True if trainer uploaded certificate"
    )
    private boolean hasCertificate;

    @Schema(
            description = "User Email"
    )
    private String email;

    @Schema(
            description = "User Mobile Number"
    )
    private Long mobileNumber;

    @Schema(
            description = "User Role"
    )
    private UserRole role;

    @Schema(
            description = "User City"
    )
    private String city;

    @Schema(
            description = "Date of approval by Admin"
    )
    private Date approvalDate;

    /**
     * The audit fields use LocalDateTime while the dates above use java.util.Date, and they carry
     * no Schema description.
     */
    private LocalDateTime createdDate;

    private LocalDateTime updatedDate;

    private String createdBy;

    private String updatedBy;
}
