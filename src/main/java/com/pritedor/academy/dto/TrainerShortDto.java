/*
 * Carries a trainer's summary view by joining trainer fields (name, contact, style, certificate
 * flag) with the studio the trainer is attached to, plus that link's id, status and availability.
 * Lombok @Data supplies accessors, equals, hashCode and toString, and @Builder supplies the
 * builder used to assemble instances. With no explicit constructors declared, the only constructor
 * is the all-arguments one that the builder calls.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Status;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(
        name = "TrainerShortDto",
        description = "Schema to hold Trainer Basic information"
)
public class TrainerShortDto {
    @Schema(
            description = "Studio Trainer Id"
    )
    private Long studioTrainerId;
    @Schema(
            description = "Studio Id"
    )
    private Long studioId;
    @Schema(
            description = "Trainer Name"
    )
    private String name;
    @Schema(
            description = "Studio Name"
    )
    private String studioName;
    @Schema(
            description = "Trainer Status"
    )
    private Status status;
    @Schema(
            description = "Trainer Register Date"
    )
    private LocalDateTime registrationDate;
    /**
     * This field is primitive, so a builder that never sets it yields 0 rather than null.
     */
    @Schema(
            description = "Trainer Mobile Number"
    )
    private long mobile;
    @Schema(
            description = "Trainer Email Id"
    )
    private String email;
    @Schema(
            description = "Trainer Style"
    )
    private String style;
    @Schema(
            description = "About Trainer"
    )
    private String information;
    @Schema(
            description = "True if trainer uploaded certificate"
    )
    private boolean hasCertificate;
    @Schema(
            description = "Trainer Available, MORNING | AFTERNOON | EVENING"
    )
    private String availability;
}
