/*
 * Gathers the text fields and uploaded files for creating an asana video. Lombok adds both
 * constructors, the accessors and a builder.
 */
package com.pritedor.academy.dto;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.multipart.MultipartFile;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class VideoRequestDto {

    /**
     * NotNull and NotEmpty give separate messages for a missing value and an empty string. A
     * string of only spaces still passes.
     */
    @NotNull(message = "Name should not be null")
    @NotEmpty(message = "Asana name is required")
    private String asanaName;

    @NotNull(message = "Code should not be null")
    @NotEmpty(message = "Asana code is required")
    private String asanaCode;

    @NotNull(message = "Description should not be null")
    @NotEmpty(message = "Asana description is required")
    private String asanaDescription;

    /**
     * Only presence is checked here. An empty upload, its size and its content type are not
     * validated.
     */
    @NotNull(message = "Video should not be null")
    private MultipartFile asanaVideo;
    @NotNull(message = "Image should not be null")
    private MultipartFile asanaImage;
}
