/*
 * Stores and serves asana videos. Requests are mapped to Video entities, with the file name and
 * content type taken from the uploaded multipart video, and saved entities are mapped back to
 * response DTOs. Lookups by id throw ResourceNotFoundException. getByIds returns its results in
 * the order the ids were requested.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.VideoRequestDto;
import com.pritedor.academy.dto.VideoResponseDto;
import com.pritedor.academy.entity.Video;
import com.pritedor.academy.exception.ResourceNotFoundException;
import com.pritedor.academy.exception.VideoSaveOrUpdateException;
import com.pritedor.academy.mappers.VideoMapper;
import com.pritedor.academy.repository.VideoRepository;
import com.pritedor.academy.service.VideoService;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VideoServiceImpl implements VideoService {

    @Autowired
    private VideoRepository videoRepository;

    @Autowired
    private VideoMapper videoMapper;

    @Override
    public VideoResponseDto save(VideoRequestDto videoRequestDto) {
        Video video = null;
        // The mapper can throw IOException while reading the upload; it is wrapped in
        // VideoSaveOrUpdateException, with the request text in the message.
        try {
            video = videoMapper.toEntity(videoRequestDto);
            // Set file name and content type of the uploaded video
            video.setFileName(videoRequestDto.getAsanaVideo().getOriginalFilename());
            video.setContentType(videoRequestDto.getAsanaVideo().getContentType());
        } catch (IOException e) {
            throw new VideoSaveOrUpdateException("Failed to save Video ["+videoRequestDto+"]", e);
        }
        return videoMapper.toDto(videoRepository.save(video));
    }

    @Override
    public VideoResponseDto getById(Long id) {
        Video video = videoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Video not found", "for id", id.toString()));
        return videoMapper.toDto(video);
    }

    @Override
    public List<VideoResponseDto> getAll() {
        return videoRepository.findAll().stream().map(videoMapper::toDto).collect(Collectors.toList());
    }

    @Override
    public VideoResponseDto update(Long id, VideoRequestDto videoRequestDto) {
        Video existing = videoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Video not found", "for id", id.toString()));
        // Name, code and description are always overwritten, so null values in the request clear
        // them.
        existing.setAsanaName(videoRequestDto.getAsanaName());
        existing.setAsanaCode(videoRequestDto.getAsanaCode());
        existing.setAsanaDescription(videoRequestDto.getAsanaDescription());
        try {
            // The image and the video are replaced only when a new file is supplied. A new video
            // replaces its bytes, file name and content type together.
            if (videoRequestDto.getAsanaImage() != null) {
                existing.setAsanaImage(videoRequestDto.getAsanaImage().getBytes());
            }
            if (videoRequestDto.getAsanaVideo() != null) {
                existing.setAsanaVideo(videoRequestDto.getAsanaVideo().getBytes());
                existing.setFileName(videoRequestDto.getAsanaVideo().getOriginalFilename());
                existing.setContentType(videoRequestDto.getAsanaVideo().getContentType());
            }
        } catch (IOException e) {
            throw new VideoSaveOrUpdateException("Failed to update Video ["+videoRequestDto+"]", e);
        }
        return videoMapper.toDto(videoRepository.save(existing));
    }

    @Override
    public void delete(Long id) {
        // Deletes by id directly, with no findById first.
        videoRepository.deleteById(id);
    }

    @Override
    public List<VideoResponseDto> getByIds(List<Long> ids) {
        // findByIdIn does not promise any order, so the results are keyed by id and then read back
        // in the requested order. Ids with no row are dropped: [5, 2, 8] with 8 missing gives
        // [video 5, video 2].
        List<VideoResponseDto> responseDtos = videoRepository.findByIdIn(ids).stream().map(videoMapper::toDto).collect(Collectors.toList());
        Map<Long, VideoResponseDto> videoMap = responseDtos.stream().collect(Collectors.toMap(VideoResponseDto::getId, Function.identity()));
        return ids.stream().map(videoMap::get).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
