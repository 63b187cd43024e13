/*
 * Declares feedback operations that return DTOs directly rather than HTTP responses: list, lookup,
 * per-user list, create, update, delete and active-plan list.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.UserFeedbackDto;

import java.util.List;

public interface UserFeedbackService {
    List<UserFeedbackDto> getAllFeedbacks();
    UserFeedbackDto getById(Long id);
    List<UserFeedbackDto> getFeedbacksByUserId(Long userId);
    UserFeedbackDto createFeedback(UserFeedbackDto dto);
    UserFeedbackDto updateFeedback(Long id, UserFeedbackDto dto);
    void deleteFeedback(Long id);
	List<UserFeedbackDto> getForActivePlan(Long userId);

}
