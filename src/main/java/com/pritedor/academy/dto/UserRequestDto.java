/*
 * User fields carry the same rules as the trainer form: name and city non-empty, mobile number
 * present and above zero, age from 5 to 100. Goals and health conditions arrive as id lists rather
 * than records. Builder, no-argument and all-argument constructors are all generated, so instances
 * can be built in code or bound from JSON.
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
import jakarta.validation.constraints.Positive;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * User details as the services take them; the create requests are mapped to this, and the update
 * request arrives as this. Constraints are those of AddUserRequestDto.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Schema(name = "UserRequestDto", description = "Schema to hold User information From Request")
public class UserRequestDto {
    private Long id;
    @NotEmpty(message = "Name should not be empty")
    @NotNull(message = "Name should not be null")
    private String name;
    @Email
    private String email;
    private String password;
    /**
     * Positive rejects 0, so the smallest accepted number is 1.
     */
    @NotNull(message = "Mobile number should not be null")
    @Positive
    private Long mobileNumber;
    private Date subscribeDate;
    private Date subscribeExpiryDate;
    private Gender gender;
    /**
     * Ages 5 to 100 inclusive pass; Positive adds nothing beyond Min 5 except its message.
     */
    @NotNull(message = "Age should not be null")
    @Max(value = 100, message = "Age should not be greater than 100 years")
    @Min(value = 5, message = "Age should not be less than 5 year")
    @Positive(message = "Age should be a positive number")
    private Integer age;
    private String mealType;
    private String level;
    private String stayType;
    /**
     * A primitive boolean, so an absent value reads as false; Lombok names the accessors
     * isOnline() and setOnline(), so Jackson binds it as the JSON property online.
     */
    private boolean isOnline;
    @NotNull(message = "City should not be null")
    @NotEmpty(message = "City should not be empty")
    private String city;
    private String availability;
    /**
     * Ids only; nothing here loads the Goal records they refer to, and an empty or null list is
     * not rejected.
     */
    private List<Long> goalIds;
    private List<Long> hcIds;
    private String otherNotes;
    private String healthNotes;
    private Status status;
}
