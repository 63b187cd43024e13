/*
 * Serves user records as ResponseEntity results, backed by several JPA repositories. Listing
 * methods load User entities (all users, users scoped to a studio and trainer through
 * StudioUserService, or non-studio users) and map them to lite DTOs. They then fill in goal ids,
 * health-condition ids and UserInfo fields with batch queries keyed by user id. Creating a user
 * checks the request, saves the User, then a UserInfo under the same id, then the goal and
 * health-condition links, and sends a welcome email; studio sign-ups also record a studio
 * membership. Updates replace the goal and health links by deleting them and saving them again.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.constants.UserRole;
import com.pritedor.academy.dto.AddStudioUserRequestDto;
import com.pritedor.academy.dto.AddUserRequestDto;
import com.pritedor.academy.dto.MobileNumberRequestDto;
import com.pritedor.academy.dto.OnlineUserRequestDto;
import com.pritedor.academy.dto.ResponseDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudentProgressDto;
import com.pritedor.academy.dto.StudentProgressUpdateDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.UserFullResponseDto;
import com.pritedor.academy.dto.UserLiteResponseDto;
import com.pritedor.academy.dto.UserRequestDto;
import com.pritedor.academy.entity.User;
import com.pritedor.academy.entity.UserGoal;
import com.pritedor.academy.entity.UserHealthCondition;
import com.pritedor.academy.entity.UserInfo;
import com.pritedor.academy.exception.TimeSlotOverLapException;
import com.pritedor.academy.exception.UserAlreadyExistsException;
import com.pritedor.academy.mappers.EntityToDtoMapper;
import com.pritedor.academy.mappers.UserMapper;
import com.pritedor.academy.repository.GoalRepository;
import com.pritedor.academy.repository.HealthConditionRepository;
import com.pritedor.academy.repository.StudioTrainerSlotsRepository;
import com.pritedor.academy.repository.StudioUserRepository;
import com.pritedor.academy.repository.UserGoalRepository;
import com.pritedor.academy.repository.UserHealthConditionRepository;
import com.pritedor.academy.repository.UserInfoRepository;
import com.pritedor.academy.repository.UserRepository;
import com.pritedor.academy.service.StudioUserService;
import com.pritedor.academy.service.UserService;
import com.pritedor.academy.utils.AcademyUtils;

import jakarta.persistence.EntityNotFoundException;

import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

@Service
@Transactional
public class UserServiceImpl implements UserService {

    private static final Logger LOG = LoggerFactory.getLogger(UserServiceImpl.class);

    @Autowired
    EmailService emailService;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private StudioUserRepository studioUserRepository;

    @Autowired
    private EntityToDtoMapper toDtoMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private GoalRepository goalRepository;

    @Autowired
    private UserGoalRepository userGoalRepository;

    @Autowired
    private UserHealthConditionRepository userHcRepository;

    @Autowired
    private HealthConditionRepository hcRepository;

    @Autowired
    private UserInfoRepository userInfoRepository;

    /**
     * Supplies the user ids for the studio and trainer listings, and records the studio membership
     * after a studio sign-up.
     */
    @Autowired
    private StudioUserService studioUserService;

    /**
     * Returns the time-slot strings a trainer offers, which createUser matches against the
     * requested slot.
     */
    @Autowired
    private StudioTrainerSlotsRepository trainerSlotsRepository;

    /**
     * Checks that users and user infos exist, resolves trainer ids and checks trainer capacity
     * before any rows are written.
     */
    @Autowired
    private AcademyUtils academyUtils;

    @Override
    public ResponseEntity<?> getAllUsers(int page, int size) {
        LOG.debug("Started Getting User information [page: {}, size: {}]", page, size);
        List<User> userEntities;
        // If page and size pass isValidPageAndSize, one page sorted by ascending id is read;
        // otherwise every user is loaded without paging.
        if (isValidPageAndSize(page, size)) {
            Pageable pageable = PageRequest.of(page, size, Sort.by("id").ascending());
            // findAll(pageable) returns a Page, and stream().toList() turns its content into an
            // unmodifiable list.
            userEntities = userRepository.findAll(pageable).stream().toList();
        } else {
            userEntities = userRepository.findAll();
        }
        logIfDebugEnabled("Completed Getting User information, data -> {}", userEntities);
        return getResponseEntity(userEntities);
    }

    /**
     * An empty list gives 202 Accepted with a ResponseDto whose code is the string "202".
     * Otherwise the result is 200 with lite DTOs.
     */
    private ResponseEntity<?> getResponseEntity(List<User> userEntities) {
        ResponseEntity<?> response;
        if (userEntities.isEmpty()) {
            response = ResponseEntity.status(HttpStatus.ACCEPTED)
                    .body(new ResponseDto("" + HttpStatus.ACCEPTED.value(), "No users found"));
        } else {
            List<UserLiteResponseDto> users = userEntities.stream().map(userMapper::toUserLiteDto).collect(Collectors.toList());
            // The map holds the same DTO objects as the list, so when setOtherData changes them
            // through the map, the returned list shows the changes. Collectors.toMap throws
            // IllegalStateException if two DTOs share an id.
            Map<Long, UserLiteResponseDto> userLiteMap = users.stream().collect(Collectors.toMap(UserLiteResponseDto::getId, Function.identity()));
            setOtherData(userLiteMap);
            response = ResponseEntity.ok(users);
        }
        return response;
    }

    @Override
    public ResponseEntity<?> getAllStudioUsers(long studioId, long trainerId, int page, int size) {
        LOG.debug("Started Getting All Studio User information [studioId: {}, trainerId: {}, page: {}, size: {}]", studioId, trainerId, page, size);
        // A null pageable is passed on when page or size is not valid, and getStudioUserIds then
        // decides how many ids to return.
        Pageable pageable = null;
        if (isValidPageAndSize(page, size)) {
            pageable = PageRequest.of(page, size, Sort.by("id").ascending());
        }
        List<Long> userIds = studioUserService.getStudioUserIds(studioId, trainerId, pageable);
        // findAllById returns only the ids that exist, so ids with no User row are left out of the
        // response.
        List<User> userEntities = userRepository.findAllById(userIds);
        logIfDebugEnabled("Completed Getting All Studio User information, data -> {}", userEntities);
        return getResponseEntity(userEntities);
    }

    @Override
    @Transactional
    public ResponseEntity<?> getUserById(Long id) {
        LOG.debug("Started Getting User information [id: {}]", id);
        User user = academyUtils.validateAndGetUser(id);
        UserFullResponseDto userResponseDto = userMapper.toUserFullDto(user);
        // A one-entry map lets a single user go through the same batch enrichment used for lists.
        Map<Long, UserFullResponseDto> map = new HashMap<>();
        map.put(userResponseDto.getId(), userResponseDto);
        setFullOtherData(map);
        LOG.debug("Completed Getting User information, data -> {}", userResponseDto);
        return ResponseEntity.ok(userResponseDto);
    }

    /**
     * Runs three batch queries over the map's ids. Each goal row and each health-condition row
     * adds its id to the owning DTO's list, so those lists must already be non-null after mapping.
     * Each UserInfo is then merged into its DTO by the mapper. For example, with map {7: dto} and
     * goal rows (7,2) and (7,5), dto.goals gains [2, 5].
     */
    private void setFullOtherData(Map<Long, UserFullResponseDto> userFullMap) {
        List<UserGoal> userGoals = userGoalRepository.findByUserIdIn(userFullMap.keySet());
        userGoals.stream().forEach(goal -> userFullMap.get(goal.getUserId()).getGoals().add(goal.getGoalId()));
        List<UserHealthCondition> hcGoals = userHcRepository.findByUserIdIn(userFullMap.keySet());
        hcGoals.stream().forEach(goal -> userFullMap.get(goal.getUserId()).getHcIds().add(goal.getHealthConditionId()));
        List<UserInfo> userInfos = userInfoRepository.findAllById(userFullMap.keySet());
        userInfos.stream().forEach(userInfo -> userMapper.updateUserFullDto(userFullMap.get(userInfo.getId()), userInfo));
    }

    /**
     * Follows the same pattern as setFullOtherData, but copies only availability and timeSlot from
     * UserInfo. UserInfo is looked up by user id because createUser saves it under the new User's
     * id.
     */
    private void setOtherData(Map<Long, UserLiteResponseDto> userLiteMap) {
        List<UserGoal> userGoals = userGoalRepository.findByUserIdIn(userLiteMap.keySet());
        userGoals.stream().forEach(goal -> userLiteMap.get(goal.getUserId()).getGoals().add(goal.getGoalId()));
        List<UserHealthCondition> hcGoals = userHcRepository.findByUserIdIn(userLiteMap.keySet());
        hcGoals.stream().forEach(goal -> userLiteMap.get(goal.getUserId()).getHcIds().add(goal.getHealthConditionId()));
        List<UserInfo> userInfos = userInfoRepository.findAllById(userLiteMap.keySet());
        userInfos.stream().forEach(userInfo -> {
            UserLiteResponseDto dto = userLiteMap.get(userInfo.getId());
            dto.setAvailability(userInfo.getAvailability());
            dto.setTimeSlot(userInfo.getTimeSlot());
        });
    }

    @Override
    @Transactional
    @SneakyThrows
    public ResponseEntity<?> createUser(AddUserRequestDto dto, MultipartFile image) {
        //check trainer capacity
        Long resolvedTrainerId = academyUtils.getTrainerId(dto.getTrainerId(), dto.getStudioId());
        academyUtils.checkStudentCapacity(resolvedTrainerId, dto.getStudioId());

        List<String> trainerSlots;
        // A null studioId selects the trainer's slots with no studio; otherwise the slots for that
        // studio are used. Matching uses exact string equality: with slots ["06:00-07:00",
        // "18:00-19:00"], a request for "07:00-08:00" throws TimeSlotOverLapException.
        if (dto.getStudioId() == null) {
            trainerSlots = trainerSlotsRepository.findByTrainerUserIdAndStudioIdNull(dto.getTrainerId());
        } else
            trainerSlots = trainerSlotsRepository.findByTrainerUserIdAndStudioId(dto.getTrainerId(), dto.getStudioId());
        if (trainerSlots == null || !trainerSlots.contains(dto.getTimeSlot()))
            throw new TimeSlotOverLapException("Trainer Slot is not available for user selected time slot [" + dto.getTimeSlot() + "]");
        UserRequestDto userRequestDto = userMapper.toUserRequestDto(dto);
        // Passes isOnline false; the shared helper checks the mobile number and saves the User,
        // UserInfo and links.
        long userId = createUser(userRequestDto, image, false, dto.getTimeSlot());
        // The membership is written only after the user exists, because it needs the generated
        // userId. It is created with ACTIVE status and the requested slot.
        studioUserService.create(
                AddStudioUserRequestDto.builder()
                        .userId(userId)
                        .studioId(dto.getStudioId())
                        .trainerId(dto.getTrainerId())
                        .status(Status.ACTIVE)
                        .timeSlot(dto.getTimeSlot())
                        .build());
        // Returns 201 Created with the new user id as the body.
        return new ResponseEntity<>(userId, HttpStatus.CREATED);
    }

    /**
     * Rejects a duplicate mobile number first, for both branches. A null dto id creates a new User
     * with role USER and the uploaded image, then a UserInfo with the same id. A non-null id must
     * already exist; no User or UserInfo row is written for it, and only goal and health links are
     * added. The welcome email goes out only when a new User was saved.
     */
    @SneakyThrows
    private Long createUser(UserRequestDto dto, MultipartFile image, boolean isOnline, String timeSlot) {
        logIfDebugEnabled("Started Creating User information [dto: {}]", dto);
        if (userRepository.existsByMobileNumber(dto.getMobileNumber())) {
            throw new UserAlreadyExistsException("User already exists with mobile number " + dto.getMobileNumber());
        }
        Long userID = null;
        User saved = null;
        if (dto.getId() == null) {
            // @SneakyThrows lets the IOException from getBytes escape without being declared.
            byte[] imageBytes = image.getBytes();
            User user = userMapper.toUser(dto, UserRole.USER);
            user.setImage(imageBytes);
            // The User is saved first so that its generated id can key the UserInfo and the link
            // rows.
            saved = userRepository.save(user);
            userID = saved.getId();

            UserInfo userInfo = userMapper.toUserInfo(dto, saved.getId(), isOnline);
            userInfo.setTimeSlot(timeSlot);
            userInfoRepository.save(userInfo);
        } else {
            if (!userRepository.existsById(dto.getId())) {
                throw new EntityNotFoundException("User not found with id " + dto.getId());
            }
            userID = dto.getId();
        }

        // Runs on both branches, after the user id is known.
        saveUserGoalsAndHealthConditions(dto, userID);

        if (saved != null) {
            String subject = "Welcome to Habit Academy";
            String message = "Hi " + saved.getName() + ",\n\n" +
                    "You have successfully registered with Habit Academy. Your account has been created and you can now log in to your account using your email address and password.\n\n"
                    +
                    "Your account details are as follows:\n" +
                    "Email: " + saved.getMobileNumber() + "\n\n" +
                    "Please keep these details safe and do not share them with anyone else. We recommend that you change your password frequently to ensure that your account is secure.\n\n"
                    +
                    "Best regards,\n" +
                    "Habit Academy Team";
            // The email is sent only after all rows for the user are saved, and it is addressed to
            // the saved email field.
            emailService.sendEmail(saved.getEmail(), subject, message);
        }

        logIfDebugEnabled("Completed Creating User information, data -> {}", userID);
        return userID;
    }

    /**
     * Unlike the studio path, this path skips the capacity and time-slot checks and the studio
     * membership, and marks the UserInfo as online.
     */
    @Override
    public ResponseEntity<?> createUserOnline(OnlineUserRequestDto dto, MultipartFile image) {
        logIfDebugEnabled("Started Creating User information [dto: {}]", dto);
        UserRequestDto userRequestDto = userMapper.toUserRequestDto(dto);
        Long userId = createUser(userRequestDto, image, true, dto.getTimeSlot());
        logIfDebugEnabled("Completed Creating User information");
        return new ResponseEntity<>(userId, HttpStatus.CREATED);
    }

    /**
     * Every goal id and health-condition id is looked up before its batch saveAll, so an unknown
     * id throws before that batch is written. For example, goalIds [3, 9] with 9 missing throws
     * "Goal not found with id 9", and health conditions are not reached. A null or empty list
     * skips its block.
     */
    private void saveUserGoalsAndHealthConditions(UserRequestDto dto, Long userId) {
        if (dto.getGoalIds() != null && !dto.getGoalIds().isEmpty()) {
            dto.getGoalIds().forEach(goalId -> goalRepository.findById(goalId)
                    .orElseThrow(() -> new EntityNotFoundException("Goal not found with id " + goalId)));
            List<UserGoal> userGoals = userMapper.toUserGoals(userId, dto.getGoalIds());
            userGoalRepository.saveAll(userGoals);
        }

        if (dto.getHcIds() != null && !dto.getHcIds().isEmpty()) {
            dto.getHcIds().forEach(hcId -> hcRepository.findById(hcId)
                    .orElseThrow(() -> new EntityNotFoundException("Health Condition not found with id " + hcId)));
            List<UserHealthCondition> userHcs = userMapper.toUserHealthConditions(userId, dto.getHcIds());
            userHcRepository.saveAll(userHcs);
        }
    }

    @Override
    @Transactional
    public ResponseEntity<?> updateUser(Long id, UserRequestDto dto) {
        logIfDebugEnabled("Started Updating User information [id: {}, dto: {}]", id, dto);
        User user = academyUtils.validateAndGetUser(id);
        // The mapper writes the request fields onto the loaded User, keeping role USER, before the
        // save.
        userMapper.updateUserEntityFromDto(dto, user, UserRole.USER);

        User update = userRepository.save(user);
        UserInfo userInfo = academyUtils.validateAndGetUserInfo(update.getId());
        userMapper.updateUserInfoEntityFromDto(dto, userInfo);
        userInfoRepository.save(userInfo);
        // Deleting the links before saving the new ones makes the request's lists replace the
        // stored ones; a null or empty list leaves the user with no links of that kind.
        userGoalRepository.deleteAllByUserId(update.getId());
        userHcRepository.deleteAllByUserId(update.getId());
        saveUserGoalsAndHealthConditions(dto, update.getId());
        logIfDebugEnabled("Completed Updating User information, data -> {}", update);
        return ResponseEntity.ok(update.getId());
    }

    @Override
    public ResponseEntity<?> deleteUser(Long id) {
        LOG.debug("Started Deleting User information [id: {}]", id);
        // The existence check turns a missing id into EntityNotFoundException before deleteById
        // runs.
        if (!userRepository.existsById(id)) {
            throw new EntityNotFoundException("User not found with id " + id);
        }
        userRepository.deleteById(id);
        LOG.debug("Completed Deleting User information");
        return ResponseEntity.ok(id);
    }

    @Override
    public ResponseEntity<?> getStudentProgress(long studioId, long trainerId, int page, int size) {
        LOG.debug("Started Getting Student Progress information [studioId: {}, trainerId: {}, page: {}, size: {}]",
                studioId, trainerId, page, size);
        // Uses the same studio and trainer scoping as getAllStudioUsers, but reads UserInfo rows
        // directly by user id.
        Pageable pageable = null;
        if (isValidPageAndSize(page, size)) {
            pageable = PageRequest.of(page, size, Sort.by("id").ascending());
        }
        List<Long> userIds = studioUserService.getStudioUserIds(studioId, trainerId, pageable);
        List<UserInfo> userEntities = userInfoRepository.findAllById(userIds);
        ResponseEntity<?> response;
        // Returns the same 202 "No users found" body as getResponseEntity when no UserInfo
        // matches.
        if (userEntities.isEmpty()) {
            response = ResponseEntity.status(HttpStatus.ACCEPTED)
                    .body(new ResponseDto("" + HttpStatus.ACCEPTED.value(), "No users found"));
        } else {
            List<StudentProgressDto> studentProgressDtos = userEntities.stream()
                    .map(toDtoMapper::toStudentProgressDto)
                    .collect(Collectors.toList());
            logIfDebugEnabled("Student Progress information, data -> {}", studentProgressDtos);
            response = ResponseEntity.ok(studentProgressDtos);
        }
        LOG.debug("Completed Getting Student Progress information");
        return response;
    }

    @Override
    public ResponseEntity<?> updateUserProgress(StudentProgressUpdateDto dto) {
        LOG.debug("Started Updating Student Progress information [dto: {}]", dto);
        UserInfo user = academyUtils.validateAndGetUserInfo(dto.getUserId());
        // Both fields are overwritten as sent, so a null in the request clears the stored value.
        user.setProgressNotes(dto.getProgressNotes());
        user.setAttendance(dto.getAttendance());
        UserInfo update = userInfoRepository.save(user);
        LOG.debug("Completed Updating Student Progress information, data -> {}", update);
        return ResponseEntity.ok(update.getId());
    }

    @Override
    public ResponseEntity<?> getAllUserCount() {
        LOG.debug("All User Count invoked");
        return ResponseEntity.ok(userRepository.count());
    }

    /**
     * true means the number is taken; createUser rejects such a number with
     * UserAlreadyExistsException.
     */
    @Override
    public ResponseEntity<Boolean> validateMobileNumber(MobileNumberRequestDto requestDto) {
        return ResponseEntity.ok(userRepository.existsByMobileNumber(requestDto.getMobileNumber()));
    }

    @Override
    public ResponseEntity<?> updateSubscription(SubscriptionRequestDto dto) {
        LOG.debug("Started Updating Subscription information [dto: {}]", dto);
        // dto.getId() is used as both the UserInfo id and the User id, because the two share the
        // same key.
        UserInfo user = academyUtils.validateAndGetUserInfo(dto.getId());
        userMapper.updateUserEntityFromDto(dto, user);
        UserInfo update = userInfoRepository.save(user);
        User userEntity = userRepository.findById(dto.getId()).get();
        //send mail for subscription update
        String subject = "Subscription Update at Habit Academy";
        // The message is HTML, with <br> line breaks, and takes its dates from the saved UserInfo.
        String message = "Hello " + userEntity.getName() + ",<br><br>Your subscription has been updated." +
                "<br><br>Start From" + update.getSubscribeDate() + " to " + update.getSubscribeExpiryDate() + ".<br><br>Best Regards,<br>Habit Academy Team";
        emailService.sendEmail(userEntity.getEmail(), subject, message);
        LOG.debug("Completed Updating Subscription information, data -> {}", update);
        return ResponseEntity.ok(update.getId());
    }

    @Override
    public ResponseEntity<?> getAllNonStudioUsers(int page, int size) {
        LOG.debug("Started Getting Non Studio User information [page: {}, size: {}]", page, size);
        List<User> userEntities;
        // Same paging rule as getAllUsers, but the repository query is limited to role USER and to
        // users outside studios.
        if (isValidPageAndSize(page, size)) {
            Pageable pageable = PageRequest.of(page, size, Sort.by("id").ascending());
            userEntities = userRepository.findNonStudioUser(pageable, UserRole.USER).stream().toList();
        } else {
            userEntities = userRepository.findNonStudioUser(UserRole.USER);
        }
        logIfDebugEnabled("Completed Getting Non Studio User information, data -> {}", userEntities);
        return getResponseEntity(userEntities);
    }

    @Override
    public ResponseEntity<?> getAllNonStudioUsersCount() {
        LOG.debug("All Non Studio User Count invoked");
        return ResponseEntity.ok(userRepository.countNonStudioUser(UserRole.USER));
    }

    @Override
    public ResponseEntity<?> getUserByMobileNumber(Long mobileNumber) {
        LOG.debug("Started Getting User information [mobileNumber: {}]", mobileNumber);
        // Returns the lite DTO without setOtherData, so goals, health ids, availability and time
        // slot stay as the mapper left them.
        User user = userRepository.findByMobileNumber(mobileNumber)
                .orElseThrow(() -> new EntityNotFoundException("User not found with mobile number " + mobileNumber));
        return ResponseEntity.ok(userMapper.toUserLiteDto(user));
    }

    /**
     * Checks isDebugEnabled before calling debug, so the varargs call is skipped when debug
     * logging is off.
     */
    private void logIfDebugEnabled(String message, Object... args) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(message, args);
        }
    }

    @Override
    @Transactional
    public ResponseEntity<?> updateStatus(StatusRequestDto dto) {
        LOG.debug("Started Updating User Status [userId: {}]", dto.getId());
        // A missing user becomes a 404 through ResponseStatusException, not
        // EntityNotFoundException as in the other methods.
        if( !userRepository.existsById(dto.getId()) ) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "User not found for given user id "+ dto.getId());
        }
        // The status is changed with a repository update by id; the User is then read again to get
        // the name and email for the notice.
        userRepository.updateStatusById(dto.getId(), dto.getStatus());
        User user = userRepository.findById(dto.getId()).get();
        //send mail for status update
        String subject = "Status Update at Habit Academy";
        String message = "Hello " + user.getName() + ",<br><br>Your status has been updated to " + dto.getStatus() +
                ".<br><br>Best Regards,<br>Habit Academy Team";
        emailService.sendEmail(user.getEmail(), subject, message);

        LOG.debug("Completed Updating User Status [userId: {}]", dto.getId());
        // Returns 200 with an empty body, unlike the other update methods, which return the id.
        return ResponseEntity.ok().build();
    }

}
