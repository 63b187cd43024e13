/*
 * Declares user operations: paged listings of all, studio and non-studio users, creation from an
 * add request or an online request each with an image file, updates, deletion, progress tracking,
 * counts, mobile-number checks and lookup, and subscription and status changes.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.AddUserRequestDto;
import com.pritedor.academy.dto.MobileNumberRequestDto;
import com.pritedor.academy.dto.OnlineUserRequestDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudentProgressUpdateDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.UserRequestDto;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;

/**
 * UserService interface declares the methods for handling User-related operations.
 */
public interface UserService extends BaseService{

    /**
     * Extending BaseService gives implementations isValidPageAndSize, which throws on a negative
     * page or size and returns false when either is zero.
     */
    ResponseEntity<?> getAllUsers(int page, int size);

    ResponseEntity<?> getAllStudioUsers(long studioId,long userId, int page, int size);

    ResponseEntity<?> getUserById(Long id);

    ResponseEntity<?> createUser(AddUserRequestDto addUserRequestDto, MultipartFile image);

    ResponseEntity<?> createUserOnline(OnlineUserRequestDto onlineUserRequestDto, MultipartFile image);

    ResponseEntity<?> updateUser(Long id, UserRequestDto userDetails);

    ResponseEntity<?> deleteUser(Long id);

    ResponseEntity<?> getStudentProgress(long studioId, long userId, int page, int size);

    ResponseEntity<?> updateUserProgress(StudentProgressUpdateDto studentProgress);

	ResponseEntity<?> getAllUserCount();

	/**
	 * Unlike most methods here, the response body is typed as a Boolean.
	 */
	ResponseEntity<Boolean> validateMobileNumber(MobileNumberRequestDto mobileNumberRequestDto);

	ResponseEntity<?> updateSubscription(SubscriptionRequestDto subscriptionRequestDto);

	ResponseEntity<?> getAllNonStudioUsers(int page, int size);

	ResponseEntity<?> getAllNonStudioUsersCount();

	/**
	 * The mobile number is passed as a Long, so leading zeros cannot be kept.
	 */
	ResponseEntity<?> getUserByMobileNumber(Long mobileNumber);

	ResponseEntity<?> updateStatus(@Valid StatusRequestDto statusRequestDto);

}
