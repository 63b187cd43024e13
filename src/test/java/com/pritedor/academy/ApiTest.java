/*
 * Base for API tests: subclasses get MockMvc and Jackson's ObjectMapper and build their data by
 * calling the real endpoints. The helpers chain: studio registers a studio, trainer registers a
 * trainer and then looks up its user id by mobile number, and user creates a student under a
 * trainer and reads the new id from the response body. next hands out the numbers used as mobile
 * numbers and to keep names and emails distinct.
 */
package com.pritedor.academy;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Runs the whole application against the MariaDB database academy_test, which the tests create;
 * its tables are dropped when the tests end. Data is made through the API.
 */
@SpringBootTest
@AutoConfigureMockMvc
@TestPropertySource(properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/academy_test?createDatabaseIfNotExist=true",
        "spring.jpa.hibernate.ddl-auto=create-drop"})
public abstract class ApiTest {

    // Static and atomic, so numbers stay distinct across test classes and threads in one JVM; the
    // first value handed out is 6000000001, a ten-digit number.
    private static final AtomicLong NUMBERS = new AtomicLong(6_000_000_000L);

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected ObjectMapper mapper;

    // Each call returns a new value one above the previous one.
    protected static long next() {
        return NUMBERS.incrementAndGet();
    }

    protected ResultActions send(HttpMethod method, String url, Object body) throws Exception {
        // Serializes body with the injected ObjectMapper and sends it as JSON; the caller adds the
        // expectations.
        return mvc.perform(request(method, url).contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)));
    }

    protected ResultActions sendParts(HttpMethod method, String url, String jsonPart, Object json, String... files) throws Exception {
        // The JSON goes in as a file part named by jsonPart, with an empty original filename and
        // type application/json, so the server can bind it as a request part.
        var builder = multipart(method, url).file(new MockMultipartFile(jsonPart, "", "application/json", mapper.writeValueAsBytes(json)));
        for (String file : files) {
            // Each extra part is named by its string, e.g. "image" gives the file image.bin whose
            // content is the text "image-bytes".
            builder.file(new MockMultipartFile(file, file + ".bin", "application/octet-stream", (file + "-bytes").getBytes()));
        }
        return mvc.perform(builder);
    }

    protected static long id(ResultActions result) throws Exception {
        // Expects the response body to be a bare number; anything else throws
        // NumberFormatException.
        return Long.parseLong(body(result));
    }

    protected static String body(ResultActions result) throws Exception {
        return result.andReturn().getResponse().getContentAsString();
    }

    protected long studio(int noOfStudents) throws Exception {
        // The name is made unique through next, and dates are sent as ISO strings for the server
        // to parse.
        Map<String, Object> studio = Map.of("name", "Studio " + next(), "noOfStudents", noOfStudents,
                "subscribeDate", "2026-01-01", "subscribeExpiryDate", "2027-01-01");
        // Fails the test unless the server answers 201, then reads the new studio id from the
        // body.
        return id(send(HttpMethod.POST, "/api/studios/add", studio).andExpect(status().isCreated()));
    }

    protected static Map<String, Object> trainerInfo(Long studioId, int studentLimit, String... slots) {
        // One number serves as the mobile number and inside the name and email, so all three are
        // unique together.
        long number = next();
        Map<String, Object> info = new HashMap<>(Map.of("name", "Trainer " + number, "password", "secret",
                "email", "t" + number + "@mail.example", "mobileNumber", number, "gender", "FEMALE", "age", 30,
                "city", "Pune", "availability", "MORNING", "studentLimit", studentLimit,
                "availableTimeSlots", Arrays.asList(slots)));
        // Map.of rejects null values, so studioId, which may be null for a trainer with no studio,
        // is put afterwards into the mutable HashMap.
        info.put("studioId", studioId);
        return info;
    }

    /** Registers the trainer and answers its user id. */
    protected long trainer(Map<String, Object> info) throws Exception {
        // Registration must answer 201, but no id is read from that reply, so the id is fetched in
        // a second call by mobile number.
        sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate")
                .andExpect(status().isCreated());
        return userIdOf(info);
    }

    protected long trainer(Long studioId, int studentLimit, String... slots) throws Exception {
        return trainer(trainerInfo(studioId, studentLimit, slots));
    }

    protected long userIdOf(Map<String, Object> info) throws Exception {
        // Posts the mobile number and takes the id field from the JSON reply; a reply without id
        // makes get return null and asLong throw NullPointerException.
        String user = body(send(HttpMethod.POST, "/api/users/user-by-mobile-number", Map.of("mobileNumber", info.get("mobileNumber"))));
        return mapper.readTree(user).get("id").asLong();
    }

    protected static Map<String, Object> userInfo(long trainerUserId, Long studioId, String timeSlot) {
        long number = next();
        // No gender or availability is sent; the student is tied to the trainer by its user id and
        // to the chosen time slot.
        Map<String, Object> info = new HashMap<>(Map.of("name", "User " + number, "password", "secret",
                "email", "u" + number + "@mail.example", "mobileNumber", number, "age", 25, "city", "Pune",
                "trainerId", trainerUserId, "timeSlot", timeSlot));
        // As in trainerInfo, a possibly null studio id goes in after Map.of.
        info.put("studioId", studioId);
        return info;
    }

    protected ResultActions createUser(Map<String, Object> info) throws Exception {
        // Multipart request with the user JSON in part user and one extra file part named image;
        // the status is left for the caller to check.
        return sendParts(HttpMethod.POST, "/api/users/create", "user", info, "image");
    }

    protected long user(long trainerUserId, Long studioId, String timeSlot) throws Exception {
        // Requires 201 and reads the new user id straight from the response body.
        return id(createUser(userInfo(trainerUserId, studioId, timeSlot)).andExpect(status().isCreated()));
    }
}
