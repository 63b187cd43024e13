/*
 * Copies request DTO fields into new or existing JPA entities for trainers, trainer info and
 * studios. The class holds no state and reads no repositories, so each method is a plain field
 * copy. Studio creation and update map the same eight fields, so a field added to one should be
 * added to the other.
 */
package com.pritedor.academy.mappers;

import com.pritedor.academy.dto.StudioRequestDto;
import com.pritedor.academy.dto.TrainerRequestDto;
import com.pritedor.academy.entity.Studio;
import com.pritedor.academy.entity.StudioTrainer;
import com.pritedor.academy.entity.StudioTrainerInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DtoToEntityMapper {
	private static final Logger LOG = LoggerFactory.getLogger(DtoToEntityMapper.class);

	/**
	 * Sets only the subscription dates, availability and student limit; the trainer, studio and
	 * info relations stay unset on the returned entity.
	 */
	public StudioTrainer toStudioTrainer(TrainerRequestDto trainerDto) {
		return StudioTrainer.builder()
				.subscribeDate(trainerDto.getSubscribeDate())
				.subscribeExpiryDate(trainerDto.getSubscribeExpiryDate())
				.availability(trainerDto.getAvailability())
				.studentLimit(trainerDto.getStudentLimit())
				.build();
	}

	/**
	 * The info entity takes the given user id as its own id instead of a generated one, so at most
	 * one info row exists per user id.
	 */
	public StudioTrainerInfo toStudioTrainerInfo(TrainerRequestDto trainerDto, long userId) {
		return StudioTrainerInfo.builder().id(userId)
				.experience(trainerDto.getExperience())
				.information(trainerDto.getInformation()).style(trainerDto.getStyle())
				.build();
	}
	
	public Studio toStudio(StudioRequestDto dto) {
		return Studio.builder()
				.name(dto.getName())
				.address(dto.getAddress())
				.information(dto.getInformation())
				.noOfStudents(dto.getNoOfStudents())
				.status(dto.getStatus())
				.subscribeDate(dto.getSubscribeDate())
				.subscribeExpiryDate(dto.getSubscribeExpiryDate())
				.subscriberPeriod(dto.getSubscriberPeriod())
				.build();
	}
	
	/**
	 * Overwrites every mapped field, including with nulls from the DTO, so this is a full replace
	 * rather than a partial patch; id and audit fields are not touched.
	 */
	public void updateStudioEntityFromDto(StudioRequestDto dto, Studio studio) {
	    studio.setName(dto.getName());
	    studio.setAddress(dto.getAddress());
	    studio.setInformation(dto.getInformation());
	    studio.setNoOfStudents(dto.getNoOfStudents());
	    studio.setStatus(dto.getStatus());
	    studio.setSubscribeDate(dto.getSubscribeDate());
	    studio.setSubscribeExpiryDate(dto.getSubscribeExpiryDate());
	    studio.setSubscriberPeriod(dto.getSubscriberPeriod());

	}
}
