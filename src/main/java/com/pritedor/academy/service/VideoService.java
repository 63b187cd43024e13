/*
 * Declares video operations that return response DTOs directly: save, lookup of one or many by id,
 * list, update and delete.
 */
package com.pritedor.academy.service;

import com.pritedor.academy.dto.VideoRequestDto;
import com.pritedor.academy.dto.VideoResponseDto;

import java.util.List;

public interface VideoService {
    VideoResponseDto save(VideoRequestDto videoDto);
    VideoResponseDto getById(Long id);
    List<VideoResponseDto> getAll();
    VideoResponseDto update(Long id, VideoRequestDto videoDto);
    void delete(Long id);
	List<VideoResponseDto> getByIds(List<Long> videoIds);
}
