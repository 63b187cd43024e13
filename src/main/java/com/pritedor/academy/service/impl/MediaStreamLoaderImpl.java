/*
 * File requests first resolve the path through existingFile, which throws FileNotFoundException
 * for anything that is not a regular file. Whole-file responses then stream it with 200, and
 * ranged ones go through partialContent, which checks the bounds and answers 206 or 416. Both
 * advertise Accept-Ranges bytes and take the content type from the file name. Database videos are
 * looked up by id, a missing one raises ResourceNotFoundException, and their stored bytes are
 * written in one piece.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.entity.Video;
import com.pritedor.academy.exception.ResourceNotFoundException;
import com.pritedor.academy.repository.VideoRepository;
import com.pritedor.academy.service.MediaStreamLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRange;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.StreamingResponseBody;

/**
 * Streams media files from disk, whole or by byte range, and video bytes stored in the database.
 */
@Service
public class MediaStreamLoaderImpl implements MediaStreamLoader {

    @Autowired
    private VideoRepository videoRepository;

    @Override
    public ResponseEntity<StreamingResponseBody> loadEntireMediaFile(String localMediaFilePath) throws IOException {
        // Checked before the response is built, so a missing file fails here rather than midway
        // through streaming.
        Path filePath = existingFile(localMediaFilePath);
        // The body lambda runs later, when Spring writes the response, and copies the file to the
        // output stream.
        return ResponseEntity.ok()
                .contentType(mediaType(filePath))
                .header(HttpHeaders.ACCEPT_RANGES, "bytes")
                .contentLength(Files.size(filePath))
                .body(out -> Files.copy(filePath, out));
    }

    /**
     * A null or empty range streams the whole file; "bytes=start-end" and "bytes=start-" stream that
     * part of it.
     */
    @Override
    public ResponseEntity<StreamingResponseBody> loadPartialMediaFile(String localMediaFilePath, String rangeValues)
            throws IOException {
        // hasText also treats a whitespace-only header as absent.
        if (!StringUtils.hasText(rangeValues)) {
            return loadEntireMediaFile(localMediaFilePath);
        }
        Path filePath = existingFile(localMediaFilePath);
        long fileSize = Files.size(filePath);
        // Only the first range is served, so for "bytes=0-99,200-299" the second part is ignored.
        // For a 1000-byte file, "bytes=500-" gives start 500 and end 999, and the suffix form
        // "bytes=-200" gives 800 to 999.
        HttpRange range = HttpRange.parseRanges(rangeValues).get(0);
        return partialContent(filePath, fileSize, range.getRangeStart(fileSize), range.getRangeEnd(fileSize));
    }

    @Override
    public ResponseEntity<StreamingResponseBody> loadPartialMediaFile(String localMediaFilePath, long start, long end)
            throws IOException {
        Path filePath = existingFile(localMediaFilePath);
        // Explicit bounds skip header parsing, but partialContent applies the same checks.
        return partialContent(filePath, Files.size(filePath), start, end);
    }

    /**
     * Answers 206 with bytes start to end, both inclusive, the end capped at the file's last byte;
     * a start past the end of the file answers 416.
     */
    private ResponseEntity<StreamingResponseBody> partialContent(Path filePath, long fileSize, long start, long end) {
        if (start < 0 || start >= fileSize || end < start) {
            return ResponseEntity.status(HttpStatus.REQUESTED_RANGE_NOT_SATISFIABLE)
                    .header(HttpHeaders.CONTENT_RANGE, "bytes */" + fileSize).build();
        }
        // Caps the end, so 900 to 5000 on a 1000-byte file serves 900 to 999, a length of 100.
        long last = Math.min(end, fileSize - 1);
        return ResponseEntity.status(HttpStatus.PARTIAL_CONTENT)
                .contentType(mediaType(filePath))
                .header(HttpHeaders.ACCEPT_RANGES, "bytes")
                .header(HttpHeaders.CONTENT_RANGE, "bytes " + start + "-" + last + "/" + fileSize)
                .contentLength(last - start + 1)
                .body(out -> {
                    // A fresh stream is opened for each response, and try-with-resources closes it
                    // even if copying fails.
                    try (InputStream in = Files.newInputStream(filePath)) {
                        // copyRange skips to start and copies through last inclusive, matching the
                        // length declared above.
                        StreamUtils.copyRange(in, out, start, last);
                    }
                });
    }

    @Override
    public List<Long> getVideoIdsForCategory(String category) {
        // Matches the category against each video's asana code and returns the ids in repository
        // order; no match gives an empty list.
        return videoRepository.findByAsanaCode(category).stream().map(Video::getId).toList();
    }

    @Override
    public ResponseEntity<StreamingResponseBody> getVideoById(Long id) {
        // A missing id becomes ResourceNotFoundException with the message "Video not found for id
        // 5" for id 5, which Spring answers with 404 through its response status.
        Video video = videoRepository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException("Video not found", "for id", id.toString()));
        // The whole video is held in memory and sent in a single write; this path offers no byte
        // ranges.
        byte[] bytes = video.getAsanaVideo();
        // Falls back to application/octet-stream when no type was stored; a stored type that
        // cannot be parsed throws InvalidMediaTypeException.
        return ResponseEntity.ok()
                .contentType(video.getContentType() != null ? MediaType.parseMediaType(video.getContentType())
                        : MediaType.APPLICATION_OCTET_STREAM)
                .contentLength(bytes.length)
                .body(out -> out.write(bytes));
    }

    private Path existingFile(String localMediaFilePath) throws FileNotFoundException {
        Path filePath = Paths.get(localMediaFilePath);
        // isRegularFile is false for directories and missing paths alike, so both raise
        // FileNotFoundException.
        if (!Files.isRegularFile(filePath)) {
            throw new FileNotFoundException("Media file not found: " + localMediaFilePath);
        }
        return filePath;
    }

    private MediaType mediaType(Path filePath) {
        // The type comes from the extension alone, e.g. clip.mp4 gives video/mp4; an unknown
        // extension falls back to application/octet-stream.
        return MediaTypeFactory.getMediaType(filePath.getFileName().toString()).orElse(MediaType.APPLICATION_OCTET_STREAM);
    }
}
