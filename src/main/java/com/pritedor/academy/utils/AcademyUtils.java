/*
 * Spring component that turns repository lookups into values or exceptions and checks enrolment
 * capacity before a student joins a trainer or studio. The methods do not call each other and
 * share only the injected repositories, so they can be called in any order.
 */
package com.pritedor.academy.utils;

import com.pritedor.academy.entity.User;
import com.pritedor.academy.entity.UserInfo;
import com.pritedor.academy.exception.MaxCapacityException;
import com.pritedor.academy.exception.ResourceNotFoundException;
import com.pritedor.academy.repository.StudioRepository;
import com.pritedor.academy.repository.StudioTrainerRepository;
import com.pritedor.academy.repository.StudioUserRepository;
import com.pritedor.academy.repository.UserInfoRepository;
import com.pritedor.academy.repository.UserRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
public class AcademyUtils {
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private UserInfoRepository userInfoRepository;
    @Autowired
    private StudioTrainerRepository trainerRepository;
    @Autowired
    private StudioRepository studioRepository;
    @Autowired
    private StudioUserRepository studioUserRepository;
    /**
     * Returns the stored user or throws ResourceNotFoundException; the id must be non-null,
     * because the error message calls id.toString().
     */
    public User validateAndGetUser(Long id) {
		return userRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException("User not found", "for id ", id.toString()));
	}
    public UserInfo validateAndGetUserInfo(Long id) {
		return userInfoRepository.findById(id)
				.orElseThrow(() -> new ResourceNotFoundException("User not found", "for id ", id.toString()));
    }
	/**
	 * A non-null studioId looks up the trainer row tied to that studio, and a null one looks up
	 * the trainer row with no studio. Either miss becomes an HTTP 404.
	 */
	public Long getTrainerId(Long trainersUserId, Long studioId) {
        if(studioId != null) {
            return trainerRepository.getTrainerIdByUserIdAndStudioId(trainersUserId, studioId)
                    .orElseThrow(()-> new ResponseStatusException(HttpStatus.NOT_FOUND,"Trainer not associated with provided Studio id : "+studioId));
        }
        return trainerRepository.getTrainerIdByUserIdAndStudioIdIsNull(trainersUserId)
                .orElseThrow(()-> new ResponseStatusException(HttpStatus.NOT_FOUND,"Studio id not provided, If Trainer associated with any studio then it should provide studio id,\nor if required Trainer should also to be register without associating with studio"));
    }

    public List<Long> getTrainerIdsByUserId(Long trainersUserId) {
        return trainerRepository.findAllByUserId(trainersUserId);
    }
    /**
     * Returns true or throws MaxCapacityException; it never returns false. A null or non-positive
     * id skips that check. The trainer limit is checked before the studio limit.
     */
    public boolean checkStudentCapacity(Long trainerId, Long studioId) {
		if(trainerId != null && trainerId > 0) {
			long studentCount = trainerRepository.getStudentCount(trainerId);
            // With a positive studioId, only students who joined this trainer in that studio are
            // counted. Without one, every student of the trainer is counted.
            long joinedStudentCount = (studioId != null && studioId > 0) ? studioUserRepository.countByStudioTrainerIdAndStudioId(trainerId,studioId) : studioUserRepository.countByStudioTrainerId(trainerId);
			// The check uses >=, so a limit of 10 with 10 joined students already throws, because
			// one more join would exceed it.
			if(joinedStudentCount >= studentCount) {
				String message = (studioId != null && studioId > 0) ? "Max number of student reached for Trainer with this Studio" : "Max number of student reached for Trainer";
				throw new MaxCapacityException(message);
			}
		}
		if(studioId != null && studioId > 0) {
			long studentCount = studioRepository.getStudentCount(studioId);
			long joinedStudentCount = studioUserRepository.countByStudioId(studioId);
			if(joinedStudentCount >= studentCount) {
				throw new MaxCapacityException("Max number of student reached for Studio");
			}
		}
		return true;
	}
}
