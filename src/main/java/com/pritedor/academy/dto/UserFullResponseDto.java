/*
 * Carries a user's full profile as a response object: identity, contact details, subscription
 * dates, training preferences, studio and trainer assignment, health data and audit fields.
 * Lombok's @Data generates the accessors, equals, hashCode and toString, and @Builder is the way
 * to build instances. The @Schema texts describe the fields in the generated OpenAPI
 * documentation.
 */
package com.pritedor.academy.dto;

import com.pritedor.academy.constants.Gender;
import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserRole;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Schema(name = "UserFullResponseDto", description = "Schema to hold User information")
@Data
@Builder
public class UserFullResponseDto {
  @Schema(description ="User id")
  private Long id;
  @Schema(description ="User name")
  private String name;
  @Schema(description ="User Email")
  private String email;
  @Schema(description ="User Mobile Number")
  private Long mobileNumber;
  @Schema(description ="User Subscribe date, either online subscribe date or from studio")
  private Date subscribeDate;
  @Schema(description ="User Subscribe expiry date, either online subscribe date or from studio")
  private Date subscribeExpiryDate;
  @Schema(description ="User Gender")
  private Gender gender;
  @Schema(description ="User Age")
  private int age;
  @Schema(description ="User Meal type, like VEG, NON-VEG etc.,")
  private String mealType;
  @Schema(description ="User Level, Like Pro, Beginner etc.,")
  private String level;
  @Schema(description ="User Stay, Like Home, PG etc.,")
  private String stayType;
  @Schema(description ="True = user registered online \n false = user registered by Studio or Admin")
  private boolean isOnline;
  @Schema(description ="User Status")
  private Status status;
  @Schema(description ="Has value if user assigned to Studio")
  private Long studioUserId;
  @Schema(description ="Has value if user assigned to Studio")
  private Long studioId;
  @Schema(description ="Has value if user assigned to Studio")
  private String studioName;
  @Schema(description ="Has value if user assigned to Trainer")
  private String trainerName;
  @Schema(description ="Has value if user assigned to TrainerId")
  private String studioTrainerId;
  @Schema(description ="User Role")
  private UserRole userRole;
  @Schema(description ="User City")
  private String city;
  @Schema(description ="User Available, MORNING | AFTERNOON | EVENING")
  private String availability;
  @Schema(description ="User Goal Ids")
  private List<Long> goals;
  private LocalDateTime createdDate;
  private LocalDateTime updatedDate;
  private String createdBy;
  private String updatedBy;

  @Schema(description ="User Health Conditions, Ids to match with Health Conditions table")
  private List<Long> hcIds; // Health Condition Ids
  @Schema(description ="User Other Notes")
  private String otherNotes;
  @Schema(description ="User Health Notes")
  private String healthNotes;
  @Schema(description ="User Available time slot")
  private String timeSlot;
}
