/*
 * Runs the trainer side of the academy: registering trainers, linking them to studios, managing
 * their time slots, certificates, subscriptions and status, and answering dashboard and lookup
 * queries. A trainer is stored as three linked records: a User, a StudioTrainerInfo keyed by that
 * user's id, and one StudioTrainer per studio link (or one with no studio). Time slots are
 * StudioTrainerSlots rows that carry both the studio trainer and the trainer's user id. A slot
 * string may appear only once per trainer user across all studios, and every path that adds slots
 * goes through saveTrainerSlots to keep that rule. Most public methods return a ResponseEntity,
 * with 404 bodies for empty results instead of empty lists.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserRole;
import com.pritedor.academy.dto.AdminDashBoardDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudioShortResponseDto;
import com.pritedor.academy.dto.StudioUserResponseDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.TrainerAndStudioInfo;
import com.pritedor.academy.dto.TrainerRequestDto;
import com.pritedor.academy.dto.TrainerResponseDto;
import com.pritedor.academy.dto.TrainerSlotsWithStudioDto;
import com.pritedor.academy.dto.TrainerStudioMappingRequestDto;
import com.pritedor.academy.dto.TrainerUpdateRequestDto;
import com.pritedor.academy.entity.Studio;
import com.pritedor.academy.entity.StudioTrainer;
import com.pritedor.academy.entity.StudioTrainerInfo;
import com.pritedor.academy.entity.StudioTrainerSlots;
import com.pritedor.academy.entity.TimeSlots;
import com.pritedor.academy.entity.User;
import com.pritedor.academy.exception.TimeSlotOverLapException;
import com.pritedor.academy.exception.TrainerAlreadyExistsException;
import com.pritedor.academy.exception.UserAlreadyExistsException;
import com.pritedor.academy.mappers.DtoToEntityMapper;
import com.pritedor.academy.mappers.EntityToDtoMapper;
import com.pritedor.academy.mappers.UserMapper;
import com.pritedor.academy.repository.StudioRepository;
import com.pritedor.academy.repository.StudioTrainerInfoRepository;
import com.pritedor.academy.repository.StudioTrainerRepository;
import com.pritedor.academy.repository.StudioTrainerSlotsRepository;
import com.pritedor.academy.repository.StudioUserRepository;
import com.pritedor.academy.repository.TimeSlotsRepository;
import com.pritedor.academy.repository.UserRepository;
import com.pritedor.academy.repository.dto.StudioIdAndName;
import com.pritedor.academy.repository.dto.StudioTrainerGroupDto;
import com.pritedor.academy.repository.dto.TrainerSlotsWithStudio;
import com.pritedor.academy.service.TrainerService;
import com.pritedor.academy.utils.AcademyUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.util.HtmlUtils;

@Service
@Transactional
public class TrainerServiceImpl implements TrainerService {
	
	private static final Logger LOG = LoggerFactory.getLogger(TrainerServiceImpl.class);
    @Autowired
	private UserRepository userRepository;
	@Autowired
	private StudioUserRepository studioUserRepository;
	
	@Autowired
	private StudioTrainerRepository studioTrainerRepository;
	
	@Autowired
	private StudioTrainerInfoRepository trainerInfoRepository;
	
	@Autowired
	private StudioTrainerSlotsRepository trainerSlotsRepository;
	
	/**
	 * Source of the full catalogue of time slot strings, against which a trainer's taken slots are
	 * subtracted.
	 */
	@Autowired
	private TimeSlotsRepository masterTimeSlotsRepository;
	
	@Autowired
	private StudioRepository studioRepository;
	
	@Autowired
	private DtoToEntityMapper dtoToEntity;
	
	@Autowired
	private EntityToDtoMapper entityToDto;
	@Autowired
	private UserMapper userMapper;
	
	@Autowired
	private EmailService emailService;
	
	@PersistenceContext
    private EntityManager entityManager;
	
	
	@Autowired
    private AcademyUtils academyUtils;
	
	@Override
	public ResponseEntity<?> getTrainersDetailsForAdminDashBoard() {
		LOG.debug("Started Getting Admin Dashboard Information");
		
		AdminDashBoardDto adminDashBoardDto = new AdminDashBoardDto();
		
		List<StudioTrainerGroupDto> studioTrainers = this.studioUserRepository.findTrainersWithUserCount(Status.APPROVED);
		
		adminDashBoardDto.setTrainerOverview(this.entityToDto.toTrainerOverviewDtos(studioTrainers));
		
		adminDashBoardDto.setOnlineStudentsCount(this.userRepository.countByIsOnline(UserRole.USER,true));
		
		adminDashBoardDto.setPendingApprovalCount(Optional.of(this.studioTrainerRepository.countByStatus(Status.PENDING)).orElse(0L));
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Completed Getting Admin Dashboard Information [{}]",  adminDashBoardDto);
		}
		
		return ResponseEntity.ok(adminDashBoardDto);
	}

	@Override
	public ResponseEntity<?> getStudioTrainers(long studioId , int page, int size) {
		
		LOG.debug("Started Getting Trainer information [page: {}, size: {}]",  page, size);
		
		List<StudioTrainer> studioTrainers= null;
		if (this.isValidPageAndSize(page, size)) {
			final Pageable pageable = PageRequest.of(page, size, Sort.by("id").ascending());
			Page<StudioTrainer> pageStudioTrainers = null;
			if(studioId > 0) {
				LOG.debug("Getting Trainer information for studioId {} [page: {}, size: {}]", studioId, page, size);
				pageStudioTrainers = this.studioTrainerRepository.findByStudioId(studioId,pageable);
				
			}else {
				LOG.debug("Getting Trainer information Not associated with Studio [page: {}, size: {}]",  page, size);
				pageStudioTrainers = this.studioTrainerRepository.findByStudioId(null,pageable);
				
			}
			// Only the page content is kept, so callers get no total count or page metadata.
			studioTrainers = pageStudioTrainers.getContent();
			
    	} else {
    		if(studioId > 0) {
    			LOG.debug("Getting Trainer information for studioId {}",  studioId);
    			studioTrainers = this.studioTrainerRepository.findByStudioId(studioId);
    		}else {
    			LOG.debug("Getting Trainer information Not associated with Studio");
    			studioTrainers = this.studioTrainerRepository.findByStudioId(null);
    		}
        }
		
		ResponseEntity<?> response;
		
		if(studioTrainers != null && !studioTrainers.isEmpty()) {
			response = ResponseEntity.ok(this.entityToDto.toTrainerShortDtos(studioTrainers));
    	} else {
    		response = ResponseEntity.status(HttpStatus.NOT_FOUND).body("No trainers found");
    		LOG.info("No Trainer Found");
         }
		
		LOG.debug("Completed Getting Trainer information ");
		
		return response;
	    
		
	}
	
	@Override
	public ResponseEntity<?> getStudioTrainersByStatus(Status status, int page, int size) {
		
		LOG.debug("Started Getting Trainer information with status {} [page: {}, size: {}]", status, page, size);
	    
	    final Pageable pageable = PageRequest.of(page, size, Sort.by("id").ascending());
	    Page<StudioTrainer> studioTrainers = this.studioTrainerRepository.findByStatus(status, pageable);
	    
	    ResponseEntity<?> response;
	    
	    if (studioTrainers != null && !studioTrainers.isEmpty()) {
	        response = ResponseEntity.ok(this.entityToDto.toTrainerShortDtos(studioTrainers.getContent()));
	    } else {
	        response = ResponseEntity.status(HttpStatus.NOT_FOUND).body("No trainers found for status: " + status);
	        LOG.info("No Trainer Found for status {}", status);
	    }
	    
	    LOG.debug("Completed Getting Trainer information for status {} ", status);
	    
	    return response;
	    
		
	}
	
	@Override
	public ResponseEntity<?> getCertificate(long trainersUserId) {
		LOG.debug("Started Getting Trainer Certificate [id: {}]", trainersUserId);
		StudioTrainerInfo trainerInfo = 
				this
				.trainerInfoRepository
				.findById(trainersUserId)
				.orElseThrow(() ->	new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found"));
		String certificate = Base64.getEncoder().encodeToString(trainerInfo.getCertificate());
		
		ResponseEntity<?> response;
		
		// An empty stored byte array encodes to an empty string, which takes the 404 branch.
		if(certificate != null && certificate.length() != 0) {
			response = ResponseEntity.ok(certificate);
			
		}else {
			response = ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
		}
		LOG.debug("Completed Getting Trainer Certificate [id: {}]", trainersUserId);
		return response;
	}

	@Override
	@Transactional
	@SneakyThrows
	public ResponseEntity<?> saveTrainer(TrainerRequestDto trainerDto, MultipartFile image, MultipartFile certificate) {
		if(LOG.isDebugEnabled()) {
			LOG.debug("Started Saving Trainer information [trainerDto: {}]", trainerDto);
		}
		
		User user = this.createUserDetailsForTrainerIfNotExist(trainerDto, image);
		
		Studio studio = trainerDto.getStudioId() == null?null:
			this.studioRepository
				.findById(trainerDto.getStudioId())
				.orElseThrow(() ->	new ResponseStatusException(HttpStatus.NOT_FOUND, "Studio not found for given user id " + trainerDto.getStudioId()));
		
		StudioTrainerInfo trainerInfo = this.saveTrainerInfoIfNotExist(trainerDto, certificate, user);
		
		StudioTrainer trainer = this.saveTrainer(trainerDto, studio, user, trainerInfo);
		
		this.saveTrainerSlots(trainerDto.getAvailableTimeSlots(), trainer);
		

		// The welcome mail is sent only after every save has returned, so a slot overlap thrown
		// earlier stops the mail.
		if (trainer != null) {
			
			String subject = "Welcome to Habit Academy";
	        String message = "Hi " + trainer.getTrainer().getName() + ",\n\n" +
	        		"You have successfully registered with Habit Academy. Your account has been created and you can now log in to your account using your email address and password.\n\n" +
	        		"Your account details are as follows:\n" +
	        		"Email: " + trainer.getTrainer().getMobileNumber() + "\n\n" +
	        		"Please keep these details safe and do not share them with anyone else. " +
	        		"We recommend that you change your password frequently to ensure that your account is secure.\n\n" +
	        		"Best regards,\n" +
	        		"Habit Academy Team";
	        
	        this.emailService.sendEmail(trainer.getTrainer().getEmail(), subject, message);
			
			
			// The body is the new StudioTrainer id, not the user id.
			return ResponseEntity.status(HttpStatus.CREATED).body(trainer.getId());
		} else {
			if(LOG.isDebugEnabled()) {
    			LOG.debug("Completed Saving Trainer information [trainerDto: {}]", trainer);
    		}
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
					.body("Failed to Save Trainer Info : " + trainerDto);
		}
	}
	
	
	/**
	 * Rejects the whole batch if any chosen slot is already held by the same trainer user in any
	 * studio. For example, with held slots [A, B] and chosen [B, C], retainAll leaves [B] and the
	 * call throws, saving none. A null or empty list saves nothing and only logs. The studio id on
	 * each slot is copied from the trainer's studio, and stays unset for a trainer without one.
	 */
	private void saveTrainerSlots(List<String> trainerChoosedSlots, StudioTrainer trainer) {
		if(trainerChoosedSlots != null && !trainerChoosedSlots.isEmpty()) {
			
			List<String> alreadyBlockedSlots = trainerSlotsRepository.findByTrainerUserId(trainer.getTrainer().getId());
			
			// Narrows the list returned by the repository to the common slots, so the exception
			// message names exactly the clashing ones.
			alreadyBlockedSlots.retainAll(trainerChoosedSlots);
			// Check if there is any overlap in time slots
	        if (alreadyBlockedSlots.size() > 0) {
	            throw new TimeSlotOverLapException("These time slots are already chosen by trainer other studio [ " + alreadyBlockedSlots + " ]");
	        }
	        
			List<StudioTrainerSlots> trainerSlots = new ArrayList<StudioTrainerSlots>();
			trainerChoosedSlots
			.stream()
			.forEach(slot -> {
				StudioTrainerSlots trainerSlot = new StudioTrainerSlots();
				trainerSlot.setStudioTrainer(trainer);
				trainerSlot.setTimeSlot(slot);
				if(trainer.getStudio() != null) {
        			trainerSlot.setStudioId(trainer.getStudio().getId());
        		}
				trainerSlot.setTrainerUserId(trainer.getTrainer().getId());
				trainerSlots.add(trainerSlot);
			});
			this.trainerSlotsRepository.saveAll(trainerSlots);
			LOG.info("New Trainer Slots created for trainer id {}", trainer.getId());
		}else {
			LOG.info("No Trainer Slots provided for trainer id {}", trainer.getId());
		}
	}

	/**
	 * Builds the link from the request, then attaches the studio (possibly null), the user and the
	 * shared info row before saving.
	 */
	private StudioTrainer saveTrainer(TrainerRequestDto trainerDto, Studio studio, User user,
			StudioTrainerInfo trainerInfo) {
		
		
		StudioTrainer studioTrainer = this.dtoToEntity.toStudioTrainer(trainerDto);
		studioTrainer.setStudio(studio);
		studioTrainer.setTrainer(user);
		studioTrainer.setStudioTrainerInfo(trainerInfo);
		// Fall back to the studio's subscription dates only when a studio is given
		if(studioTrainer.getSubscribeDate() == null && studio != null) {
			LOG.info("Subscribe Date not provided, so using Studio Subscribe Date {}", studio.getSubscribeDate());
			studioTrainer.setSubscribeDate(studio.getSubscribeDate());
		}
		if(studioTrainer.getSubscribeExpiryDate() == null && studio != null) {
			LOG.info("Subscribe Expiry Date not provided, so using Studio Subscribe Expiry Date {}", studio.getSubscribeExpiryDate());
			studioTrainer.setSubscribeExpiryDate(studio.getSubscribeExpiryDate());
		}
		StudioTrainer trainer = this.studioTrainerRepository
				.save(studioTrainer);
		LOG.info("New User Trainer created for id {}", studioTrainer.getId());
		
		return trainer;
	}

	/**
	 * Reuses the existing info row for this user if there is one, so a second studio registration
	 * keeps the earlier experience and style and only replaces the certificate. The certificate is
	 * required here: its bytes are read unconditionally and overwrite any stored one.
	 */
	private StudioTrainerInfo saveTrainerInfoIfNotExist(TrainerRequestDto trainerDto, MultipartFile certificate,
			User user) throws IOException {
		
		StudioTrainerInfo trainerInfo = null;
		
		if (this.trainerInfoRepository.existsById(user.getId())) {
			
			trainerInfo =this.trainerInfoRepository.findById(user.getId()).get();
			
			LOG.info("Existing Trainer Info using {}", trainerInfo.getId());
		}else {
			trainerInfo = this.dtoToEntity.toStudioTrainerInfo(trainerDto,user.getId());
			
			LOG.info("New User Trainer will be crated");
		}
		trainerInfo.setCertificate(certificate.getBytes());
		trainerInfo = this.trainerInfoRepository.save(trainerInfo);
		LOG.info("Trainer created or modified for user id {}", user.getId());
		return trainerInfo;
	}

	@SneakyThrows
	private User createUserDetailsForTrainerIfNotExist(TrainerRequestDto trainerDto, MultipartFile image) {
		
		
		User user = this.userMapper.toUser(trainerDto, UserRole.TRAINER);
		
		if (this.userRepository.existsByMobileNumber(trainerDto.getMobileNumber())) {
			
			User entityUser = this.userRepository.findByMobileNumber(trainerDto.getMobileNumber()).get();
			
			if(!entityUser.equals(user)) {
				LOG.error("Another User or Trainer already exists with mobile number [{}]", this.userMapper.toUserLiteDto(entityUser));
				throw new UserAlreadyExistsException("Another User or Trainer already exists with mobile number [" + this.userMapper.toUserLiteDto(entityUser)  + "]");
			}
			
			// From here on the stored entity is used, so request fields other than the image do
			// not overwrite the existing user.
			user = entityUser;
			if (trainerDto.getStudioId() != null && 
					this.studioTrainerRepository.existsByStudioIdAndUserId(trainerDto.getStudioId(), user.getId())){
				LOG.error("Trainer already associated with with studio [{}]", trainerDto.getStudioId());
				throw new 
				TrainerAlreadyExistsException
				("Trainer already associated with with studio [" + trainerDto.getStudioId()  + "]");
			}
		}
		
		user.setImage(image.getBytes());
		user = this.userRepository.save(user);
		LOG.info("New User created for user id {} for trainer", user.getId());
		return user;
	}

	@Override
	public ResponseEntity<?> getTrainerById(Long trainersUserId) {
		Long trainerId = this.getFirstTrainerIdForUserId(trainersUserId);
		StudioTrainer trainer = this.studioTrainerRepository.findById(trainerId).get();
		TrainerResponseDto trainerDto = this.entityToDto.toTrainerResponseDto(trainer);
		return ResponseEntity.ok(trainerDto);
	}
	
	private Long getFirstTrainerIdForUserId(Long trainersUserId) {
		List<Long> trainerIds = this.studioTrainerRepository.getAllTrainerIdsByUserId(trainersUserId)
		        .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for user id : " + trainersUserId));
		// The repository may return a present but empty list, which needs its own 404 besides the
		// empty Optional.
		if (trainerIds.isEmpty()) {
		    throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for user id : " + trainersUserId);
		}
		return trainerIds.get(0);
	}
	
	/**
	 * Unlike getFirstTrainerIdForUserId, an empty list passes through here, and the caller's query
	 * receives no ids.
	 */
	private List<Long> getTrainerIdsForUserId(Long trainersUserId) {
		return this.studioTrainerRepository.getAllTrainerIdsByUserId(trainersUserId).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for user id : " + trainersUserId));
	}

	@Override
	public ResponseEntity<?> getStudiosByTrainerId(Long trainersUserId) {
		LOG.debug("Getting Studios By Trainer Id Invoked with userId {}", trainersUserId);
		List<StudioIdAndName> studioIdAndNames = this.studioTrainerRepository.findStudiosByUserId(trainersUserId);
		if(studioIdAndNames != null && !studioIdAndNames.isEmpty()) {
			List<StudioShortResponseDto> studios = new ArrayList<>();
			studioIdAndNames
			.stream()
			.forEach(studioIdAndName -> {
				StudioShortResponseDto studioShortResponseDto = new StudioShortResponseDto();
				studioShortResponseDto.setId(studioIdAndName.getStudioId());
				studioShortResponseDto.setName(studioIdAndName.getStudioName());
				studios.add(studioShortResponseDto);
			});
			if(LOG.isDebugEnabled()) {
				LOG.debug("Completed Getting Studios By Trainer Id [studios: {}]",  studios);
			}

			return ResponseEntity.ok(studios);
		}
		
		return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
	}

	@Override
	public ResponseEntity<?> getUserCountByTrainer(Long trainersUserId) {
		
		LOG.debug("Getting User Count By Trainer Invoked with trainerId {}", trainersUserId);
		List<StudioTrainerGroupDto> trainerGroups = this.studioUserRepository.findTrainerWithUserCountById(this.getTrainerIdsForUserId(trainersUserId));
		if(trainerGroups != null && !trainerGroups.isEmpty()) {
			long count = 0;
			for (StudioTrainerGroupDto trainerGroupDto : trainerGroups) {
				 count += trainerGroupDto.getUserCount();
			}
			StudioTrainerGroupDto trainerGroupDto = trainerGroups.get(0);
			String json = "{\n" +
		              "  \"name\": \"" + this.escapeJsonString(String.valueOf(trainerGroupDto.getName())) + "\",\n" +
		              "  \"userCount\": " + count + ",\n" +
		              "  \"trainerId\": " + trainerGroupDto.getTrainerId() + "\n" +
		              "}";
			
			LOG.debug("Completed Getting User Count By Trainer [json: {}]",  json);
			
			return ResponseEntity.ok(json);
		}
		
		return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
	}
	
	private String escapeJsonString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public ResponseEntity<Long> getTrainerCount() {
		LOG.debug("Getting Trainer Count Invoked");
		return ResponseEntity.ok(Optional.of(this.studioTrainerRepository.count()).orElse(0L));
	}

	@Override
	public ResponseEntity<Long> getTrainerCountByStatus(Status status) {
		LOG.debug("Getting Trainer Count Invoked with status {}", status);
		return ResponseEntity.ok(Optional.of(this.studioTrainerRepository.countByStatus(status)).orElse(0L));
	}

	@Override
	@SneakyThrows
	public ResponseEntity<?> uploadCertificate(Long trainersUserId, MultipartFile certificate) {
		LOG.debug("Started Uploading Trainer Certificate [trainerId: {}]", trainersUserId);
		StudioTrainerInfo trainer = this.trainerInfoRepository.findById(trainersUserId)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for given trainer id " + trainersUserId));
		trainer.setCertificate(certificate.getBytes());
		this.trainerInfoRepository.save(trainer);
		LOG.debug("Completed Uploading Trainer Certificate [trainerId: {}]", trainersUserId);
		return ResponseEntity.ok().build();
	}

	@Override
	public ResponseEntity<?> updateSubscription(SubscriptionRequestDto dto) {
		LOG.debug("Started Updating Trainer Subscription [trainerId: {}]", dto.getId());
		Long id = this.academyUtils.getTrainerId(dto.getId(), dto.getStudioId());
		StudioTrainer trainer = this.studioTrainerRepository.findById(id)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for given trainer id " + dto.getId()));
		trainer.setSubscribeDate(dto.getSubscribeDate());
		trainer.setSubscribeExpiryDate(dto.getSubscribeExpiryDate());
		StudioTrainer saved = this.studioTrainerRepository.save(trainer);
		
		String subject = "Subscription Update at Habit Academy";
	    // The mail body is HTML, so the name is HTML-escaped before it goes between the <br> tags.
	    String message = "Hello " + HtmlUtils.htmlEscape(String.valueOf(saved.getTrainer().getName())) + ",<br><br>" +
	            "Your subscription has been updated.<br><br>" +
	            "Start From" + saved.getSubscribeDate() + " to " + saved.getSubscribeExpiryDate() + ".<br><br>" +
	            "Best Regards,<br>Habit Academy Team";
	    
	    this.emailService.sendEmail(saved.getTrainer().getEmail(), subject, message);
		
		LOG.debug("Completed Updating Trainer Subscription [trainerId: {}]", dto.getId());
		return new ResponseEntity<>(saved.getId(), HttpStatus.OK);
	}

	@Override
	@Transactional
	public ResponseEntity<?> updateStatus(StatusRequestDto dto) {
		LOG.debug("Started Updating Trainer Status [trainerId: {}]", dto.getId());
		Long id = dto.getId();
		if (!this.userRepository.existsById(id)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for given trainer id " + dto.getId());
		}
		this.userRepository.updateStatusById(id, dto.getStatus());
		User user = this.userRepository.findById(id).get();
		
		String subject = "Status Update at Habit Academy";
	    String message = "Hello " + HtmlUtils.htmlEscape(String.valueOf(user.getName())) + ",<br><br>" +
	            "Your status has been updated to " + dto.getStatus() + ".<br><br>" +
	            "Best Regards,<br>Habit Academy Team";
	    
	    this.emailService.sendEmail(user.getEmail(), subject, message);
		
		LOG.debug("Completed Updating Trainer Status [trainerId: {}]", dto.getId());
		return ResponseEntity.ok().build();
	}
	
	
	@Override
	public ResponseEntity<?> getFreeTimeSlotsToChooseTrainer(Long trainersUserId) {
		LOG.debug("Started Getting Trainer Free Time Slots [trainerId: {}]", trainersUserId);
		
		List<String> freeTimeSlots = this.getFreeTimeSlotsForTrainer(trainersUserId);
		LOG.debug("Free Time Slots: {}", freeTimeSlots);
		
		LOG.debug("Completed Getting Trainer Free Time Slots [trainerId: {}]", trainersUserId);
		
		return ResponseEntity.ok(freeTimeSlots);
	}

	/**
	 * Returns the catalogue slots not held by the trainer in any studio. For example, catalogue
	 * [A, B, C] minus held [B] gives [A, C]. removeAll drops every copy of a held slot, and
	 * catalogue order is kept.
	 */
	private List<String> getFreeTimeSlotsForTrainer(Long trainersUserId) {
		
		List<String> masterTimeSlots = this.masterTimeSlotsRepository.findAll().stream().map(TimeSlots :: getTimeSlot).collect(Collectors.toList());
		
		List<String> trainerTimeSlots = this.trainerSlotsRepository.findByTrainerUserId(trainersUserId);
		
		LOG.debug("masterTimeSlots: {}", masterTimeSlots);
		LOG.debug("trainerTimeSlots: {}", trainerTimeSlots);
		
		masterTimeSlots.removeAll(trainerTimeSlots);
		
		return masterTimeSlots;
	}
	
	@Override
	public ResponseEntity<?> trainerTimeSlots(Long trainersUserId, Long studioId) {
		LOG.debug
		("Started Getting Trainer Available Time Slots [trainerId: {}] and studioId: {}", trainersUserId, studioId);
		
		List<String> trainerTimeSlots = this.getTrainerTimeSlots(trainersUserId,studioId);
		
		LOG.debug
		("Completed Getting Trainer Available Time Slots [trainerId: {}]", trainersUserId);
		
		return ResponseEntity.ok(trainerTimeSlots);
	}

	/**
	 * A null studioId returns the slots saved without a studio, not the slots from all studios.
	 */
	private List<String> getTrainerTimeSlots(Long trainersUserId, Long studioId) {
		
		List<String> trainerTimeSlots;
		
		if(studioId == null) {
			trainerTimeSlots = this.trainerSlotsRepository.findByTrainerUserIdAndStudioIdNull(trainersUserId);
		}else {
			trainerTimeSlots = this.trainerSlotsRepository.findByTrainerUserIdAndStudioId(trainersUserId, studioId);
		}
		return trainerTimeSlots;
	}

	@Override
	public ResponseEntity<?> getClassCountByTrainerId(Long trainersUserId) {
		Optional<Long> classCount = this.studioUserRepository.findClassCountByTrainerId(this.getTrainerIdsForUserId(trainersUserId));
		
		if(classCount.isPresent()) {
			return ResponseEntity.ok(classCount.get());
		}
		
		return ResponseEntity.status(HttpStatus.NOT_FOUND).body(null);
	}

	@Override
	public ResponseEntity<?> getClassesByTrainerId(Long trainersUserId, String timeSlot) {
		List<StudioUserResponseDto> studioUsers = 
				
				this.getStudioUserForSlot(trainersUserId, timeSlot);
		
		return ResponseEntity.ok(studioUsers);
	}

	/**
	 * The repository result is filtered in memory. A null or empty timeSlot returns every class,
	 * and otherwise only exact string matches are kept.
	 */
	private List<StudioUserResponseDto> getStudioUserForSlot(Long trainersUserId, String timeSlot) {
		List<StudioUserResponseDto> studioUsers = this.studioUserRepository.findAllByStudioTrainerId(trainersUserId);
		
		if(timeSlot != null && !timeSlot.isEmpty()) {
			studioUsers = studioUsers
			.stream()
			.filter(studioUser -> 
			studioUser.getTimeSlot().equals(timeSlot))
			.collect(Collectors.toList());
		}
		return studioUsers;
	}

	@Override
	public ResponseEntity<List<TrainerAndStudioInfo>> getTrainerList() {
		
		LOG.debug("Started Getting Trainer List");
		
		List<StudioTrainer> studioTrainers = this.studioTrainerRepository.findByStatus(Status.APPROVED);
		LOG.debug("Found studioTrainers : {}", studioTrainers.size());
		
		List<TrainerAndStudioInfo> trainerStudioInfos = new ArrayList<>();
		
		if(studioTrainers != null && !studioTrainers.isEmpty()) {
			
			trainerStudioInfos = studioTrainers
					.stream()
					.map(studioTrainer -> {
						return TrainerAndStudioInfo
								.builder()
								.studioName(studioTrainer.getStudio() != null ? studioTrainer.getStudio().getName() : null)
								.studioId(studioTrainer.getStudio() != null ? studioTrainer.getStudio().getId() : null)
								.trainerName(studioTrainer.getTrainer().getName())
								.trainerId(studioTrainer.getTrainer().getId())
								.build();
					})
					.collect(Collectors.toList());
			
		}
		
		LOG.debug("Completed Getting Trainer List");
		
		return ResponseEntity.ok(trainerStudioInfos);
	}

	@Override
	public ResponseEntity<?> mapTrainerToStudio(TrainerStudioMappingRequestDto dto) {
		
		LOG.debug("Started Mapping Trainer to Studio [trainerId: {}] and [studioId: {}]", dto.getTrainerId(), dto.getStudioId());
		
		StudioTrainerInfo studioTrainerInfo = this.trainerInfoRepository.findById(dto.getTrainerId())
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Trainer not found for given trainer id " + dto.getTrainerId()));
		
		if (this.studioTrainerRepository.existsByStudioIdAndUserId(dto.getStudioId(), dto.getTrainerId())){
			LOG.error("Trainer already associated with with studio [{}] trainer id [{}]", dto.getStudioId(), dto.getTrainerId());
			throw new 
			TrainerAlreadyExistsException
			("Trainer already associated with with studio [" + dto.getStudioId()  + "]");
		}
		
		
		StudioTrainer studioTrainer = StudioTrainer
				.builder()
				.trainer(User.builder().id(dto.getTrainerId()).build())
				.studioTrainerInfo(studioTrainerInfo)
				.studio(Studio.builder().id(dto.getStudioId()).build())
				.availability(dto.getAvailability())
				.studentLimit(dto.getStudentLimit())
				.subscribeDate(dto.getSubscribeDate())
				.subscribeExpiryDate(dto.getSubscribeExpiryDate())
				.build();
		
		StudioTrainer saved = this.studioTrainerRepository.save(studioTrainer);
		
		// The slots are saved after the link, because each slot row points to the saved
		// StudioTrainer and takes its studio id from the id-only Studio.
		this.saveTrainerSlots(dto.getAvailableTimeSlots(),saved);
		
		LOG.debug("Completed Mapping Trainer to Studio [trainerId: {}] and [studioId: {}]", dto.getTrainerId(), dto.getStudioId());
		
		return ResponseEntity.ok(saved);
	}

	@Override
	@SneakyThrows
	public ResponseEntity<?> updateTrainer(Long userId, TrainerUpdateRequestDto dto,MultipartFile image, MultipartFile certificate) {
		
		LOG.debug("Started Updating Trainer [trainerId: {}]", userId);
		
		Long trainerId = this.academyUtils.getTrainerId(userId, dto.getStudioId());
		
		StudioTrainer studioTrainer = this.studioTrainerRepository.findById(trainerId).get();
		
		List<String> existingSlots = studioTrainer.getTimeSlots().stream().map(StudioTrainerSlots :: getTimeSlot).collect(Collectors.toList());
		
		List<String> updatedSlots = dto.getAvailableTimeSlots() == null ? new ArrayList<>() : dto.getAvailableTimeSlots();
		
		// What is left after removeAll are the slots being dropped. For example, existing [A, B]
		// and requested [B, C] leave [A], and A is checked for booked classes.
		existingSlots.removeAll(updatedSlots);
		
		if(!existingSlots.isEmpty()) {
			existingSlots.forEach(slot -> {
				if(!this.getStudioUserForSlot(userId, slot).isEmpty()) {
					throw new TimeSlotOverLapException("Slot " + slot + " is trying to remove but on this slot there are already scheduled classes exists");
				}
			});
			
		}
		
		// Old slots of this link are deleted before the new ones are saved, so keeping a slot does
		// not count as an overlap with itself inside saveTrainerSlots. Slots held in other studios
		// still do.
		this.trainerSlotsRepository.deleteByStudioTrainerId(trainerId);
		this.saveTrainerSlots(dto.getAvailableTimeSlots(),studioTrainer);
		
		User user = studioTrainer.getTrainer();
		
		user.setName(dto.getName());
		user.setEmail(dto.getEmail());
		user.setGender(dto.getGender());
		user.setAge(dto.getAge());
		user.setCity(dto.getCity());
		user.setStatus(dto.getStatus());
		
		if(image != null && image.getBytes().length > 0) {
			user.setImage(image.getBytes());
		}
		
		this.userRepository.save(user);

		// The info row is shared by all of the user's studio links, so these profile changes show
		// in every studio.
		StudioTrainerInfo trainerInfo = studioTrainer.getStudioTrainerInfo();
		trainerInfo.setExperience(dto.getExperience());
		trainerInfo.setInformation(dto.getInformation());
		trainerInfo.setStyle(dto.getStyle());
		if(certificate != null && certificate.getBytes().length > 0) {
			trainerInfo.setCertificate(certificate.getBytes());
		}
		
		this.trainerInfoRepository.save(trainerInfo);
		
		studioTrainer.setAvailability(dto.getAvailability());
		studioTrainer.setStudentLimit(dto.getStudentLimit());
		studioTrainer.setSubscribeDate(dto.getSubscribeDate());
		studioTrainer.setSubscribeExpiryDate(dto.getSubscribeExpiryDate());
		
		this.studioTrainerRepository.save(studioTrainer);
		
		return ResponseEntity.ok(trainerId);
	}

	@Override
	public ResponseEntity<?> getTrainerSlotsByStudio(Long userId) {
		List<TrainerSlotsWithStudio> trainerSlotsWithStudios = trainerSlotsRepository.findByTrainerUserIdWithStudio(userId);
		
        Map<Long, TrainerSlotsWithStudioDto> dtoMap = new HashMap<>();

        trainerSlotsWithStudios.forEach(trainerSlotsWithStudio -> {
            if (dtoMap.containsKey(trainerSlotsWithStudio.getStudioId())) {
                dtoMap.get(trainerSlotsWithStudio.getStudioId()).getTimeSlots().add(trainerSlotsWithStudio.getTimeSlot());
            } else {
                List<String> timeSlots = new ArrayList<>();
                timeSlots.add(trainerSlotsWithStudio.getTimeSlot());
                TrainerSlotsWithStudioDto dto = TrainerSlotsWithStudioDto.builder()
                        .studioId(trainerSlotsWithStudio.getStudioId())
                        .studioName(trainerSlotsWithStudio.getStudioName())
                        .timeSlots(timeSlots)
                        .build();
                dtoMap.put(trainerSlotsWithStudio.getStudioId(), dto);
            }
        });

        // HashMap values have no defined order, so the studios may come back in any order.
        return ResponseEntity.ok(dtoMap.values());
	}
	
	
}
