package com.pritedor.academy.service;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.TrainerAndStudioInfo;
import com.pritedor.academy.dto.TrainerRequestDto;
import com.pritedor.academy.dto.TrainerStudioMappingRequestDto;
import com.pritedor.academy.dto.TrainerUpdateRequestDto;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;

/**
 * Interface for trainer-related operations.
 */
public interface TrainerService extends BaseService {

    /**
     * Retrieves a list of all trainers with their details.
     *
     * @return ResponseEntity containing the list of trainers.
     */
    ResponseEntity<?> getTrainersDetailsForAdminDashBoard();

    /**
     * Retrieves a list of trainers for a specific studio with their details.
     *
     * @param studioId The ID of the studio.
     * @param page  page number.
     * 	@param size  size to retrieve
     * @return ResponseEntity containing the list of trainers.
     */
    ResponseEntity<?> getStudioTrainers(long studioId, int page, int size);

    /**
     * Retrieves a list of trainers based on the given status with their details.
     *
     * @param status The status of the trainers (e.g., ACTIVE, INACTIVE).
     * @param page  page number.
     * 	@param size  size to retrieve
     * @return ResponseEntity containing the list of trainers.
     */
    ResponseEntity<?> getStudioTrainersByStatus(Status status, int page, int size);

    /**
     * Retrieves the certificate associated with a specific trainer.
     *
     * @param trainerId The ID of the trainer.
     * @return ResponseEntity containing the certificate data.
     */
    ResponseEntity<?> getCertificate(long trainerId);

    /**
     * Saves a new trainer.
     *
     * @param trainerRequestDto The trainer details.
     * @param certificate       The certificate file (optional).
     * @param image             The profile image file (optional).
     * @return ResponseEntity with saved trainer details.
     */
    ResponseEntity<?> saveTrainer(TrainerRequestDto trainerRequestDto, MultipartFile certificate, MultipartFile image);

    /**
     * Retrieves details of a specific trainer by their ID.
     *
     * @param id The ID of the trainer.
     * @return ResponseEntity containing the trainer details.
     */
    ResponseEntity<?> getTrainerById(Long id);

    /**
     * Retrieves the count of users for the given trainer.
     *
     * @param trainerId The ID of the trainer.
     * @return ResponseEntity containing the user count details for the trainer.
     */
    ResponseEntity<?> getUserCountByTrainer(Long trainerId);

    /**
     * Retrieves the total count of trainers.
     *
     * @return ResponseEntity containing the total trainer count.
     */
    ResponseEntity<Long> getTrainerCount();

    /**
     * Like getTrainerCount, but counts only trainers with the given status.
     */
    ResponseEntity<Long> getTrainerCountByStatus(Status status);

	/**
	 * Attaches a certificate to an existing trainer, apart from saveTrainer and updateTrainer.
	 */
	ResponseEntity<?> uploadCertificate(Long trainerId, MultipartFile certificate);

	/**
	 * Uses the same subscription and status request types as StudioService and UserService.
	 */
	ResponseEntity<?> updateSubscription(SubscriptionRequestDto subscriptionRequestDto);

	ResponseEntity<?> updateStatus(@Valid StatusRequestDto statusRequestDto);

	/**
	 * Looks up studios by trainer id.
	 */
	ResponseEntity<?> getStudiosByTrainerId(Long trainerId);

	ResponseEntity<?> getFreeTimeSlotsToChooseTrainer(@Valid Long trainerId);

	/**
	 * Takes both trainer and studio ids, so slots are scoped to one pairing.
	 */
	ResponseEntity<?> trainerTimeSlots(@Valid Long trainerId, @Valid Long studioId);
	
	ResponseEntity<?> getClassCountByTrainerId(@Valid Long trainerId);

	/**
	 * The type is passed as free text, not as an enum like Status.
	 */
	ResponseEntity<?> getClassesByTrainerId(@Valid Long trainerId, String type);

	/**
	 * Unlike most methods here, the body type is fixed as a list of TrainerAndStudioInfo.
	 */
	ResponseEntity<List<TrainerAndStudioInfo>> getTrainerList();
	
	/**
	 * Mapping details arrive in one request DTO rather than as separate ids.
	 */
	ResponseEntity<?> mapTrainerToStudio(@Valid TrainerStudioMappingRequestDto trainerStudioMappingRequestDto);
	
	 /**
     * Updates an existing trainer's details.
     *
     * @param id                     The ID of the trainer to be updated.
     * @param trainerUpdateRequestDto The updated details of the trainer.
     * @param certificate            The certificate file (optional).
     * @param image                  The profile image file (optional).
     * @return ResponseEntity with updated trainer details.
     */
    ResponseEntity<?> updateTrainer(Long id, TrainerUpdateRequestDto trainerUpdateRequestDto, MultipartFile certificate,
			MultipartFile image);
	/**
	 * Keyed by studio rather than trainer; compare trainerTimeSlots, which needs both ids.
	 */
	ResponseEntity<?> getTrainerSlotsByStudio(@Valid Long studioId);
}
