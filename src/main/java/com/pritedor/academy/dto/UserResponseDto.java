/*
 * Lombok's @Data generates the accessors, equals, hashCode and toString for a user response
 * record, and @Builder supplies a builder to populate it. The @Schema annotations feed the OpenAPI
 * description of each property; the audit fields at the end carry none.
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
        name = "UserResponseDto",
        description = "Schema to hold User information"
)
public class UserResponseDto {
    @Schema(
            description = "User id"
    )
    private Long id;
    @Schema(
            description = "User name"
    )
    private String name;
    @Schema(
            description = "User Email"
    )
    private String email;
    @Schema(
            description = "User Password"
    )
    private String password;
    @Schema(
            description = "User Mobile Number"
    )
    private Long mobileNumber;
    @Schema(
            description = "User Subscribe date, either online subscribe date or from studio"
    )
    private Date subscribeDate;
    @Schema(
            description = "User Subscribe expiry date, either online subscribe date or from studio"
    )
    private Date subscribeExpiryDate;
    @Schema(
            description = "User Gender"
    )
    private Gender gender;
    /**
     * Primitive int, so a builder that never sets age yields 0 rather than null, and zero cannot
     * be told apart from an unknown age.
     */
    @Schema(
            description = "User Age"
    )
    private int age;
    @Schema(
            description = "User Meal type, like VEG, NON-VEG etc.,"
    )
    private String mealType;
    @Schema(
            description = "User Level, Like Pro, Beginner etc.,"
    )
    private String level;
    @Schema(
            description = "User Stay, Like Home, PG etc.,"
    )
    private String stayType;
    /**
     * Lombok strips the "is" prefix for boolean accessors, giving isOnline() and setOnline(),
     * while the builder method keeps the field name isOnline(...). Unset, it defaults to false,
     * which reads as registered by a studio or admin.
     */
    @Schema(
            description = "True = user registered online \n false = user registered by Studio or Admin"
    )
    private boolean isOnline;
    @Schema(
            description = "User Status"
    )
    private Status status;

    /**
     * The studio and trainer fields are wrapper or reference types, so they stay null when the
     * builder omits them.
     */
    @Schema(
            description = "Has value if user assigned to Studio"
    )
    private Long studioUserId;
    @Schema(
            description = "Has value if user assigned to Studio"
    )
    private Long studioId;
    @Schema(
            description = "Has value if user assigned to Studio"
    )
    private String studioName;
    @Schema(
            description = "Has value if user assigned to Trainer"
    )
    private String trainerName;
    @Schema(
            description = "Has value if user assigned to TrainerId"
    )
    private String studioTrainerId;

    @Schema(
            description = "User Role"
    )
    private UserRole userRole;
    @Schema(
            description = "User City"
    )
    private String city;
    @Schema(
            description = "User Available, MORNING | AFTERNOON | EVENING"
    )
    private String availability;

    /**
     * These audit timestamps use LocalDateTime, which carries no time zone, unlike the
     * java.util.Date subscription fields above.
     */
    private LocalDateTime createdDate;
    private LocalDateTime updatedDate;
    private String createdBy;
    private String updatedBy;
}
