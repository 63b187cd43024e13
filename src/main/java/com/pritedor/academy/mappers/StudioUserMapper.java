/*
 * Converts studio-user mappings between request, entity and response forms, and checks referenced
 * ids before a mapping is saved. Conversion resolves ids through getReferenceById, which gives JPA
 * references without loading rows, so an unknown id surfaces only when the reference is used.
 * validate checks that the ids exist up front and, on create, rejects a user who already has an
 * active mapping.
 */
package com.pritedor.academy.mappers;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.dto.AddStudioUserRequestDto;
import com.pritedor.academy.dto.StudioUserResponseDto;
import com.pritedor.academy.entity.Studio;
import com.pritedor.academy.entity.StudioTrainer;
import com.pritedor.academy.entity.StudioUser;
import com.pritedor.academy.entity.User;
import com.pritedor.academy.exception.UserAlreadyMappedException;
import com.pritedor.academy.repository.StudioRepository;
import com.pritedor.academy.repository.StudioTrainerRepository;
import com.pritedor.academy.repository.StudioUserRepository;
import com.pritedor.academy.repository.UserRepository;

import jakarta.persistence.EntityNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StudioUserMapper {
	Logger LOG = LoggerFactory.getLogger(StudioUserMapper.class);

	@Autowired
	private StudioRepository studioRepository;

	@Autowired
	private UserRepository userRepository;

	@Autowired
	private StudioTrainerRepository studioTrainerRepository;

	@Autowired
	private StudioUserRepository studioUserRepository;

	/**
	 * Studio and trainer are optional and stay null when their ids are null; the user id is always
	 * resolved, and the time slot is copied as given.
	 */
	public StudioUser toEntity(AddStudioUserRequestDto dto) {
		StudioUser entity = new StudioUser();
		entity.setStatus(dto.getStatus());
		if (dto.getStudioId() != null) {
			entity.setStudio(studioRepository.getReferenceById(dto.getStudioId()));
		}
		entity.setUser(userRepository.getReferenceById(dto.getUserId()));
		if (dto.getTrainerId() != null) {
			entity.setStudioTrainer(studioTrainerRepository.getReferenceById(dto.getTrainerId()));
		}
		entity.setTimeSlot(dto.getTimeSlot());
		return entity;
	}

	/**
	 * Studio and user keep their current values when the DTO omits them, but a null trainer id
	 * clears the trainer; status is always overwritten and the time slot is not changed here.
	 */
	public void updateEntityFromDto(AddStudioUserRequestDto dto, StudioUser entity) {
		entity.setStatus(dto.getStatus());
		if (dto.getStudioId() != null) {
			entity.setStudio(studioRepository.getReferenceById(dto.getStudioId()));
		}
		if (dto.getUserId() != null) {
			entity.setUser(userRepository.getReferenceById(dto.getUserId()));
		}
		if (dto.getTrainerId() != null) {
			entity.setStudioTrainer(studioTrainerRepository.getReferenceById(dto.getTrainerId()));
		} else {
			entity.setStudioTrainer(null);
		}
	}

	/**
	 * Each relation is null-checked, so a mapping with no studio, user or trainer gives null ids
	 * and a null name instead of failing.
	 */
	public StudioUserResponseDto toDto(StudioUser entity) {
		return StudioUserResponseDto.builder().id(entity.getId()).status(entity.getStatus())
				.studioId(entity.getStudio() != null ? entity.getStudio().getId() : null)
				.userId(entity.getUser() != null ? entity.getUser().getId() : null)
				.userName(entity.getUser() != null ? entity.getUser().getName() : null)
				.studioTrainerId(entity.getStudioTrainer() != null ? entity.getStudioTrainer().getId() : null).build();
	}

	/**
	 * Unlike the studio id, the trainer id is checked without a null guard, so this path expects a
	 * trainer id to be present.
	 */
	public void validate(Long userid, Long studioId, Long trainerId, boolean isUpdate) {
		// Check if userId exists
		if (!userRepository.existsById(userid)) {
			throw new EntityNotFoundException("User not found with id " + userid);
		}

		// Check if trainerId exists
		if (!studioTrainerRepository.existsById(trainerId)) {
			throw new EntityNotFoundException("StudioTrainer not found with id " + trainerId);
		}

		// Check if studioId exists (if applicable)
		if (studioId != null && !studioRepository.existsById(studioId)) {
			throw new EntityNotFoundException("Studio not found with id " + studioId);
		}
		// check user already has an active mapping
		studioUserRepository.findByUserIdAndStatus(userid, Status.ACTIVE).ifPresent(studioUser -> {
			if (!isUpdate) {
				throw new UserAlreadyMappedException("User is already mapped to same of other studio and Trainer");
			}
		});
	}
}
