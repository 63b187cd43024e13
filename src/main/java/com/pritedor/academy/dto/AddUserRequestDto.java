/*
 * Holds the data a client sends to create a user, with Bean Validation constraints that can reject
 * a request before service code sees it and Swagger schema metadata that documents each field.
 * Lombok generates the accessors, equals/hashCode, builder and both constructors, so the class has
 * no logic of its own. When validated, only name, mobileNumber, age, city, trainerId and timeSlot
 * must be present.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Gender;
import com.pritedor.academy.constants.Status;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Positive;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-args constructor lets JSON deserialization create an empty instance, and the all-args
 * constructor is what the builder calls.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Schema(
        name = "AddUserRequestDto",
        description = "Schema to hold User information From Request"
)
public class AddUserRequestDto {
    /**
     * No constraint is attached, so any client-supplied id passes validation.
     */
    @Schema(description = "Id will auto generate when creating new user")
    private Long id;
    /**
     * Both annotations fail on null, so a null name reports two messages, while an empty string
     * reports only the NotEmpty one.
     */
    @NotEmpty(message = "Name should not be empty")
    @NotNull(message = "Name should not be null")
    @Schema(
            description = "User name",
            example = "Alex Sample"
    )
    private String name;
    /**
     * Email accepts null, so this field is optional and only its format is checked when present.
     */
    @Schema(
            description = "User Email",
            example = "alex.sample@mail.example"
    )
    @Email
    private String email;

    @Schema(description = "User Password")
    private String password;
    /**
     * Positive rejects zero and negatives, and being numeric it cannot keep leading zeros.
     */
    @NotNull(message ="Mobile number should not be null")
    @Positive
    @Schema(description = "User Mobile Number", example = "5550100123")
    private Long mobileNumber;

    @Schema(description = "User Subscribe date, either online subscribe date or from studio")
    private Date subscribeDate;
    @Schema(description = "User Subscribe expiry date, either online subscribe date or from studio")
    private Date subscribeExpiryDate;

    @Schema(description = "User Gender")
    private Gender gender;

    /**
     * Min already excludes zero and negatives, so Positive adds only a message: 4 fails Min, 0
     * fails Min and Positive.
     */
    @NotNull(message = "Age should not be null")
    @Max(value = 100, message = "Age should not be greater than 100 years")
    @Min(value = 5, message = "Age should not be less than 5 year")
    @Positive(message = "Age should be a positive number")
    @Schema(description = "User Age", maximum = "100", minimum = "5")
    private Integer age;
    @Schema(description = "User Meal type, like VEG, NON-VEG etc.,")
    private String mealType;
    @Schema(description = "User Level, Like Pro, Beginner etc.,")
    private String level;
    @Schema(description = "User Stay, Like Home, PG etc.,")
    private String stayType;
    /**
     * As a primitive this defaults to false when omitted.
     */
    @Schema(description = "True = user registered online \n false = user registered by Studio or Admin" )
    private boolean isOnline;

    @NotNull(message = "City should not be null")
    @NotEmpty(message = "City should not be empty")
    @Schema(description = "User City Name")
    private String city;
    @Schema(description = "User Available, MORNING | AFTERNOON | EVENING")
    private String availability;
    /**
     * The ID lists have no constraints and may be null, empty or hold duplicates.
     */
    @Schema(description = "User Goals, Ids to match with Goals table")
    private List<Long> goalIds;
    @Schema(description = "User Health Conditions, Ids to match with Health Conditions table")
    private List<Long> hcIds;
    @Schema(description = "User Other Notes")
    private String otherNotes;
    @Schema(description = "User Health Notes")
    private String healthNotes;
    @Schema(description = "User Status")
    private Status status;

    @NotNull(message = "Trainer user Id should not be null")
    @Positive
    @Schema(description = "Trainer user Id To map this user")
    private Long trainerId;
    @Schema(description = "Studio Id To map this user")
    private Long studioId;
    /**
     * Only whole hours pass: "09:00:00" and "23:00:00" match, "09:30:00" and "9:00:00" do not, and
     * NotNull is needed because Pattern accepts null.
     */
    @NotNull(message = "Time must not be null")
    @Pattern(regexp = "^([01]\\d|2[0-3]):00:00$", message = "Time must be in HH:mm:ss format (24-hour clock)")
    private String timeSlot;


}
