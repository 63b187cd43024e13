/*
 * Exposes user management as a REST API under /api/users. Each handler logs its input at debug
 * level, passes the request to one of three injected services and returns that service's
 * ResponseEntity unchanged, so the services decide status codes and bodies. UserService handles
 * listing, counting, creation, updates, deletion and mobile-number lookups.
 * UserRecommendationService handles the asana plan endpoints, and StudioUserService answers only
 * the studio user count. updateAsanaPlan is the one handler that calls two services: it resets
 * progress through UserService and then updates the plan.
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.dto.AddUserRequestDto;
import com.pritedor.academy.dto.ErrorResponseDto;
import com.pritedor.academy.dto.MobileNumberRequestDto;
import com.pritedor.academy.dto.OnlineUserRequestDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudentProgressDto;
import com.pritedor.academy.dto.StudentProgressUpdateDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.UserAsanaPlanDto;
import com.pritedor.academy.dto.UserFullResponseDto;
import com.pritedor.academy.dto.UserLiteResponseDto;
import com.pritedor.academy.dto.UserRequestDto;
import com.pritedor.academy.service.StudioUserService;
import com.pritedor.academy.service.UserRecommendationService;
import com.pritedor.academy.service.UserService;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Tag(name = "User Controller", description = "API for managing User")
@OpenAPIDefinition(info = @Info(title = "Users API", version = "1.0", description = "API for managing User"))
@RestController
@RequestMapping("/api/users")
@Validated
public class UserController {

  /**
   * Shared by all handlers. Each one logs its arguments only at debug level, and SLF4J renders
   * whole DTOs through their toString.
   */
  private static final Logger LOG = LoggerFactory.getLogger(UserController.class);

  /**
   * Field-injected by Spring. The class declares no constructor, so all three services stay null
   * if the controller is built with new outside the container.
   */
  @Autowired
  private UserService userService;

  /**
   * Used only by the four asana plan endpoints: create, update, delete and get.
   */
  @Autowired
  private UserRecommendationService rcService;

  /**
   * Used by a single endpoint, the studio user count.
   */
  @Autowired
  private StudioUserService studioUserService;

  /**
   * page and size default to 0 when omitted and are passed on without checks, so a request with no
   * query string reaches UserService as page 0, size 0. The service decides what a size of 0 or a
   * negative value returns.
   */
  @Operation(summary = "Get All Users information", description = "Get All Users information", tags = "User Controller", parameters = {
          @Parameter(name = "page", description = "Page number for pagination, default value 0", example = "0"),
          @Parameter(name = "size", description = "Page size for pagination, default value 0", example = "0")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "List of User details", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, array = @ArraySchema(schema = @Schema(implementation = UserLiteResponseDto.class)))),
  }
  )
  @GetMapping("/all")
  public ResponseEntity<?> getAllUsers(@RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "0") int size) {
    LOG.debug("Get all users invoked with page {} and size {}", page, size);
    return userService.getAllUsers(page, size);
  }

  /**
   * Takes no parameters and can be paired with /all to work out the page range. For example, a
   * count of 250 with size 100 means pages 0, 1 and 2.
   */
  @Operation(summary = "Get All User count", tags = "User Controller", responses = {@ApiResponse(responseCode = "200", description = "User count found", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class)))})
  @GetMapping("/count")
  public ResponseEntity<?> getAllUserCount() {
    return userService.getAllUserCount();
  }

  /**
   * studioId and trainerId also default to 0. A caller may send either filter, both or neither,
   * and the service receives 0 for any filter left out.
   */
  @Operation(summary = "Get All Studio User information", description = "Get All Studio User information", tags = "User Controller", parameters = {
          @Parameter(name = "studioId", description = "Studio id"),
          @Parameter(name = "trainerId", description = "Trainer id"),
          @Parameter(name = "page", description = "Page number for pagination, default value 0", example = "0"),
          @Parameter(name = "size", description = "Page size for pagination, default value 0", example = "0")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "List of Studio User details", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, array = @ArraySchema(schema = @Schema(implementation = UserLiteResponseDto.class)))),
  }
  )
  @GetMapping("/all-studio-user")
  public ResponseEntity<?> getAllUsersStudioUser(@RequestParam(defaultValue = "0") long studioId, @RequestParam(defaultValue = "0") long trainerId, @RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "0") int size) {
    LOG.debug("Get all Studio User invoked with studioId {} trainerId {} page {} and size {}", studioId, trainerId, page, size);
    // The list comes from UserService, but its count at /all-studio-user/count comes from
    // StudioUserService. The two numbers agree only while both services apply the same studio and
    // trainer filters.
    return userService.getAllStudioUsers(studioId, trainerId,page, size);
  }

  @Operation(summary = "Get All Studio User count", tags = "User Controller", responses = {@ApiResponse(responseCode = "200", description = "User count found", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class)))})
  @GetMapping("/all-studio-user/count")
  public ResponseEntity<?> getAllUsersStudioUserCount(@RequestParam(defaultValue = "0") long studioId, @RequestParam(defaultValue = "0") long trainerId) {
    // Takes the same studioId and trainerId filters as /all-studio-user, with the same 0 defaults,
    // but no paging.
    return studioUserService.getAllStudioUsersCount(studioId, trainerId);
  }

  /**
   * Paged like /all, with the same 0 defaults for page and size, and no studio or trainer filters.
   */
  @Operation(summary = "Get All Non Studio User information", description = "Get All Non Studio User information", tags = "User Controller", parameters = {
          @Parameter(name = "page", description = "Page number for pagination, default value 0", example = "0"),
          @Parameter(name = "size", description = "Page size for pagination, default value 0", example = "0")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "List of Studio User details", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, array = @ArraySchema(schema = @Schema(implementation = UserLiteResponseDto.class)))),
  }
  )
  @GetMapping("/all-non-studio-user")
  public ResponseEntity<?> getAllNonUsersStudioUser(@RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "0") int size) {
    LOG.debug("Get all Studio User invoked with  page {} and size {}", page, size);
    return userService.getAllNonStudioUsers(page, size);
  }

  @Operation(summary = "Get All Non Studio User count", tags = "User Controller", responses = {@ApiResponse(responseCode = "200", description = "User count found", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class)))})
  @GetMapping("/all-non-studio-user/count")
  public ResponseEntity<?> getAllNonUsersStudioUserCount() {
    // Counterpart of /all-non-studio-user. Unlike the studio count it takes no filters, and
    // UserService answers it rather than StudioUserService.
    return userService.getAllNonStudioUsersCount();
  }


  /**
   * Same filters as /all-studio-user, but size defaults to 100 instead of 0. A call with no
   * parameters therefore asks for page 0 with up to 100 progress rows.
   */
  @Operation(summary = "Get All Studio Users progress information", description = "Get All Studio Users progress information, users who register with studio only comes in this", tags = "User Controller", parameters = {
          @Parameter(name = "studioId", description = "Studio id"),
          @Parameter(name = "trainerId", description = "Trainer id"),
          @Parameter(name = "page", description = "Page number for pagination, default value 0", example = "0"),
          @Parameter(name = "size", description = "Page size for pagination, default value 100", example = "100")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "List of Student Overview details", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, array = @ArraySchema(schema = @Schema(implementation = StudentProgressDto.class)))),
  }
  )
  @GetMapping("/user-progress")
  public ResponseEntity<?> getStudentsOverview(@RequestParam(defaultValue = "0") long studioId, @RequestParam(defaultValue = "0") long trainerId, @RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "100") int size) {
    LOG.debug("Get all Studio User progress invoked with studioId {} trainerId {} page {} and size {}", studioId, trainerId, page, size);
    return userService.getStudentProgress(studioId, trainerId,page, size);
  }

  /**
   * id is taken from the path and must parse as a Long, so a non-numeric segment fails binding
   * before the handler runs. UserService produces the documented 404, not this method.
   */
  @Operation(summary = "Get User by ID", description = "Get User by ID", tags = "User Controller", parameters = {
          @Parameter(name = "id", description = "ID of the user", required = true, example = "1")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "User details", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = UserFullResponseDto.class))),
          @ApiResponse(responseCode = "404", description = "User not found", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  }
  )
  @GetMapping(value = "/{id}")
  public ResponseEntity<?> getUserById(@Valid @PathVariable Long id) {
    LOG.debug("Get user by id invoked with id {}", id);
    return userService.getUserById(id);
  }

  @Operation(summary = "Register a user from online", description = "Creates a user and stores the image as a BLOB in the database.", tags = "User Controller"
          , responses = {
          @ApiResponse(responseCode = "201", description = "User created successfully"),
          @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  })
  @PostMapping(value = "/online/create", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
  public ResponseEntity<?> createOnlineUser(@Parameter(description = "User details as JSON") @Valid @RequestPart("online_user") OnlineUserRequestDto dto, @Parameter(description = "Image file", schema = @Schema(type = "string", format = "binary")) @RequestPart("image") MultipartFile image) {
    LOG.debug("Create user invoked with dto {}", dto);
    return userService.createUserOnline(dto, image);
  }

  /**
   * Same two-part shape as /online/create, except that the JSON part is named user, maps to
   * AddUserRequestDto and goes to UserService.createUser.
   */
  @Operation(summary = "Create a new User by Trainer or Admin", description = "Creates a user and stores the image as a BLOB in the database.", tags = "User Controller"
          , responses = {
          @ApiResponse(responseCode = "201", description = "User created successfully"),
          @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  })
  @PostMapping(value = "/create", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
  public ResponseEntity<?> createUser(@Parameter(description = "User details as JSON") @Valid @RequestPart("user") AddUserRequestDto dto, @Parameter(description = "Image file", schema = @Schema(type = "string", format = "binary")) @RequestPart("image") MultipartFile image) {
    LOG.debug("Create user invoked with dto {}", dto);
    return userService.createUser(dto, image);
  }

  /**
   * Shares the name updateUser with the progress handler below. The two differ only by path and
   * body type: this one is PUT /{id} with a UserRequestDto.
   */
  @Operation(summary = "Update User", description = "Updates User with the provided details", tags = "User Controller"
          , requestBody = @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "User to be updated", content = @Content(schema = @Schema(implementation = UserRequestDto.class)))
          , responses = {
          @ApiResponse(responseCode = "200", description = "User updated successfully", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class))),
          @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  })
  @PutMapping(value = "/{id}")
  public ResponseEntity<?> updateUser(@Valid @PathVariable Long id, @Valid @RequestBody UserRequestDto dto) {
    LOG.debug("Update user invoked with id {} and dto {}", id, dto);
    return userService.updateUser(id, dto);
  }

  /**
   * Here the user id travels inside StudentProgressUpdateDto rather than in the path.
   * updateAsanaPlan builds the same DTO and calls the same service method, so a change to progress
   * updates affects both endpoints.
   */
  @Operation(summary = "Update User Progress", description = "Updates User Progress with the provided details", tags = "User Controller"
          , requestBody = @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "User to be updated", content = @Content(schema = @Schema(implementation = StudentProgressUpdateDto.class)))
          , responses = {
          @ApiResponse(responseCode = "200", description = "User updated successfully", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class))),
          @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  })
  @PutMapping(value = "/update-progress")
  public ResponseEntity<?> updateUser(@Valid @RequestBody StudentProgressUpdateDto dto) {
    LOG.debug("Update user progress invoked with dto {}", dto);
    return userService.updateUserProgress(dto);
  }

  /**
   * Forwards only the id to UserService.deleteUser. It does not call the separate
   * /delete-asana-plan/{userId} endpoint or rcService.
   */
  @Operation(summary = "Delete User", description = "Deletes User with the provided id", tags = "User Controller", parameters = {
          @Parameter(name = "id", description = "ID of the user", required = true, example = "1")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "User deleted successfully"),
          @ApiResponse(responseCode = "404", description = "User with the provided id not found",
                  content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  })
  @DeleteMapping(value = "/{id}")
  public ResponseEntity<?> deleteUser(@Valid @PathVariable Long id) {
    LOG.debug("Delete user invoked with id {}", id);
    return userService.deleteUser(id);
  }

  /**
   * The only handler here typed as ResponseEntity<Boolean>, so UserService.validateMobileNumber
   * has to return exactly that type. Per the documented 200 response, the result is carried in the
   * body.
   */
  @Operation(summary = "Validate User Mobile Number", description = "Validates User Mobile Number", tags = "User Controller"
          , requestBody = @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "User to be updated", content = @Content(schema = @Schema(implementation = MobileNumberRequestDto.class)))
          , responses = {
          @ApiResponse(responseCode = "200", description = "User Mobile Number validated successfully", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Boolean.class))),
          @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
  })
  @PostMapping(value = "/validate-mobile-number")
  public ResponseEntity<Boolean> validateMobileNumber(@Valid @RequestBody MobileNumberRequestDto requestDto) {
    LOG.debug("Validate Mobile Number invoked with dto {}", requestDto);
    return userService.validateMobileNumber(requestDto);
  }

  /**
   * Uses POST with the same MobileNumberRequestDto as validation, so the number travels in the
   * request body rather than the URL. Only getMobileNumber() is passed to the service.
   */
  @PostMapping("/user-by-mobile-number")
  public ResponseEntity<?> getUserByMobileNumber(@Valid @RequestBody MobileNumberRequestDto requestDto) {
    LOG.debug("getUserByMobileNumber Mobile Number invoked with dto {}", requestDto);
    return userService.getUserByMobileNumber(requestDto.getMobileNumber());
  }

  /**
   * A PATCH with no path variable, so SubscriptionRequestDto alone identifies which user's
   * subscription changes.
   */
  @Operation(summary = "Update User Subscription", description = "Updates User Subscription with the provided details", tags = "User Controller",
          requestBody = @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "User Subscription to be updated", content = @Content(schema = @Schema(implementation = SubscriptionRequestDto.class))),
          responses = {
                  @ApiResponse(responseCode = "200", description = "User updated successfully", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class))),
                  @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
          })
  @PatchMapping(value = "/update-subscription")
  public ResponseEntity<?> updateSubscription(@Valid @RequestBody SubscriptionRequestDto dto) {
    LOG.debug("Update user subscription invoked with dto {}", dto);
    return userService.updateSubscription(dto);
  }

  /**
   * Asana plans are keyed by user. create and update read the user id from UserAsanaPlanDto, while
   * delete and get take it from the path.
   */
  @Operation(summary = "Create Asana Plan", description = "Creates Asana Plan with the provided details", tags = "User Controller",
          requestBody =
          @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "Asana Plan to be created",
                  content = @Content(schema = @Schema(implementation = UserAsanaPlanDto.class))),
          responses = {
                  @ApiResponse(responseCode = "200", description = "Asana Plan created successfully", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class))),
                  @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
          })
  @PostMapping(value = "/create-asana-plan")
  public ResponseEntity<?> createAsanaPlan(@Valid @RequestBody UserAsanaPlanDto dto) {
    LOG.debug("Create Asana Plan invoked with dto {}", dto);
    return rcService.createAsanaPlan(dto);
  }

  /**
   * Progress is reset before the plan is updated: attendance becomes 0 and notes become "". Both
   * run in one transaction, so a failing reset stops the plan update and a failing plan update
   * undoes the reset. Only dto.getUserId() is copied, so the reset always targets the plan's user.
   */
  @Transactional
  @PutMapping(value = "/update-asana-plan")
  public ResponseEntity<?> updateAsanaPlan(@Valid @RequestBody UserAsanaPlanDto dto) {
    LOG.debug("Update Asana Plan invoked with dto {}", dto);
    StudentProgressUpdateDto studentProgressUpdateDto = new StudentProgressUpdateDto();
    studentProgressUpdateDto.setUserId(dto.getUserId());
    studentProgressUpdateDto.setAttendance(0L);
    studentProgressUpdateDto.setProgressNotes("");
    // The ResponseEntity from this reset is discarded. Whatever status the reset reports, only the
    // plan update's response reaches the client.
    userService.updateUserProgress(studentProgressUpdateDto);
    return rcService.updateAsanaPlan(dto);
  }

  /**
   * Looks the plan up by the user's id, the same key that createAsanaPlan and updateAsanaPlan read
   * from UserAsanaPlanDto.
   */
  @DeleteMapping(value = "/delete-asana-plan/{userId}")
  public ResponseEntity<?> deleteAsanaPlan(@Valid @PathVariable Long userId) {
    LOG.debug("Delete Asana Plan invoked with id {}", userId);
    return rcService.deleteAsanaPlan(userId);
  }

  /**
   * Read-only counterpart of the delete above, keyed the same way by the path userId.
   */
  @GetMapping(value = "/get-asana-plan/{userId}")
  public ResponseEntity<?> getAsanaPlan(@Valid @PathVariable Long userId) {
    LOG.debug("Get Asana Plan invoked with id {}", userId);
    return rcService.getAsanaPlan(userId);
  }

  /**
   * Another PATCH with no path variable, so the StatusRequestDto body alone identifies the target
   * of the status change.
   */
  @Operation(summary = "Update User Status", description = "Updates the status of a User with the provided details", tags = "User Controller",
          requestBody = @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "User status to be updated", content = @Content(schema = @Schema(implementation = StatusRequestDto.class))),
          responses = {
                  @ApiResponse(responseCode = "200", description = "User status updated successfully", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class))),
                  @ApiResponse(responseCode = "400", description = "Invalid input", content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
          })
  @PatchMapping(value = "/update-status")
  public ResponseEntity<?> updateStatus(@Valid @RequestBody StatusRequestDto dto) {
    LOG.debug("Update User status invoked with dto {}", dto);
    return userService.updateStatus(dto);
  }

}
