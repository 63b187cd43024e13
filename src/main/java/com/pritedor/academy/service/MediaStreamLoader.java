/*
 * Declares HTTP streaming of media by category, whole or in part, plus listing video ids by
 * category and fetching a video by id.
 */
package com.pritedor.academy.service;

import java.io.IOException;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.servlet.mvc.method.annotation.StreamingResponseBody;

public interface MediaStreamLoader {
    ResponseEntity<StreamingResponseBody> loadEntireMediaFile(String category) throws IOException;

    /**
     * The range arrives as a raw string; the overload below takes numeric start and end values
     * instead.
     */
    ResponseEntity<StreamingResponseBody> loadPartialMediaFile(String category, String range) throws IOException;

    ResponseEntity<StreamingResponseBody> loadPartialMediaFile(String category, long start, long end)
            throws IOException;

    List<Long> getVideoIdsForCategory(String category);

    ResponseEntity<StreamingResponseBody> getVideoById(Long id);

}
