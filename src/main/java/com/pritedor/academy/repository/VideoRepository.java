/*
 * Fetches videos by a batch of ids or by asana code; ids with no video are simply absent from the
 * result.
 */
package com.pritedor.academy.repository;

import com.pritedor.academy.entity.Video;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface VideoRepository extends JpaRepository<Video, Long> {

    List<Video> findByIdIn(List<Long> ids);

    List<Video> findByAsanaCode(String asanaCode);
}
