/*
 * Exposes create, update, delete and lookup for videos under /api/videos, delegating each call to
 * VideoService. The handlers wrap the returned DTOs themselves and fix the status codes here: 201
 * for create, 204 for delete and 200 for the rest. Create and update bind multipart form fields
 * into VideoRequestDto by name, and the lookups return VideoResponseDto objects. No handler checks
 * whether a video exists, so any 404 has to come from VideoService throwing and an exception
 * mapping.
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.dto.VideoRequestDto;
import com.pritedor.academy.dto.VideoResponseDto;
import com.pritedor.academy.service.VideoService;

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

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "Videos Controller", description = "API for managing Videos")
@OpenAPIDefinition(info = @Info(title = "Videos API", version = "1.0", description = "API for managing Videos"))
@Validated
@RestController
@RequestMapping(value = "/api/videos")
public class VideoController {

  /**
   * Field-injected and the only collaborator, so everything these endpoints do beyond choosing
   * status codes happens in VideoService.
   */
  @Autowired
  private VideoService videoService;

  @Operation(summary = "Create a new Video", description = "Create a new Video", tags = "Videos Controller", method = "create"
          , requestBody = @RequestBody(required = true, content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = VideoRequestDto.class)))
          , responses = @ApiResponse(description = "Video created", responseCode = "201", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = VideoResponseDto.class)))
  )
  @PostMapping(consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
  public ResponseEntity<VideoResponseDto> create(@ModelAttribute VideoRequestDto dto) {
    return new ResponseEntity<>(videoService.save(dto), HttpStatus.CREATED);
  }

  /**
   * Uses the same form binding as create. The path id selects the video, the form supplies the new
   * values, and the result comes back with 200.
   */
  @Operation(summary = "Update a Video", description = "Update a Video", tags = "Videos Controller"
          , method = "update", parameters = {
          @Parameter(name = "id", description = "ID of the Video to be updated", required = true, example = "1")
  }, requestBody = @RequestBody(required = true, content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = VideoRequestDto.class)))
          , responses = @ApiResponse(description = "Video updated", responseCode = "200", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = VideoResponseDto.class)))
  )
  @PutMapping(value = "/{id}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
  public ResponseEntity<VideoResponseDto> update(@PathVariable Long id, @ModelAttribute VideoRequestDto dto) {
    return ResponseEntity.ok(videoService.update(id, dto));
  }

  /**
   * Once videoService.delete returns normally, the handler sends 204 No Content with no body. A
   * missing id only becomes the documented 404 if the service throws and that exception is mapped.
   */
  @Operation(summary = "Delete a Video", description = "Delete a Video", tags = "Videos Controller", parameters = {
          @Parameter(name = "id", description = "ID of the Video to be deleted", required = true, example = "1")
  }, responses = {
          @ApiResponse(responseCode = "204", description = "Video deleted"),
          @ApiResponse(responseCode = "404", description = "Video not found")
  })
  @DeleteMapping("/{id}")
  public ResponseEntity<Void> delete(@PathVariable Long id) {
    videoService.delete(id);
    return ResponseEntity.noContent().build();
  }

  /**
   * ok() answers 200 with whatever getById returns, so a 404 again depends on VideoService
   * throwing.
   */
  @Operation(summary = "Get a Video", description = "Get a Video", tags = "Videos Controller", parameters = {
          @Parameter(name = "id", description = "ID of the Video", required = true, example = "1")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "Video found", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = VideoResponseDto.class))),
          @ApiResponse(responseCode = "404", description = "Video not found")
  })
  @GetMapping("/{id}")
  public ResponseEntity<VideoResponseDto> getById(@PathVariable Long id) {
    return ResponseEntity.ok(videoService.getById(id));
  }

  /**
   * Takes a JSON array of ids in the body, for example [1,2,3], which is why this lookup uses
   * POST. In this file the short name RequestBody is the imported Swagger annotation, so Spring's
   * is written in full. The method overloads getById and is told apart by path and parameter type.
   */
  @Operation(summary = "Get a list of Videos", description = "Get a list of Videos", tags = "Videos Controller", parameters = {
          @Parameter(name = "ids", description = "IDs of the Videos", required = true, example = "1,2,3")
  }, responses = {
          @ApiResponse(responseCode = "200", description = "Videos found", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, array = @ArraySchema(schema = @Schema(implementation = VideoResponseDto.class)))),
          @ApiResponse(responseCode = "404", description = "Videos not found")
  })
  @PostMapping("/by-ids")
  public ResponseEntity<List<VideoResponseDto>> getById(@org.springframework.web.bind.annotation.RequestBody List<Long> ids) {
    return ResponseEntity.ok(videoService.getByIds(ids));
  }

  /**
   * Returns every video in a single list and takes no paging parameters.
   */
  @Operation(summary = "Get all Videos", description = "Get all Videos", tags = "Videos Controller", responses = {
          @ApiResponse(responseCode = "200", description = "Videos found", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, array = @ArraySchema(schema = @Schema(implementation = VideoResponseDto.class))))
  })
  @GetMapping
  public ResponseEntity<List<VideoResponseDto>> getAll() {
    return ResponseEntity.ok(videoService.getAll());
  }
}
