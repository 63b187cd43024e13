/*
 * Turns JPA entities and grouped query rows into response DTOs for trainers, studios and student
 * progress. Each method reads only the object passed in and its relations, and keeps no state
 * between calls. Nested relations such as the trainer and trainer info are dereferenced without
 * null checks, apart from the studio in the short form, so callers must pass entities with those
 * relations set.
 */
package com.pritedor.academy.mappers;

import com.pritedor.academy.dto.StudentProgressDto;
import com.pritedor.academy.dto.StudioResponseDto;
import com.pritedor.academy.dto.TrainerOverviewDto;
import com.pritedor.academy.dto.TrainerResponseDto;
import com.pritedor.academy.dto.TrainerShortDto;
import com.pritedor.academy.entity.Studio;
import com.pritedor.academy.entity.StudioTrainer;
import com.pritedor.academy.entity.UserInfo;
import com.pritedor.academy.repository.dto.StudioTrainerGroupDto;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EntityToDtoMapper {
	Logger LOG = LoggerFactory.getLogger(EntityToDtoMapper.class);
	@Autowired
	private UserMapper userMapper;

	/**
	 * Null or empty input gives a new mutable ArrayList and an info log; otherwise Stream.toList
	 * returns an unmodifiable list, so callers must not add to the result in that case. Each row
	 * passes its trainer id, name and user count to the DTO constructor in that order.
	 */
	public List<TrainerOverviewDto> toTrainerOverviewDtos(List<StudioTrainerGroupDto> studioTrainerGroupDtos){
		List<TrainerOverviewDto> trainerOverviewDtos =null;
		if(studioTrainerGroupDtos != null && !studioTrainerGroupDtos.isEmpty()){
			trainerOverviewDtos = studioTrainerGroupDtos.stream().map(stg -> new TrainerOverviewDto(stg.getTrainerId(),stg.getName(), stg.getUserCount())).toList();
		}else{
			LOG.info("User Count for each Trainer is empty");
			trainerOverviewDtos = new ArrayList<>();
		}
		return trainerOverviewDtos;
	}

	/**
	 * Emits one DTO per distinct trainer user id and keeps the first row seen for each; for rows
	 * with trainer ids 5, 7, 5 the result has two entries, the one for 5 built from the first row,
	 * in input order.
	 */
	public List<TrainerShortDto> toTrainerShortDtos(List<StudioTrainer> studioTrainers) {
		List<TrainerShortDto> trainerShortDtos = new ArrayList<>();
		// Ids already emitted; as a list, each contains call scans every earlier id.
		List<Long> visitedTrainerIds = new ArrayList<Long>();

		for (StudioTrainer trainer : studioTrainers) {
			if(!visitedTrainerIds.contains(trainer.getTrainer().getId())) {
				// hasCertificate is true only when the certificate array is non-null and has at
				// least one element.
				TrainerShortDto shortDto = TrainerShortDto.builder()
						.studioTrainerId(trainer.getTrainer().getId())
						.name(trainer.getTrainer().getName())
						.status(trainer.getTrainer().getStatus())
						.registrationDate(trainer.getCreatedAt())
						.mobile(trainer.getTrainer().getMobileNumber())
						.email(trainer.getTrainer().getEmail())
						.style(trainer.getStudioTrainerInfo().getStyle())
						.information(trainer.getStudioTrainerInfo().getInformation())
						.availability(trainer.getAvailability())
						.hasCertificate(trainer.getStudioTrainerInfo().getCertificate() != null &&
								trainer.getStudioTrainerInfo().getCertificate().length > 0)
						.build();
				// The studio may be absent, in which case the DTO's studio id and name stay unset.
				if (trainer.getStudio() != null) {
					shortDto.setStudioId(trainer.getStudio().getId());
					shortDto.setStudioName(trainer.getStudio().getName());
				}
				trainerShortDtos.add(shortDto);
				// Recorded after adding, so later rows for the same trainer are skipped.
				visitedTrainerIds.add(trainer.getTrainer().getId());
			}

		}
		return trainerShortDtos;
	}

	/**
	 * Combines three sources: identity and contact fields come from the trainer user, profile
	 * fields from the trainer info, and subscription, limit and audit fields from the
	 * StudioTrainer row; hasCertificate follows the same non-empty rule as the short form.
	 */
	public TrainerResponseDto toTrainerResponseDto(StudioTrainer studioTrainer) {

		return TrainerResponseDto.builder()
				.id(studioTrainer.getTrainer().getId())
				.name(studioTrainer.getTrainer().getName())
				.approvalDate(studioTrainer.getStudioTrainerInfo().getApprovalDate())
				.experience(studioTrainer.getStudioTrainerInfo().getExperience())
				.information(studioTrainer.getStudioTrainerInfo().getInformation())
				.status(studioTrainer.getTrainer().getStatus())
				.studentLimit(studioTrainer.getStudentLimit())
				.style(studioTrainer.getStudioTrainerInfo().getStyle())
				.subscribeDate(studioTrainer.getSubscribeDate())
				.subscribeExpiryDate(studioTrainer.getSubscribeExpiryDate())
				.hasCertificate(studioTrainer.getStudioTrainerInfo().getCertificate() != null &&
						studioTrainer.getStudioTrainerInfo().getCertificate().length > 0)
				.createdBy(studioTrainer.getCreatedBy())
				.updatedBy(studioTrainer.getUpdatedBy())
				.createdDate(studioTrainer.getCreatedAt())
				.updatedDate(studioTrainer.getUpdatedAt())
				.email(studioTrainer.getTrainer().getEmail())
				.mobileNumber(studioTrainer.getTrainer().getMobileNumber())
				.city(studioTrainer.getTrainer().getCity())
				.role(studioTrainer.getTrainer().getRole())
				.age(studioTrainer.getTrainer().getAge())
				.gender(studioTrainer.getTrainer().getGender())
				.build();
	}
	
	/**
	 * Copies studio fields one to one, with createdAt and updatedAt going to createdDate and
	 * updatedDate.
	 */
	public StudioResponseDto toStudioResponseDto(Studio studio) {

		return StudioResponseDto.builder()
				.id(studio.getId())
				.name(studio.getName())
				.address(studio.getAddress())
				.information(studio.getInformation())
				.noOfStudents(studio.getNoOfStudents())
				.status(studio.getStatus())
				.subscribeDate(studio.getSubscribeDate())
				.subscribeExpiryDate(studio.getSubscribeExpiryDate())
				.subscriberPeriod(studio.getSubscriberPeriod())
				.createdBy(studio.getCreatedBy())
				.updatedBy(studio.getUpdatedBy())
				.createdDate(studio.getCreatedAt())
				.updatedDate(studio.getUpdatedAt())
				.build();
	}

	/**
	 * The start date is taken from the user's subscribe date; the other fields copy across
	 * unchanged.
	 */
	public StudentProgressDto toStudentProgressDto(UserInfo user){
		StudentProgressDto studentProgressDto=new StudentProgressDto();
		studentProgressDto.setUserId(user.getId());
		studentProgressDto.setStartDate(user.getSubscribeDate());
		studentProgressDto.setProgressNotes(user.getProgressNotes());
		studentProgressDto.setAttendance(user.getAttendance());
		studentProgressDto.setName(user.getName());
		return  studentProgressDto;
	}

}
