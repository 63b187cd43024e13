/*
 * Exposes studio management under /api/studios: paged listing, count, lookup, add, update and
 * delete by id, plus partial updates of subscription and status. Every handler at most writes a
 * debug log line and hands its arguments to StudioService, returning that service's ResponseEntity
 * unchanged, so status codes and bodies are decided there. Request bodies are bean-validated
 * before the service is called, and the class-level @Validated turns on method-level constraint
 * checks for parameters. The Swagger annotations only describe the API; they do not change routing
 * or the responses actually sent.
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.dto.ErrorResponseDto;
import com.pritedor.academy.dto.StatusRequestDto;
import com.pritedor.academy.dto.StudioRequestDto;
import com.pritedor.academy.dto.StudioResponseDto;
import com.pritedor.academy.dto.SubscriptionRequestDto;
import com.pritedor.academy.service.StudioService;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Studio Controller", description = "API for managing studios")
@OpenAPIDefinition(info = @Info(title = "Studio API", version = "1.0", description = "API for managing studios"))
@RestController
@RequestMapping("/api/studios")
@Validated
public class StudioController {
    
    /**
     * A single static logger is shared by all requests; the {} placeholders mean arguments,
     * including DTO toString output, are formatted only when debug logging is enabled.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StudioController.class);
    
	/**
	 * Field-injected service that receives every call; the controller keeps no other state, so the
	 * one singleton instance can serve concurrent requests.
	 */
	@Autowired
	private StudioService studioService;

    @Operation(
            summary = "Get All Studios Details",
            description = "Get All Studio Details",
            tags = "Studio Controller",
            parameters = {
                    @Parameter(
                            name = "page",
                            description = "Page number for pagination, default value 0",
                            example = "0"
                    ),
                    @Parameter(
                            name = "size",
                            description = "Page size for pagination, default value 10",
                            example = "10"
                    )
            },
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "List of Studio details",
                            content = @Content(
                                    mediaType = "application/json",
                                    array = @ArraySchema(schema = @Schema(implementation = StudioResponseDto.class))
                            )
                    )
            }
    )
    @GetMapping
    public ResponseEntity<?> getAllStudios(
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size
    ) {
        // Both values arrive unchecked: a request with no query parameters logs page 0 and size
        // 10, and a negative or zero size is passed to the service as it is.
        LOG.debug("List all studios api for page {} and size {}", page, size);
        return studioService.getAllStudios(page, size);
    }

    /**
     * GET /api/studios/count reaches this method rather than getStudioById because Spring ranks a
     * literal path segment above the {id} pattern; otherwise "count" would fail conversion to
     * Long.
     */
    @Operation(
            summary = "Get Studio count",
            tags = "Studio Controller",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Studio count found",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Integer.class)
                            )
                    )
            }
    )
    @GetMapping("/count")
    public ResponseEntity<Long> getStudioCount() {
        // The body is typed as Long here, whereas the other handlers use a wildcard so that the
        // service can return different body types.
        return studioService.getStudioCount();
    }

    @Operation(
            summary = "Get Studio details by Id",
            tags = "Studio Controller",
            parameters = @Parameter(
                    name = "id",
                    description = "ID of the studio",
                    required = true,
                    example = "1"
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studios found"),
                    @ApiResponse(responseCode = "404", description = "Studios not found")
            }
    )
    @GetMapping("/{id}")
    public ResponseEntity<?> getStudioById(@Valid @PathVariable Long id) {
        // A non-numeric id fails conversion to Long, and Spring answers 400 before this method
        // runs; this method itself never produces the documented 404, so any 404 must come from
        // the service's response.
        LOG.debug("Studio by id {} api", id);
        return studioService.getStudioById(id);
    }

    @Operation(
            summary = "Add a new studio",
            tags = "Studio Controller",
            requestBody = @RequestBody(
                    description = "Studio to be added",
                    content = @Content(schema = @Schema(implementation = StudioRequestDto.class))
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio added"),
                    @ApiResponse(responseCode = "400", description = "Bad request"),
                    @ApiResponse(responseCode = "409", description = "Studio already exists")
            }
    )
    @PostMapping("/add")
    public ResponseEntity<?> addStudio(@Valid @org.springframework.web.bind.annotation.RequestBody StudioRequestDto studio) {
        // If validation of StudioRequestDto fails, Spring rejects the request with
        // MethodArgumentNotValidException and the service is never reached.
        return studioService.addStudio(studio);
    }

    @Operation(
            summary = "Update a studio",
            tags = "Studio Controller",
            parameters = @Parameter(
                    name = "id",
                    description = "ID of the studio to update",
                    required = true,
                    example = "1"
            ),
            requestBody = @RequestBody(
                    description = "Studio to be updated",
                    content = @Content(schema = @Schema(implementation = StudioRequestDto.class))
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio updated"),
                    @ApiResponse(responseCode = "400", description = "Bad request"),
                    @ApiResponse(responseCode = "404", description = "Studio not found")
            }
    )
    @PutMapping("/{id}")
    public ResponseEntity<?> updateStudio(@Valid @PathVariable Long id, @Valid @org.springframework.web.bind.annotation.RequestBody StudioRequestDto studio) {
        // The path id and the body are passed separately; this method does not compare the id with
        // any id the body may carry, so any reconciliation happens in the service.
        return studioService.updateStudio(id, studio);
    }

    @Operation(
            summary = "Delete a studio by Id",
            tags = "Studio Controller",
            parameters = @Parameter(
                    name = "id",
                    description = "ID of the studio to delete",
                    required = true,
                    example = "1"
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio deleted"),
                    @ApiResponse(responseCode = "404", description = "Studio not found")
            }
    )
    @DeleteMapping("/{id}")
    public ResponseEntity<?> deleteStudio(@Valid @PathVariable Long id) {
        // Deletion is keyed only by the path id; nothing is looked up or checked before
        // delegating, so an unknown id is handled entirely by the service.
        return studioService.deleteStudio(id);
    }

    /**
     * There is no path variable on this PATCH: everything the service needs comes from the
     * validated SubscriptionRequestDto body.
     */
    @Operation(
            summary = "Update Studio Subscription",
            description = "Updates Studio Subscription with the provided details",
            tags = "Studio Controller",
            requestBody = @RequestBody(
                    description = "Studio Subscription to be updated",
                    content = @Content(schema = @Schema(implementation = SubscriptionRequestDto.class))
            ),
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Studio updated successfully",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = Integer.class))
                    ),
                    @ApiResponse(
                            responseCode = "400",
                            description = "Invalid input",
                            content = @Content(schema = @Schema(implementation = ErrorResponseDto.class))
                    )
            }
    )
    @PatchMapping("/update-subscription")
    public ResponseEntity<?> updateSubscription(@Valid @org.springframework.web.bind.annotation.RequestBody SubscriptionRequestDto dto) {
        // The DTO is logged through its toString, which is evaluated only when debug logging is
        // on.
        LOG.debug("Update user subscription invoked with dto {}", dto);
        return studioService.updateSubscription(dto);
    }

    @Operation(summary = "Update Studio Status",
            description = "Updates the status of a Studio with the provided details",
            tags = "Studio Controller",
            requestBody = @RequestBody(
                    description = "Studio status to be updated",
                    content = @Content(schema = @Schema(implementation = StatusRequestDto.class))
            ), responses = {
            @ApiResponse(
                    responseCode = "200",
                    description = "Studio status updated successfully",
                    content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class))
            ),
            @ApiResponse(
                    responseCode = "400",
                    description = "Invalid input",
                    content = @Content(schema = @Schema(implementation = ErrorResponseDto.class))
            )
    })
    @PatchMapping("/update-status")
    public ResponseEntity<?> updateStatus(@Valid @org.springframework.web.bind.annotation.RequestBody StatusRequestDto dto) {
        LOG.debug("Update Studio status invoked with dto {}", dto);

        // Follows the same shape as updateSubscription: a validated body, a debug log line, then
        // delegation with the response returned as it is.
        return studioService.updateStatus(dto);
    }

}
