/*
 * Exposes trainer operations over HTTP under /api/trainer: dashboard and list queries, counts,
 * certificate download and upload, creating and updating trainers with image and certificate
 * files, status and subscription changes, studio mapping, and time-slot and class lookups. Each
 * handler logs its call and inputs, then hands its bound arguments straight to the injected
 * TrainerService and returns that service's ResponseEntity unchanged, so status codes, bodies and
 * error handling all come from the service. Spring binds and validates inputs before a handler
 * runs, and a failed conversion or @Valid check stops the request before any service call. The
 * swagger annotations only describe the API and do not change behaviour.
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.constants.Status;
import com.pritedor.academy.dto.AdminDashBoardDto;
import com.pritedor.academy.dto.ErrorResponseDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudioShortResponseDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.dto.TrainerAndStudioInfo;
import com.pritedor.academy.dto.TrainerRequestDto;
import com.pritedor.academy.dto.TrainerResponseDto;
import com.pritedor.academy.dto.TrainerShortDto;
import com.pritedor.academy.dto.TrainerStudioMappingRequestDto;
import com.pritedor.academy.dto.TrainerUpdateRequestDto;
import com.pritedor.academy.repository.dto.StudioTrainerGroupDto;
import com.pritedor.academy.repository.dto.TrainerSlotsWithStudio;
import com.pritedor.academy.service.TrainerService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Tag(name = "Trainer Controller", description = "Apis To perform actions on Trainer related data")
@RestController
@RequestMapping(path = "/api/trainer", produces = MediaType.APPLICATION_JSON_VALUE)
@Validated
public class TrainerController {

    /**
     * One static logger is shared by all requests; SLF4J loggers are thread-safe, so concurrent
     * calls can use it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(TrainerController.class);

    /**
     * Field injection means Spring sets this after construction, so the controller only works as a
     * Spring-managed bean; a plain new TrainerController() would leave it null and every handler
     * would throw NullPointerException.
     */
    @Autowired
    private TrainerService trainerService;

    /**
     * Takes no input and returns whatever the service builds for the admin dashboard; the declared
     * AdminDashBoardDto body is documentation only, since the wildcard return type lets the
     * service send any body.
     */
    @Operation(summary = "Get Trainers Overview For Admin Dash Board", description = "Get Trainers Overview For Admin Dash Board",
            tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = AdminDashBoardDto.class)))
            })
    @GetMapping(value = "/overview")
    public ResponseEntity<?> trainersOverview() {
        LOG.info("Overview API called");
        // The service builds the full ResponseEntity, including its status code, so this handler
        // cannot change the outcome.
        return trainerService.getTrainersDetailsForAdminDashBoard();
    }

    /**
     * studioId, page and size all default to 0 when absent, so a bare GET /api/trainer/all calls
     * getStudioTrainers(0, 0, 0); how a zero studio id or zero page size is treated is left
     * entirely to the service. Example: ?studioId=3&page=2 passes (3, 2, 0).
     */
    @Operation(summary = "Get All Trainers information with studio name", description = "Get All Trainers information with studio name, supports pagination",
            tags = "Trainer Controller",
            parameters = {
                    @Parameter(name = "page", description = "Page number for pagination, default value 0", example = "0"),
                    @Parameter(name = "size", description = "Page size for pagination, default value 0", example = "0")
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "List of Trainer details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    array = @ArraySchema(schema = @Schema(implementation = TrainerShortDto.class))))
            })
    @GetMapping(value = "/all")
    public ResponseEntity<?> getAllTrainers(@Valid @RequestParam(defaultValue = "0") long studioId,
                                            @RequestParam(defaultValue = "0") int page,
                                            @RequestParam(defaultValue = "0") int size) {
        LOG.info("List all Trainers API called");
        // Logs the values after defaults were applied, so the log shows 0 for omitted parameters
        // rather than their absence.
        LOG.info("studioId {} page {} size {}", studioId, page, size);
        return trainerService.getStudioTrainers(studioId, page, size);
    }

    /**
     * One of only three handlers with a typed body, together with the status count and the trainer
     * list; it returns the service's Long count unchanged.
     */
    @Operation(summary = "Get Trainers count", tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer count found",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Integer.class)))
            })
    @GetMapping(value = "/count")
    public ResponseEntity<Long> getTrainersCount() {
        LOG.info("Count all Trainers API called");
        return trainerService.getTrainerCount();
    }

    /**
     * The status path segment is converted to the Status enum by Spring before the method runs, so
     * a value that names no constant fails binding and the service is never called. page defaults
     * to 0 and size to 10 here, unlike /all, where size defaults to 0.
     */
    @Operation(summary = "Get All Trainers information with studio name for given Status", description = "Get All Trainers information with studio name for given Status, supports pagination",
            tags = "Trainer Controller",
            parameters = {
                    @Parameter(name = "status", description = "Trainer Status", required = true),
                    @Parameter(name = "page", description = "Page number for pagination, default value 0", example = "0"),
                    @Parameter(name = "size", description = "Page size for pagination, default value 10", example = "10")
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    array = @ArraySchema(schema = @Schema(implementation = TrainerShortDto.class))))
            })
    @GetMapping(value = "/status/{status}")
    public ResponseEntity<?> getAllByStatus(@Valid @PathVariable Status status,
                                            @RequestParam(defaultValue = "0") int page,
                                            @RequestParam(defaultValue = "10") int size) {
        LOG.info("List all Trainers by status API called");
        LOG.info("status {} page {} size {}", status, page, size);
        return trainerService.getStudioTrainersByStatus(status, page, size);
    }

    /**
     * Uses the same enum conversion as the status listing; /status/X/count is routed here and not
     * to the listing because the extra literal segment makes it a different pattern.
     */
    @Operation(summary = "Get Trainers count by status", tags = "Trainer Controller",
            parameters = {
                    @Parameter(name = "status", description = "Trainer Status", required = true)
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer count found",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Integer.class)))
            })
    @GetMapping(value = "/status/{status}/count")
    public ResponseEntity<Long> getTrainersCountByStatus(@Valid @PathVariable Status status) {
        LOG.info("Count all Trainers by status API called");
        LOG.info("status {}", status);
        return trainerService.getTrainerCountByStatus(status);
    }

    /**
     * userId must convert to Long, so a non-numeric segment fails binding. The service decides
     * what the certificate response holds, and the schema declares a byte string.
     */
    @Operation(summary = "Get Certificate for Trainer", description = "Get Certificate for Trainer for given studio trainer id",
            parameters = @Parameter(name = "userId", description = "User Id", required = true, example = "1"),
            tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(type = "string", format = "byte")))
            })
    @GetMapping(value = "/{userId}/certificate")
    public ResponseEntity<?> downloadCertificate(@Valid @PathVariable Long userId) {
        LOG.info("Download Certificate API called for id {}", userId);
        return trainerService.getCertificate(userId);
    }

    @Operation(summary = "Upload Certificate for Trainer", description = "Upload Certificate for Trainer for given studio trainer id",
            parameters = @Parameter(name = "userId", description = "User Id", required = true, example = "1"),
            tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = TrainerResponseDto.class)))
            })
    @PatchMapping(value = "/{userId}/certificate")
    public ResponseEntity<?> uploadCertificate(@Valid @PathVariable Long userId,
                                               @Parameter(description = "certificate file", schema = @Schema(type = "string", format = "binary")) @RequestPart("certificate") MultipartFile certificate) {
        LOG.info("Upload Certificate API called for id {}", userId);
        return trainerService.uploadCertificate(userId, certificate);
    }

    /**
     * GET /{userId} is the most general single-segment route; the literal GET routes noted on the
     * class are chosen before it.
     */
    @Operation(summary = "Get Trainer information by user id", description = "Get Trainer information by user id",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "User Id", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = TrainerResponseDto.class)))
            })
    @GetMapping(value = "/{userId}")
    public ResponseEntity<?> getTrainerById(@Valid @PathVariable Long userId) {
        LOG.info("Get Trainer API called for id {}", userId);
        return trainerService.getTrainerById(userId);
    }

    @Operation(summary = "Add a new Trainer", description = "Add a new Trainer with the provided details",
            tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer added successfully",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Long.class))),
                    @ApiResponse(responseCode = "400", description = "Invalid input",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @PostMapping(value = "/add", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public ResponseEntity<?> addTrainer(@Parameter(description = "Trainer Details as JSON") @Valid @RequestPart("trainerInfo") TrainerRequestDto trainerDto,
                                        @Parameter(description = "Image file", schema = @Schema(type = "string", format = "binary")) @RequestPart("image") MultipartFile image,
                                        @Parameter(description = "certificate file", schema = @Schema(type = "string", format = "binary")) @RequestPart("certificate") MultipartFile certificate) {
        // The DTO is logged through its toString, so whatever that method prints ends up in the
        // log.
        LOG.info("Add Trainer API called {}", trainerDto);
        return trainerService.saveTrainer(trainerDto, image, certificate);
    }

    /**
     * The path id is passed unchanged to getUserCountByTrainer; its parameter description says it
     * identifies the trainer record rather than the user, despite the userId name.
     */
    @Operation(summary = "Get User count for given studio trainer user id ", description = "Get User count for given studio trainer user id ",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "ID of the trainer id (not user Id)", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "StudioTrainerGroupDto details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = StudioTrainerGroupDto.class)))
            })
    @GetMapping(value = "/{userId}/user-count")
    public ResponseEntity<?> getUserCountByTrainerId(@Valid @PathVariable Long userId) {
        LOG.info("Get User count API called for id {}", userId);
        return trainerService.getUserCountByTrainer(userId);
    }

    @Operation(summary = "Update Trainer Subscription", description = "Updates Trainer Subscription with the provided details",
            tags = "Trainer Controller",
            requestBody = @RequestBody(
                    description = "Trainer Subscription to be updated",
                    content = @Content(schema = @Schema(implementation = SubscriptionRequestDto.class))
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer updated successfully",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Integer.class))),
                    @ApiResponse(responseCode = "400", description = "Invalid input",
                            content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @PatchMapping(value = "/update-subscription")
    public ResponseEntity<?> updateSubscription(@Valid @org.springframework.web.bind.annotation.RequestBody SubscriptionRequestDto dto) {
        LOG.info("Update user subscription invoked with dto {}", dto);
        return trainerService.updateSubscription(dto);
    }

    /**
     * Binds the same way as the subscription update: the JSON body goes into StatusRequestDto,
     * bean validation runs first, and then the service returns its own response.
     */
    @Operation(summary = "Update Trainer Status", description = "Updates the status of a trainer with the provided details",
            tags = "Trainer Controller",
            requestBody = @RequestBody(
                    description = "Trainer status to be updated",
                    content = @Content(schema = @Schema(implementation = StatusRequestDto.class))
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer status updated successfully",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Integer.class))),
                    @ApiResponse(responseCode = "400", description = "Invalid input",
                            content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @PatchMapping(value = "/update-status")
    public ResponseEntity<?> updateStatus(@Valid @org.springframework.web.bind.annotation.RequestBody StatusRequestDto dto) {
        LOG.info("Update trainer status invoked with dto {}", dto);
        return trainerService.updateStatus(dto);
    }

    /**
     * The only handler that logs nothing; it passes userId straight to getStudiosByTrainerId.
     */
    @Operation(summary = "Get Associated Studios for trainer", description = "Get Associated Studios for trainer",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "Trainer User Id", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio details",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = StudioShortResponseDto.class)))
            })
    @GetMapping(value = "/{userId}/studio")
    public ResponseEntity<?> getStudiosByTrainerId(@Valid @PathVariable Long userId) {
        return trainerService.getStudiosByTrainerId(userId);
    }

    /**
     * The /time-slots/free and /time-slots/all routes each have an extra literal segment, so they
     * do not collide with /{userId}/time-slots.
     */
    @Operation(summary = "Get Free Time Slots to choose for trainer", description = "Get Free Time Slots for trainer, which help to choose only available time slots while creating trainer",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "Trainer User Id", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Time Slots",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    array = @ArraySchema(schema = @Schema(implementation = String.class))))
            })
    @GetMapping(value = "/{userId}/time-slots/free")
    public ResponseEntity<?> getFreeTimeSlots(@Valid @PathVariable Long userId) {
        LOG.info("Get Free Time Slots API called for id {}", userId);
        return trainerService.getFreeTimeSlotsToChooseTrainer(userId);
    }

    /**
     * studioId is bound from the query parameter named studio-id. It is optional, so when it is
     * absent null is passed to trainerTimeSlots and the service decides what a missing studio
     * means. Example: /api/trainer/7/time-slots?studio-id=2 calls trainerTimeSlots(7, 2).
     */
    @Operation(summary = "Get Trainer Available Time Slots to map with user", description = "Get Trainer Available Time Slots to map with user, use this API to get available time slots for trainer",
            tags = "Trainer Controller",
            parameters = {
                    @Parameter(name = "userId", description = "Path variable, Trainer User Id", required = true, example = "1"),
                    @Parameter(name = "studioId", description = "Query param, Studio Id", example = "", required = false)
            },
            responses = {
                    @ApiResponse(responseCode = "200", description = "Time Slots",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    array = @ArraySchema(schema = @Schema(implementation = String.class))))
            })
    @GetMapping(value = "/{userId}/time-slots")
    public ResponseEntity<?> getTrainerAvailableSlot(@Valid @PathVariable Long userId,
                                                     @RequestParam(name = "studio-id", required = false) @Valid Long studioId) {
        LOG.info("Get Trainer Available Time Slots API called for id {}", userId);
        return trainerService.trainerTimeSlots(userId, studioId);
    }

    /**
     * Returns every slot of the trainer with studio id and name, per the declared
     * TrainerSlotsWithStudio element type.
     */
    @Operation(summary = "Get Trainer's All Time Slots", description = "Get Trainer's All Time Slots, with studio id and name",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "Path variable, Trainer User Id", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Time Slots",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    array = @ArraySchema(schema = @Schema(implementation = TrainerSlotsWithStudio.class))))
            })
    @GetMapping(value = "/{userId}/time-slots/all")
    public ResponseEntity<?> getTrainerSlotsByStudio(@Valid @PathVariable Long userId) {
        LOG.info("Get Trainer All Time Slots API called for id {}", userId);
        return trainerService.getTrainerSlotsByStudio(userId);
    }

    /**
     * Delegates with the user id only and takes no filtering parameters.
     */
    @Operation(summary = "Get Trainer Schedule classes count", description = "Get Trainer Schedule classes count",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "Path variable, Trainer User Id", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Time Slots",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = String.class)))
            })
    @GetMapping(value = "/{userId}/classes/count")
    public ResponseEntity<?> getClassCountByTrainerId(@Valid @PathVariable Long userId){
        LOG.info("Get Trainer Schedule classes count API called for id {}", userId);
        return trainerService.getClassCountByTrainerId(userId);
    }

    /**
     * time-slot is an optional query parameter passed as a raw String; when absent it arrives as
     * null, and any format rules for it belong to the service.
     */
    @Operation(summary = "Get Trainer Schedule classes", description = "Get Trainer Schedule classes",
            tags = "Trainer Controller",
            parameters = @Parameter(name = "userId", description = "Path variable, Trainer User Id", required = true, example = "1"),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Time Slots",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = String.class)))
            })
    @GetMapping(value = "/{userId}/classes")
    public ResponseEntity<?> getClassesByTrainerId(@Valid @PathVariable Long userId,
                                                   @RequestParam(name = "time-slot",required = false) @Valid String timeSlot){
        LOG.info("Get Trainer Schedule classes API called for id {}", userId);
        return trainerService.getClassesByTrainerId(userId, timeSlot);
    }

    /**
     * Takes no input. The response generic type is fixed to a list of TrainerAndStudioInfo, so
     * unlike the wildcard handlers the service must return exactly that type.
     */
    @Operation(summary = "Get Active Trainers List with associated studio details", description = "Get Active Trainers List with associated studio details, can use to display trainer in drop down list",
            tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer List",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = TrainerAndStudioInfo.class)))
            })
    @GetMapping(value = "/list")
    public ResponseEntity<List<TrainerAndStudioInfo>> getTrainerList(){
        LOG.info("Get Trainer List API called");
        return trainerService.getTrainerList();
    }

    /**
     * PUT with a JSON body that is bound and validated like the other request-body handlers, then
     * passed to mapTrainerToStudio.
     */
    @Operation(summary = "Map Trainer to Studio", description = "Map Trainer to Studio",
            tags = "Trainer Controller",
            requestBody = @RequestBody(
                    description = "Trainer Studio Mapping to be updated",
                    content = @Content(schema = @Schema(implementation = TrainerStudioMappingRequestDto.class))
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer Mapping successfully",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Integer.class))),
                    @ApiResponse(responseCode = "400", description = "Invalid input",
                            content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @PutMapping(value = "/map")
    public ResponseEntity<?> mapTrainerToStudio(@Valid @org.springframework.web.bind.annotation.RequestBody TrainerStudioMappingRequestDto dto){
        LOG.info("Map Trainer to Studio API called for dto {}", dto);
        return trainerService.mapTrainerToStudio(dto);
    }

    @Operation(summary = "Update Trainer", description = "Update Trainer, use this API to update trainer details and image and certificate files",
            tags = "Trainer Controller",
            responses = {
                    @ApiResponse(responseCode = "200", description = "Trainer updated successfully",
                            content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE,
                                    schema = @Schema(implementation = Integer.class))),
                    @ApiResponse(responseCode = "400", description = "Invalid input",
                            content = @Content(schema = @Schema(implementation = ErrorResponseDto.class)))
            })
    @PutMapping(value = "/{userId}/update")
    public ResponseEntity<?> updateTrainer(@Parameter(name = "userId", description = "Trainer User Id", required = true, example = "1")
                                               @Valid @PathVariable Long userId,
                                           @Parameter(description = "Trainer Details as JSON") @Valid @RequestPart("trainerInfo") TrainerUpdateRequestDto dto,
                                           @Parameter(description = "Image file", schema = @Schema(type = "string", format = "binary")) @RequestPart("image") MultipartFile image,
                                           @Parameter(description = "certificate file", schema = @Schema(type = "string", format = "binary")) @RequestPart("certificate") MultipartFile certificate){
        // Only the id is logged here, not the DTO.
        LOG.info("Update Trainer API called for id {}", userId);
        // Passes the URL id, the validated details and both files in one call, and the service
        // returns the complete response.
        return trainerService.updateTrainer(userId, dto, image, certificate);
    }

}
