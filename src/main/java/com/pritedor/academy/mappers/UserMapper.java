/*
 * Converts incoming user, trainer, subscription and progress DTOs into User and UserInfo entities,
 * and turns those entities back into lite, auth and full response DTOs. The online sign-up and
 * admin add-user requests are first copied into a UserRequestDto, so both reach the entities
 * through the same toUser/toUserInfo path. Password encoding happens here, through the injected
 * PasswordEncoder, and not in the DTO-to-DTO copies. A full response is built in two steps:
 * toUserFullDto reads the User, then updateUserFullDto adds the UserInfo fields. Goal and
 * health-condition ids become one join entity per id.
 */
package com.pritedor.academy.mappers;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserRole;
import com.pritedor.academy.dto.AddUserRequestDto;
import com.pritedor.academy.dto.OnlineUserRequestDto;
import com.pritedor.academy.dto.StudentProgressDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.TrainerRequestDto;
import com.pritedor.academy.dto.UserAuthResponseDto;
import com.pritedor.academy.dto.UserFullResponseDto;
import com.pritedor.academy.dto.UserLiteResponseDto;
import com.pritedor.academy.dto.UserRequestDto;
import com.pritedor.academy.entity.User;
import com.pritedor.academy.entity.UserGoal;
import com.pritedor.academy.entity.UserHealthCondition;
import com.pritedor.academy.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class UserMapper {

    /**
     * Passwords taken from DTOs go through this encoder before they are set on a User, so entities
     * hold the encoded form.
     */
    @Autowired
    private PasswordEncoder passwordEncoder;

    /**
     * Status is fixed to ACTIVE whatever the DTO carries, and the role comes from the caller, not
     * the DTO. Id and audit fields are not set here.
     */
    public User toUser(UserRequestDto dto, UserRole userRole) {
        return User.builder()
                .name(dto.getName())
                .email(dto.getEmail())
                .password(passwordEncoder.encode(dto.getPassword()))
                .mobileNumber(dto.getMobileNumber())
                .gender(dto.getGender())
                .age(dto.getAge())
                .role(userRole)
                .city(dto.getCity())
                .status(Status.ACTIVE)
                .build();
    }

    /**
     * The caller supplies the id, and isOnline comes from the argument rather than from
     * dto.isOnline(). Attendance starts at 0. Progress notes and time slot are not set.
     */
    public UserInfo toUserInfo(UserRequestDto dto, Long id, boolean isOnline) {
        return UserInfo.builder()
                .id(id)
                .subscribeDate(dto.getSubscribeDate())
                .subscribeExpiryDate(dto.getSubscribeExpiryDate())
                .mealType(dto.getMealType())
                .level(dto.getLevel())
                .stayType(dto.getStayType())
                .isOnline(isOnline)
                .availability(dto.getAvailability())
                .otherNotes(dto.getOtherNotes())
                .healthNotes(dto.getHealthNotes())
                .attendance(0L)
                .name(dto.getName())
                .build();
    }

    /**
     * Unlike the general toUser, status falls back to PENDING only when the DTO has none. For
     * example, a null status gives PENDING, while ACTIVE passed in stays ACTIVE.
     */
    public User toUser(TrainerRequestDto dto, UserRole role) {
        return User.builder()
                .name(dto.getName())
                .password(passwordEncoder.encode(dto.getPassword()))
                .email(dto.getEmail())
                .mobileNumber(dto.getMobileNumber())
                .gender(dto.getGender())
                .age(dto.getAge())
                .role(role)
                .city(dto.getCity())
                .status(dto.getStatus() != null ? dto.getStatus() : Status.PENDING)
                .build();
    }

    /**
     * Overwrites the existing User in place, copying each field as given, so a field left null in
     * the DTO becomes null on the entity. Saving the entity is left to the caller.
     */
    public void updateUserEntityFromDto(UserRequestDto dto, User user, UserRole role) {
        user.setName(dto.getName());
        user.setEmail(dto.getEmail());
        // The null check keeps encode from being called with null.
        user.setPassword(dto.getPassword() != null ? passwordEncoder.encode(dto.getPassword()) : null);
        user.setMobileNumber(dto.getMobileNumber());
        user.setGender(dto.getGender());
        user.setAge(dto.getAge());
        user.setCity(dto.getCity());
        // Role comes from the argument and status from the DTO, whereas toUser(UserRequestDto,
        // ...) forces ACTIVE.
        user.setRole(role);
        user.setStatus(dto.getStatus());
    }
    /**
     * Id, name, attendance and progress notes are not touched, so they survive this update. Online
     * status is read from the DTO here, unlike toUserInfo, which takes it as an argument.
     */
    public void updateUserInfoEntityFromDto(UserRequestDto dto, UserInfo user) {
        user.setSubscribeDate(dto.getSubscribeDate());
        user.setSubscribeExpiryDate(dto.getSubscribeExpiryDate());
        user.setMealType(dto.getMealType());
        user.setLevel(dto.getLevel());
        user.setStayType(dto.getStayType());
        user.setOnline(dto.isOnline());
        user.setAvailability(dto.getAvailability());
        user.setOtherNotes(dto.getOtherNotes());
        user.setHealthNotes(dto.getHealthNotes());
    }

    /**
     * Attendance is replaced with the DTO's value, not added to the stored count.
     */
    public void updateUserEntityFromDto(StudentProgressDto dto, UserInfo user) {
        user.setProgressNotes(dto.getProgressNotes());
        user.setAttendance(dto.getAttendance());
    }

    /**
     * A subscription update changes only the two dates and leaves every other UserInfo field as it
     * was.
     */
    public void updateUserEntityFromDto(SubscriptionRequestDto dto, UserInfo user) {
        user.setSubscribeDate(dto.getSubscribeDate());
        user.setSubscribeExpiryDate(dto.getSubscribeExpiryDate());
    }

    /**
     * Goals and hcIds start as empty mutable ArrayLists, so callers can add ids without a null
     * check.
     */
    public UserLiteResponseDto toUserLiteDto(User user) {
        return UserLiteResponseDto.builder()
                .id(user.getId())
                .name(user.getName())
                .email(user.getEmail())
                .mobileNumber(user.getMobileNumber())
                .city(user.getCity())
                .role(user.getRole())
                .goals(new ArrayList<>())
                .hcIds(new ArrayList<>())
                .build();
    }

    /**
     * No password is copied into the auth response. The role is exposed under the userRole field.
     */
    public UserAuthResponseDto toUserAuthDto(User user) {
        return UserAuthResponseDto.builder()
                .id(user.getId())
                .name(user.getName())
                .email(user.getEmail())
                .mobileNumber(user.getMobileNumber())
                .userRole(user.getRole())
                .profileImage("".getBytes())
                .build();
    }

    /**
     * Built from User alone, so the subscription fields stay unset until updateUserFullDto is
     * called with the matching UserInfo. The entity's createdAt/updatedAt map to
     * createdDate/updatedDate.
     */
    public UserFullResponseDto toUserFullDto(User user) {
        return UserFullResponseDto.builder()
                .id(user.getId())
                .name(user.getName())
                .email(user.getEmail())
                .mobileNumber(user.getMobileNumber())
                .gender(user.getGender())
                .age(user.getAge())
                .userRole(user.getRole())
                .city(user.getCity())
                .createdBy(user.getCreatedBy())
                .updatedBy(user.getUpdatedBy())
                .createdDate(user.getCreatedAt())
                .updatedDate(user.getUpdatedAt())
                .status(user.getStatus())
                .goals(new ArrayList<>())
                .hcIds(new ArrayList<>())
                .build();
    }

    /**
     * Fills the UserInfo half of a full response in place, and must follow toUserFullDto. It also
     * copies timeSlot, which neither toUserInfo nor updateUserInfoEntityFromDto sets.
     */
    public void updateUserFullDto(UserFullResponseDto user, UserInfo userInfo) {
        user.setSubscribeDate(userInfo.getSubscribeDate());
        user.setSubscribeExpiryDate(userInfo.getSubscribeExpiryDate());
        user.setMealType(userInfo.getMealType());
        user.setLevel(userInfo.getLevel());
        user.setStayType(userInfo.getStayType());
        user.setOnline(userInfo.isOnline());
        user.setAvailability(userInfo.getAvailability());
        user.setHealthNotes(userInfo.getHealthNotes());
        user.setOtherNotes(userInfo.getOtherNotes());
        user.setTimeSlot(userInfo.getTimeSlot());
    }

    /**
     * Creates one UserGoal per id, in input order. Duplicates give duplicate rows, an empty list
     * gives an empty result, and a null list fails in the for-each. For example, userId 7 with
     * goalIds [2, 5] yields the pairs (7,2) and (7,5).
     */
    public List<UserGoal> toUserGoals(long userId, List<Long> goalIds) {
        List<UserGoal> userGoals = new ArrayList<>();
        for (Long goalId : goalIds) {
            userGoals.add(UserGoal.builder()
                    .userId(userId)
                    .goalId(goalId)
                    .build());
        }

        return userGoals;
    }

    /**
     * Same per-id expansion as toUserGoals. For example, id 7 with hcIds [3] yields a single
     * UserHealthCondition (7,3).
     */
    public List<UserHealthCondition> toUserHealthConditions(Long id, List<Long> hcIds) {
        List<UserHealthCondition> userHealthConditions = new ArrayList<>();
        for (Long hcId : hcIds) {
            userHealthConditions.add(UserHealthCondition.builder()
                    .userId(id)
                    .healthConditionId(hcId)
                    .build());
        }

        return userHealthConditions;
    }

    /**
     * The password is copied unencoded, because encoding happens later in toUser. Status is forced
     * to ACTIVE.
     */
    public UserRequestDto toUserRequestDto(OnlineUserRequestDto dto){
        return UserRequestDto.builder()
                .name(dto.getName())
                .email(dto.getEmail())
                .password(dto.getPassword())
                .mobileNumber(dto.getMobileNumber())
                .gender(dto.getGender())
                .age(dto.getAge())
                .city(dto.getCity())
                .status(Status.ACTIVE)
                .subscribeDate(dto.getSubscribeDate())
                .subscribeExpiryDate(dto.getSubscribeExpiryDate())
                .mealType(dto.getMealType())
                .level(dto.getLevel())
                .stayType(dto.getStayType())
                .isOnline(dto.isOnline())
                .availability(dto.getAvailability())
                .healthNotes(dto.getHealthNotes())
                .otherNotes(dto.getOtherNotes())
                .goalIds(dto.getGoalIds())
                .hcIds(dto.getHcIds())
                .build();

    }

    /**
     * A field-for-field copy like the OnlineUserRequestDto overload. The two differ only in the
     * source type.
     */
    public UserRequestDto toUserRequestDto(AddUserRequestDto dto){
        return UserRequestDto.builder()
                .name(dto.getName())
                .email(dto.getEmail())
                .password(dto.getPassword())
                .mobileNumber(dto.getMobileNumber())
                .gender(dto.getGender())
                .age(dto.getAge())
                .city(dto.getCity())
                .status(Status.ACTIVE)
                .subscribeDate(dto.getSubscribeDate())
                .subscribeExpiryDate(dto.getSubscribeExpiryDate())
                .mealType(dto.getMealType())
                .level(dto.getLevel())
                .stayType(dto.getStayType())
                .isOnline(dto.isOnline())
                .availability(dto.getAvailability())
                .healthNotes(dto.getHealthNotes())
                .otherNotes(dto.getOtherNotes())
                .goalIds(dto.getGoalIds())
                .hcIds(dto.getHcIds())
                .build();

    }

}
