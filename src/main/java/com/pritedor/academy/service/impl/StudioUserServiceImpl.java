/*
 * Maps users to studios and trainers: it creates, replaces, queries and deletes StudioUser rows,
 * and lists or counts mapped user ids. Creation and update go through createStudioUser, which
 * resolves the trainer id through AcademyUtils and checks the user, capacity and time slot before
 * saving. Queries and deletes pick a repository method from whichever of userId, studioId and
 * trainerId are set. Because of the class-level @Transactional, each public call commits or rolls
 * back as one unit, including the batch methods that loop over the single-item ones.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.AddStudioUserRequestDto;
import com.pritedor.academy.dto.StudioUserRequestDto;
import com.pritedor.academy.dto.StudioUserResponseDto;
import com.pritedor.academy.entity.StudioUser;
import com.pritedor.academy.exception.InvalidInputException;
import com.pritedor.academy.exception.TimeSlotOverLapException;
import com.pritedor.academy.exception.UserAlreadyMappedException;
import com.pritedor.academy.mappers.StudioUserMapper;
import com.pritedor.academy.repository.StudioTrainerRepository;
import com.pritedor.academy.repository.StudioTrainerSlotsRepository;
import com.pritedor.academy.repository.StudioUserRepository;
import com.pritedor.academy.service.StudioUserService;
import com.pritedor.academy.utils.AcademyUtils;

import jakarta.persistence.EntityNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

@Service
@Transactional
public class StudioUserServiceImpl implements StudioUserService {

	private static final Logger LOG = LoggerFactory.getLogger(StudioUserServiceImpl.class);

	@Autowired
	private StudioUserRepository studioUserRepository;

	@Autowired
	private StudioUserMapper studioUserMapper;

	@Autowired
	private StudioTrainerRepository studioTrainerRepository;

	@Autowired
	private StudioTrainerSlotsRepository trainerSlotsRepository;

	@Autowired
	private AcademyUtils academyUtils;

	/**
	 * Saves each dto in list order and returns 201 with the new ids in that same order. The lambda
	 * declares no checked exceptions, so any rejection is unchecked and rolls back rows already
	 * saved in this call. An empty list returns 201 with [].
	 */
	@Override
	public ResponseEntity<?> create(List<AddStudioUserRequestDto> studioUsers) {
		logIfDebugEnabled("create started with studioUsers {}", studioUsers);
		List<StudioUser> saved = new ArrayList<>();
		studioUsers.stream().forEach(dto -> saved.add(createStudioUser(dto)));
		logIfDebugEnabled("create finished with saved {}", saved);
		return new ResponseEntity<>(saved.stream().map(s -> s.getId()).collect(Collectors.toList()), HttpStatus.CREATED);

	}

	/**
	 * Runs the same checks as the batch variant, but the 201 body is the mapped DTO of the saved
	 * row instead of its id.
	 */
	@Override
	public ResponseEntity<?> create(AddStudioUserRequestDto dto) {
		logIfDebugEnabled("create started with dto {}", dto);
		StudioUser saved = createStudioUser(dto);
		logIfDebugEnabled("create finished with saved {}", saved);
		return new ResponseEntity<>(studioUserMapper.toDto(saved), HttpStatus.CREATED);
	}

	/**
	 * The checks run in a fixed order before any write: resolve the trainer id, reject a user who
	 * already has any mapping, check student capacity, confirm the requested time slot, then
	 * validate through the mapper. The slot lookup uses the trainer id as received. The saved
	 * entity gets the resolved id.
	 */
	private StudioUser createStudioUser(AddStudioUserRequestDto dto) {

		long resolvedTrainerId = academyUtils.getTrainerId(dto.getTrainerId(), dto.getStudioId());

		if (studioUserRepository.findByUserId(dto.getUserId()).isPresent()) {
			throw new UserAlreadyMappedException("User already mapped for given user id [ " + dto.getUserId() + " ]");
		}
		academyUtils.checkStudentCapacity(resolvedTrainerId, dto.getStudioId());
		List<String> trainerSlots;
		// A null studio id selects the trainer's slots held outside any studio. Otherwise only the
		// slots for that studio count.
		if (dto.getStudioId() == null) {
			trainerSlots = trainerSlotsRepository.findByTrainerUserIdAndStudioIdNull(dto.getTrainerId());
		} else {
			trainerSlots = trainerSlotsRepository.findByTrainerUserIdAndStudioId(dto.getTrainerId(), dto.getStudioId());
		}

		// List.contains compares strings exactly, so a slot that differs only in case or spacing
		// is rejected. A null list is rejected the same way.
		if (trainerSlots == null || !trainerSlots.contains(dto.getTimeSlot())) {
			throw new TimeSlotOverLapException("Trainer Slot is not available for user selected time slot ["
					+ dto.getTimeSlot() + "]");
		}
		// The resolved id is written back here so that both validate and toEntity see it, not the
		// value the caller sent.
		dto.setTrainerId(resolvedTrainerId);
		studioUserMapper.validate(dto.getUserId(), dto.getStudioId(), dto.getTrainerId(), false);

		StudioUser entity = studioUserMapper.toEntity(dto);
		return studioUserRepository.save(entity);
	}

	/**
	 * An update does not modify the row in place. The user's current mapping is removed and a new
	 * mapping is created, so the caller gets create's 201 response.
	 */
	@Override
	public ResponseEntity<?> update(AddStudioUserRequestDto dto) {
		logIfDebugEnabled("update started with dto {}", dto);
		// create resolves the trainer's user id again, so the dto keeps it as received.
		long resolvedTrainerId = academyUtils.getTrainerId(dto.getTrainerId(), dto.getStudioId());
		// Validation runs before the delete, so a rejected update leaves the current mapping in
		// place.
		studioUserMapper.validate(dto.getUserId(), dto.getStudioId(), resolvedTrainerId, true);
		StudioUser entity = studioUserRepository.findByUserId(dto.getUserId())
				.orElseThrow(() -> new EntityNotFoundException("StudioUser not found " + dto));
		// The old row must be gone before create runs, because createStudioUser rejects a user who
		// still has a mapping. If create then fails, the shared transaction restores the deleted
		// row.
		studioUserRepository.delete(entity);
		ResponseEntity<?> response = create(dto);
		logIfDebugEnabled("update finished with replaced {}", entity);
		return response;
	}

	@Override
	public ResponseEntity<?> getBy(StudioUserRequestDto dto) {
		LOG.debug("getBy started with dto {}", dto);

		List<StudioUserResponseDto> studioUsers;

		// Branch order sets precedence: userId first, then studio plus trainer, then trainer
		// alone. When neither userId nor trainerId is set, studioId is used as is, even if it is
		// null. Unlike delete, these branches pass trainerId to the repository without resolving
		// it.
		if (dto.getUserId() != null) {
			LOG.debug("Getting single entity for userId {}", dto.getUserId());
			StudioUserResponseDto entity = studioUserRepository.getByUserId(dto.getUserId())
					.orElseThrow(() -> new EntityNotFoundException("StudioUser not found " + dto));
			studioUsers = Arrays.asList(entity);
		} else if (dto.getStudioId() != null && dto.getTrainerId() != null) {
			LOG.debug("Getting multiple entities for studioId {} and trainerId {}", dto.getStudioId(),
					dto.getTrainerId());
			studioUsers = studioUserRepository.findAllByStudioTrainerIdAndStudioId(dto.getTrainerId(),
					dto.getStudioId());
		} else if (dto.getStudioId() == null && dto.getTrainerId() != null) {
			LOG.debug("Getting multiple entities for trainerId {}", dto.getTrainerId());
			studioUsers = studioUserRepository.findAllByStudioTrainerId(dto.getTrainerId());
		} else {
			LOG.debug("Getting multiple entities for studioId {}", dto.getStudioId());
			studioUsers = studioUserRepository.findAllByStudioId(dto.getStudioId());
		}

		// A null or empty result becomes EntityNotFoundException, not a 200 with an empty list.
		if (studioUsers != null && !studioUsers.isEmpty()) {
			logIfDebugEnabled("getBy finished with data -> {}", studioUsers);

			return ResponseEntity.ok(studioUsers);
		}

		LOG.debug("StudioUsers not found for {}", dto);
		throw new EntityNotFoundException("StudioUsers not found " + dto);
	}

	@Override
	public ResponseEntity<?> delete(StudioUserRequestDto dto) {
		LOG.debug("Delete started with dto {}", dto);

		// Uses the same precedence as getBy. The userId branch does not check for existence first,
		// so a request that matches nothing still returns 204.
		if (dto.getUserId() != null) {
			LOG.debug("Deleting single entity for userId {}", dto.getUserId());
			studioUserRepository.deleteByUserId(dto.getUserId());

		} else if (dto.getStudioId() != null && dto.getTrainerId() != null) {
			LOG.debug("Deleting multiple entities for studioId {} and trainerId {}", dto.getStudioId(),
					dto.getTrainerId());

			// The trainer id is resolved with the studio id, as in createStudioUser, before that
			// studio's rows for the trainer are removed.
			long trainerId = academyUtils.getTrainerId(dto.getTrainerId(), dto.getStudioId());
			studioUserRepository.deleteAllByStudioTrainerIdAndStudioId(trainerId, dto.getStudioId());

		} else if (dto.getStudioId() == null && dto.getTrainerId() != null) {
			LOG.debug("Deleting multiple entities for studioId {} and trainerId {}", dto.getStudioId(),
					dto.getTrainerId());

			// Without a studio, the trainer user id maps to a list of trainer ids, and all of
			// their mappings are removed in one IN delete. An empty Optional becomes a 404
			// ResponseStatusException.
			List<Long> trainerIds = studioTrainerRepository.getAllTrainerIdsByUserId(dto.getTrainerId())
					.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND,
							"Trainer not found for user id : " + dto.getTrainerId()));
			studioUserRepository.deleteAllByStudioTrainerIdIn(trainerIds);

		} else {
			LOG.debug("Deleting multiple entities for studioId {}", dto.getStudioId());
			studioUserRepository.deleteAllByStudioId(dto.getStudioId());
		}

		return ResponseEntity.noContent().build();
	}

	@Override
	public ResponseEntity<?> deleteAll(List<StudioUserRequestDto> studioUserRequests) {
		logIfDebugEnabled("deleteAll started with studioUserRequests {}", studioUserRequests);
		// delete resolves each trainer id itself; a failure rolls back the whole batch.
		studioUserRequests.stream().forEach(dto -> delete(dto));
		LOG.debug("deleteAll finished");

		// An empty request list skips the loop and still returns 204.
		return ResponseEntity.noContent().build();
	}

	@Override
	public ResponseEntity<?> getById(Long id) {
		LOG.debug("getById started with id {}", id);
		StudioUser entity = studioUserRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException("StudioUser not found"));
		LOG.debug("getById finished with data -> {}", entity);

		return ResponseEntity.ok(studioUserMapper.toDto(entity));
	}

	@Override
	public ResponseEntity<?> delete(Long id) {
		LOG.debug("delete started with id {}", id);
		if (!studioUserRepository.existsById(id)) {
			LOG.debug("StudioUser not found");
			throw new EntityNotFoundException("StudioUser not found");
		}
		studioUserRepository.deleteById(id);
		LOG.debug("delete finished");

		return ResponseEntity.noContent().build();

	}

	@Override
	public ResponseEntity<?> getAll() {
		LOG.debug("getAll started");
		List<StudioUserResponseDto> list = studioUserRepository.findAllUser();

		logIfDebugEnabled("getAll finished with data -> {}", list);
		return ResponseEntity.ok(list);
	}

	/**
	 * Checks the level first, so the varargs call is skipped when debug logging is off.
	 */
	private void logIfDebugEnabled(String message, Object... args) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(message, args);
		}
	}

	/**
	 * Counts by loading the full, unpaged id list (null pageable) and taking its size. Invalid ids
	 * surface as InvalidInputException.
	 */
	@Override
	public ResponseEntity<?> getAllStudioUsersCount(long studioId, long trainerId) {
		long count = getStudioUserIds(studioId, trainerId, null).size();
		return ResponseEntity.ok(Optional.of(count).orElse(0L));
	}

	@Override
	public List<Long> getStudioUserIds(long studioId, long trainerId, Pageable pageable) {
		LOG.debug("Started Getting Studio User Ids [studioId: {}, trainerId: {}]", studioId, trainerId);
		// Zero or negative ids count as absent. For example, studioId 5 with trainerId 0 takes the
		// studio branch, studioId 0 with trainerId 9 takes the trainer branch, and both 0 throws.
		if (studioId > 0 && trainerId > 0) {
			return getUserIdsByStudioAndTrainer(studioId, trainerId, pageable);
		} else if (studioId > 0) {
			return getUserIdsByStudio(studioId, pageable);

		} else if (trainerId > 0) {
			return getUserIdsByTrainer(trainerId, pageable);
		} else {
			LOG.debug("Either Trainer id or Studio id required");
			throw new InvalidInputException("Either Trainer id or Studio id required");
		}
	}

	private List<Long> getUserIdsByStudioAndTrainer(long studioId, long trainerId, Pageable pageable) {
		LOG.debug("Finding Studio User Ids by Studio and Trainer [studioId: {}, trainerId: {}]", studioId, trainerId);
		long resolvedTrainerId = academyUtils.getTrainerId(trainerId, studioId);
		// A null pageable returns every matching id. Otherwise only the requested page's content
		// is returned, as an unmodifiable list from Stream.toList.
		return pageable == null
				? studioUserRepository.findAllUserIdsByStudioAndTrainerId(studioId, resolvedTrainerId)
				: studioUserRepository.findAllUserIdsByStudioAndTrainerId(studioId, resolvedTrainerId, pageable)
						.stream().toList();
	}

	private List<Long> getUserIdsByStudio(long studioId, Pageable pageable) {
		LOG.debug("Finding Studio User Ids by Studio [studioId: {}]", studioId);
		return pageable == null ? studioUserRepository.findAllUserIdsByStudioId(studioId)
				: studioUserRepository.findAllUserIdsByStudioId(studioId, pageable).stream().toList();
	}

	private List<Long> getUserIdsByTrainer(long trainerId, Pageable pageable) {
		LOG.debug("Finding Studio User Ids by Trainer [trainerId: {}]", trainerId);
		// The trainerId argument is expanded here into the list of trainer ids that AcademyUtils
		// returns for it, and all of them are used in the IN query.
		List<Long> trainerIds = academyUtils.getTrainerIdsByUserId(trainerId);

		return pageable == null ? studioUserRepository.findAllUserIdsByTrainerId(trainerIds)
				: studioUserRepository.findAllUserIdsByTrainerId(trainerIds, pageable).stream().toList();

	}
}
