/*
 * Maps between video upload requests, Video entities and their response DTOs. Uploaded files
 * become raw byte arrays on the entity, while responses carry only the id and text fields.
 */
package com.pritedor.academy.mappers;

import com.pritedor.academy.dto.VideoRequestDto;
import com.pritedor.academy.dto.VideoResponseDto;
import com.pritedor.academy.entity.Video;

import java.io.IOException;

import org.springframework.stereotype.Component;

@Component
public class VideoMapper {
    /**
     * Reading the upload bytes can throw IOException, which is passed to the caller. A missing
     * video or image stays null instead of failing.
     */
    public Video toEntity(VideoRequestDto dto) throws IOException {
        return Video.builder()
                .asanaName(dto.getAsanaName())
                .asanaCode(dto.getAsanaCode())
                .asanaDescription(dto.getAsanaDescription())
                .asanaVideo(dto.getAsanaVideo() != null ? dto.getAsanaVideo().getBytes() : null)
                .asanaImage(dto.getAsanaImage() != null ? dto.getAsanaImage().getBytes() : null)
                .build();
    }

    /**
     * Video and image bytes are not included, which keeps the response small.
     */
    public VideoResponseDto toDto(Video video) {
        return VideoResponseDto.builder()
                .id(video.getId())
                .asanaName(video.getAsanaName())
                .asanaCode(video.getAsanaCode())
                .asanaDescription(video.getAsanaDescription())
                .build();
    }
}
