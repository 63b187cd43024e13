/*
 * Manages the records that the API text describes as mapping users to studios and trainers under
 * /api/studio-users: single and bulk add, filtered find, update, single and bulk delete, and
 * lookup or delete by record id. Every handler logs at most a debug line and passes its input to
 * StudioUserService, returning that service's ResponseEntity unchanged, so statuses and bodies are
 * set there, not by the Swagger annotations. Spring's @RequestBody is written out fully because
 * Swagger's RequestBody is the imported one. Literal paths such as /all, /delete and /delete-all
 * outrank the {id} pattern, so those requests never reach getById or delete(Long).
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.dto.AddStudioUserRequestDto;
import com.pritedor.academy.dto.ErrorResponseDto;
import com.pritedor.academy.dto.StudioUserRequestDto;
import com.pritedor.academy.dto.StudioUserResponseDto;
import com.pritedor.academy.service.StudioUserService;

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
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/studio-users")
@Tag(name = "Studio User Management", description = "APIs for managing studio-user relationships")
@Validated
public class StudioUserController {

    /**
     * A shared static logger; the {} placeholders defer formatting of the DTOs until debug logging
     * is actually enabled.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StudioUserController.class);

    /**
     * The only collaborator; the controller holds no per-request state, so the singleton bean can
     * serve concurrent calls.
     */
    @Autowired
    private StudioUserService studioUserService;

    /**
     * This create and the list-taking create below share a name but are distinct overloads chosen
     * by parameter type, bound to the separate routes /add and /add-all.
     */
    @Operation(
            summary = "Add a new studio user",
            tags = "Studio User Management",
            requestBody = @RequestBody(
                    description = "Studio to be added",
                    content = @Content(schema = @Schema(implementation = AddStudioUserRequestDto.class))
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio User added"),
                    @ApiResponse(responseCode = "400", description = "Bad request")
            }
    )
    @PostMapping("/add")
    public ResponseEntity<?> create(@Valid @org.springframework.web.bind.annotation.RequestBody AddStudioUserRequestDto dto) {
        LOG.debug("Add Studio User api invoked");
        return studioUserService.create(dto);
    }

    @Operation(
            summary = "Get All Studio Users Map Details",
            tags = "Studio User Management",
            requestBody = @RequestBody(
                    description = "Input to get Studio User map details",
                    content = @Content(schema = @Schema(implementation = StudioUserRequestDto.class))
            ),
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "Trainer details",
                            content = @Content(
                                    mediaType = "application/json",
                                    array = @ArraySchema(schema = @Schema(implementation = StudioUserResponseDto.class))
                            )
                    ),
                    @ApiResponse(responseCode = "400", description = "Bad request")
            }
    )
    @PostMapping("/find-all")
    public ResponseEntity<?> getBy(@Valid @org.springframework.web.bind.annotation.RequestBody StudioUserRequestDto dto) {
        // Uses POST so that the filter criteria can travel in a validated JSON body; the same
        // StudioUserRequestDto type also keys the deletes below.
        LOG.debug("Get Studio users api invoked {}", dto);
        return studioUserService.getBy(dto);
    }

    @Operation(
            summary = "Add a new studio, trainer and user map",
            description = "Map Users with Studio and Trainers",
            tags = "Studio User Management",
            requestBody = @RequestBody(
                    content = @Content(
                            mediaType = "application/json",
                            array = @ArraySchema(schema = @Schema(implementation = AddStudioUserRequestDto.class))
                    )
            ),
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "User studio maps added successfully",
                            content = @Content(
                                    mediaType = "application/json",
                                    array = @ArraySchema(schema = @Schema(implementation = Long.class))
                            )
                    ),
                    @ApiResponse(
                            responseCode = "400",
                            description = "Invalid input",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = ErrorResponseDto.class))
                    )
            }
    )
    @PostMapping("/add-all")
    public ResponseEntity<?> create(@Valid @org.springframework.web.bind.annotation.RequestBody List<AddStudioUserRequestDto> studioUsers) {
    	// The guard skips the debug call entirely when debug is off; when it is on, the whole list
    	// is rendered through each element's toString, which can be long for large batches.
    	if (LOG.isDebugEnabled()) {
            LOG.debug("Add Studio users api invoked {}", studioUsers);
    	}
    	
        // The whole list goes to the service in one call, so whether one bad element stops the
        // rest of the batch is decided there, not here.
        return studioUserService.create(studioUsers);
    }

    @Operation(
            summary = "Update studio, trainer and user map",
            description = "Update Users with Studio and Trainers maps and status",
            tags = "Studio User Management",
            requestBody = @RequestBody(
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = AddStudioUserRequestDto.class)
                    )
            ),
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "User studio map added successfully",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Long.class)
                            )
                    ),
                    @ApiResponse(
                            responseCode = "400",
                            description = "Invalid input",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = ErrorResponseDto.class))
                    )
            }
    )
    @PutMapping("/update")
    public ResponseEntity<?> update(@Valid @org.springframework.web.bind.annotation.RequestBody AddStudioUserRequestDto dto) {
        // Update takes the same AddStudioUserRequestDto as add, and nothing in the path identifies
        // the record, so the body is the only input telling the service what to change.
        LOG.debug("Update Studio User invoked {}", dto);
        return studioUserService.update(dto);
    }

    @Operation(
            summary = "Delete studio, trainer and user map",
            description = "Delete Users with Studio and Trainers maps and status",
            tags = "Studio User Management",
            requestBody = @RequestBody(
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = AddStudioUserRequestDto.class)
                    )
            ),
            responses = {
                    @ApiResponse(
                            responseCode = "204",
                            description = "Deleted user studio map added successfully",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Long.class)
                            )
                    ),
                    @ApiResponse(
                            responseCode = "400",
                            description = "Invalid input",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = ErrorResponseDto.class))
                    )
            }
    )
    @DeleteMapping("/delete")
    public ResponseEntity<?> deleteBy(@Valid @org.springframework.web.bind.annotation.RequestBody StudioUserRequestDto dto) {
        // A DELETE that carries a JSON body; the filter DTO is passed on as it is, and the service
        // interprets which records it refers to.
        LOG.debug("Delete Studio User invoked {}", dto);
        return studioUserService.delete(dto);
    }
    
    /**
     * The bulk counterpart of deleteBy above: same method name, a different overload, bound to
     * /delete-all with a list body.
     */
    @Operation(
            summary = "Delete set of studio, trainer and user map",
            description = "Delete set ofUsers with Studio and Trainers maps and status",
            tags = "Studio User Management",
            requestBody = @RequestBody(
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = AddStudioUserRequestDto.class)
                    )
            ),
            responses = {
                    @ApiResponse(
                            responseCode = "204",
                            description = "Deleted user studio maps added successfully",
                            content = @Content(
                                    mediaType = "application/json",
                                    array = @ArraySchema(schema = @Schema(implementation = Long.class))
                            )
                    ),
                    @ApiResponse(
                            responseCode = "400",
                            description = "Invalid input",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = ErrorResponseDto.class))
                    )
            }
    )
    @DeleteMapping("/delete-all")
    public ResponseEntity<?> deleteBy(@Valid @org.springframework.web.bind.annotation.RequestBody List<StudioUserRequestDto> dtos) {
    	if (LOG.isDebugEnabled()) {
            LOG.debug("Delete Studio Users invoked {}", dtos);
    	}
        // Calls deleteAll rather than delete, so bulk and single deletes take separate service
        // methods.
        return studioUserService.deleteAll(dtos);
    }
    
    /**
     * The id is the mapping record's own id, not a user id, as the parameter text states; passing
     * a user id would look up an unrelated mapping or none at all.
     */
    @Operation(
            summary = "Get Studio User map details by Id",
            tags = "Studio User Management",
            parameters = @Parameter(
                    name = "id",
                    description = "studio user id (not user Id)",
                    required = true,
                    example = "1"
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio deleted"),
                    @ApiResponse(responseCode = "404", description = "Studio not found")
            }
    )
    @GetMapping("/{id}")
    public ResponseEntity<?> getById(@Valid @PathVariable Long id) {
        return studioUserService.getById(id);
    }
    
    @Operation(
            summary = "Delete Studio User map details by Id",
            tags = "Studio User Management",
            parameters = @Parameter(
                    name = "id",
                    description = "studio user id (not user Id)",
                    required = true,
                    example = "1"
            ),
            responses = {
                    @ApiResponse(responseCode = "200", description = "Studio deleted"),
                    @ApiResponse(responseCode = "404", description = "Studio not found")
            }
    )
    @DeleteMapping("/{id}")
    public ResponseEntity<?> delete(@Valid @PathVariable Long id) {
        // Removes a record by the same record id that getById accepts; the Long argument selects
        // the service's delete(Long) overload rather than the one taking a StudioUserRequestDto.
        LOG.debug("Delete Studio user by id {}", id);
        return studioUserService.delete(id);
    }

    @GetMapping("/all")
    public ResponseEntity<?> getAll() {
    	// Takes no paging or filter input, so the response holds whatever full set the service
    	// returns; use find-all with a StudioUserRequestDto to narrow the result.
    	LOG.debug("Get all Studio users invoked");
        return studioUserService.getAll();
    }
    
}
