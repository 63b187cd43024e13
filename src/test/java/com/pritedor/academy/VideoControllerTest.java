/*
 * Covers the video endpoints: multipart upload, read, list, lookup by several ids, update, delete,
 * listing by asana code, and streaming either by video id or by file name with HTTP Range headers.
 * Uploads go through the form builder, which fills the same parts and fields for create and
 * update. Streaming answers asynchronously, so the stream helper completes the dispatch before the
 * response is checked. For the file-name tests a file with a per-instance name is written into the
 * video folder and removed after each test.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class VideoControllerTest extends ApiTest {

    // In tests the application home is the working directory, so the video folder is ./video
    private final Path file = Path.of("video", "sample-" + next() + ".mp4");

    @AfterEach
    void removeFile() throws Exception {
        // deleteIfExists because only the range test actually writes the file.
        Files.deleteIfExists(file);
    }

    /**
     * Fills a create or update request with a video part of the given content type, a fixed image,
     * and name, code and a description derived as "About " plus the name.
     */
    private static MockMultipartHttpServletRequestBuilder form(MockMultipartHttpServletRequestBuilder builder, String name, String code,
            String video, String type) {
        builder.file(new MockMultipartFile("asanaVideo", name + ".video", type, video.getBytes()))
                .file(new MockMultipartFile("asanaImage", name + ".png", "image/png", "image".getBytes()));
        builder.param("asanaName", name).param("asanaCode", code).param("asanaDescription", "About " + name);
        return builder;
    }

    private long video(String name, String code, String video) throws Exception {
        String body = body(mvc.perform(form(multipart("/api/videos"), name, code, video, "video/mp4")).andExpect(status().isCreated()));
        return mapper.readTree(body).get("id").asLong();
    }

    /** Streams answer asynchronously; this completes them. */
    private ResultActions stream(MockHttpServletRequestBuilder request) throws Exception {
        MvcResult result = mvc.perform(request).andReturn();
        // If the first perform started async processing, asyncDispatch completes it; otherwise the
        // request is performed a second time and that result is returned.
        return result.getRequest().isAsyncStarted() ? mvc.perform(asyncDispatch(result)) : mvc.perform(request);
    }

    @Test
    void videosAreCreatedReadUpdatedAndDeleted() throws Exception {
        long first = video("Tree", "VRK", "tree video");
        long second = video("Cobra", "BHU", "cobra video");

        mvc.perform(get("/api/videos/" + first)).andExpect(jsonPath("$.asanaName").value("Tree"))
                .andExpect(jsonPath("$.asanaDescription").value("About Tree"));
        mvc.perform(get("/api/videos")).andExpect(jsonPath("$[*].id", hasItem((int) second)));
        // The unknown id 999999 is skipped, and the found videos keep the order in which their ids
        // were sent.
        send(HttpMethod.POST, "/api/videos/by-ids", List.of(second, 999_999, first)).andExpect(jsonPath("$[*].id", contains((int) second, (int) first)));

        mvc.perform(form(multipart(HttpMethod.PUT, "/api/videos/" + first), "Tall Tree", "VRK", "new video", "video/webm"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.asanaDescription").value("About Tall Tree"));
        mvc.perform(get("/api/videos/" + first)).andExpect(jsonPath("$.asanaName").value("Tall Tree"))
                .andExpect(jsonPath("$.asanaDescription").value("About Tall Tree"));
        // After the update the stream reports the new upload's content type, video/webm, and
        // returns its bytes.
        stream(get("/api/videos/stream/id/" + first)).andExpect(header().string("Content-Type", "video/webm"))
                .andExpect(content().bytes("new video".getBytes()));

        mvc.perform(delete("/api/videos/" + second))
                .andExpect(status().isNoContent());
        mvc.perform(get("/api/videos/" + second)).andExpect(status().isNotFound());
        // After deletion both a read and an update of the id answer 404.
        mvc.perform(form(multipart(HttpMethod.PUT, "/api/videos/" + second), "Cobra", "BHU", "v", "video/mp4")).andExpect(status().isNotFound());
    }

    @Test
    void storedVideosAreListedByCodeAndStreamed() throws Exception {
        // The code is unique per run, so the list holds exactly these two ids, in creation order.
        String code = "SURYA" + next();
        long first = video("Surya A", code, "first bytes");
        long second = video("Surya B", code, "second bytes");

        mvc.perform(get("/api/videos/stream/list?groupId=" + code)).andExpect(jsonPath("$", contains((int) first, (int) second)));
        stream(get("/api/videos/stream/id/" + second)).andExpect(status().isOk())
                .andExpect(header().string("Content-Type", "video/mp4")).andExpect(content().bytes("second bytes".getBytes()));
        mvc.perform(get("/api/videos/stream/id/999999")).andExpect(status().isNotFound());
    }

    @Test
    void filesAreStreamedWholeOrByRange() throws Exception {
        // The byte pattern repeats every 251 bytes, so a slice from the wrong offset shows
        // different content; for example byte 99000 holds 99000 % 251 = 106.
        byte[] bytes = new byte[100_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i % 251);
        }
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
        // The URL carries only the file name; the stream endpoint looks it up in the video folder.
        String url = "/api/videos/stream/" + file.getFileName();

        stream(get(url)).andExpect(status().isOk()).andExpect(header().string("Content-Type", "video/mp4"))
                .andExpect(header().longValue("Content-Length", 100_000)).andExpect(content().bytes(bytes));
        // Range ends are inclusive: bytes=0-1023 yields 1024 bytes with status 206 and the total
        // size after the slash.
        stream(get(url).header("Range", "bytes=0-1023")).andExpect(status().isPartialContent())
                .andExpect(header().string("Content-Range", "bytes 0-1023/100000")).andExpect(header().longValue("Content-Length", 1024))
                .andExpect(header().string("Accept-Ranges", "bytes")).andExpect(content().bytes(Arrays.copyOfRange(bytes, 0, 1024)));
        // An open-ended range runs to the last byte, 99999.
        stream(get(url).header("Range", "bytes=99000-")).andExpect(status().isPartialContent())
                .andExpect(header().string("Content-Range", "bytes 99000-99999/100000"))
                .andExpect(content().bytes(Arrays.copyOfRange(bytes, 99_000, 100_000)));
        // An end past the file is capped at the last byte, so 99990-200000 returns the final 10
        // bytes.
        MvcResult capped = stream(get(url).header("Range", "bytes=99990-200000")).andReturn();
        assertArrayEquals(Arrays.copyOfRange(bytes, 99_990, 100_000), capped.getResponse().getContentAsByteArray());

        stream(get(url).header("Range", "bytes=100000-")).andExpect(status().isRequestedRangeNotSatisfiable())
                .andExpect(header().string("Content-Range", "bytes */100000"));
        mvc.perform(get("/api/videos/stream/missing-" + next() + ".mp4")).andExpect(status().isNotFound());
        // URI.create keeps %2F encoded, so this name would climb out of the video folder; it is
        // answered with 404.
        mvc.perform(get(URI.create("/api/videos/stream/..%2Fpom.xml"))).andExpect(status().isNotFound());
    }
}
