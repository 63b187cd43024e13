/*
 * Drives the trainer endpoints: listing, counting and the overview, the certificate, studio links,
 * time slots, class counts, mapping to other studios, updates and repeat registration. Counts are
 * read before a change and compared after it, so results left by other tests do not matter.
 * Several tests register the same trainer details twice with another studio and slot, which links
 * the existing trainer to a second studio, and then check the rules that keep one slot per trainer
 * across studios.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

class TrainerControllerTest extends ApiTest {

    /**
     * Approves through the status endpoint and fails the test unless it answers 200.
     */
    private void approve(long userId) throws Exception {
        send(HttpMethod.PATCH, "/api/trainer/update-status", Map.of("id", userId, "status", "APPROVED")).andExpect(status().isOk());
    }

    @Test
    void trainersAreListedCountedAndOverviewed() throws Exception {
        long studioId = studio(10);
        // Baseline of pending trainers, read before this test adds one.
        long pending = id(mvc.perform(get("/api/trainer/status/PENDING/count")));
        long trainerId = trainer(studioId, 5, "06:00:00");

        // The new trainer is the only one in this studio, so index 0 is used.
        mvc.perform(get("/api/trainer/all?studioId=" + studioId)).andExpect(jsonPath("$[0].studioTrainerId").value(trainerId))
                .andExpect(jsonPath("$[0].studioId").value(studioId)).andExpect(jsonPath("$[0].hasCertificate").value(true));
        // One trainer with a page size of 5 leaves page 1 empty, which gives 404.
        mvc.perform(get("/api/trainer/all?studioId=" + studioId + "&page=1&size=5")).andExpect(status().isNotFound());
        mvc.perform(get("/api/trainer/status/PENDING/count")).andExpect(jsonPath("$").value(pending + 1));
        mvc.perform(get("/api/trainer/status/PENDING?size=1000")).andExpect(jsonPath("$[*].studioTrainerId", hasItem((int) trainerId)));
        long count = id(mvc.perform(get("/api/trainer/count")));

        approve(trainerId);
        user(trainerId, studioId, "06:00:00");
        // The total read after the trainer was created stays the same after approval and after a
        // user joins.
        mvc.perform(get("/api/trainer/count")).andExpect(jsonPath("$").value(count));
        // Approval takes the new trainer out of PENDING, so the count returns to the baseline.
        mvc.perform(get("/api/trainer/status/PENDING/count")).andExpect(jsonPath("$").value(pending));
        mvc.perform(get("/api/trainer/list")).andExpect(jsonPath("$[?(@.trainerId == " + trainerId + ")].studioId").value(hasItem((int) studioId)));
        // A filter returns an array, so hasItem is used; the one booked user gives a userCount of
        // 1.
        mvc.perform(get("/api/trainer/overview"))
                .andExpect(jsonPath("$.trainerOverview[?(@.trainerId == " + trainerId + ")].userCount").value(hasItem(1)))
                .andExpect(jsonPath("$.pendingApprovalCount").value(pending));
    }

    @Test
    void trainerAndCertificateAreReadAndReplaced() throws Exception {
        long trainerId = trainer(null, 5, "06:00:00");
        mvc.perform(get("/api/trainer/" + trainerId)).andExpect(jsonPath("$.id").value(trainerId))
                .andExpect(jsonPath("$.role").value("TRAINER")).andExpect(jsonPath("$.status").value("PENDING"));
        // The certificate comes back Base64-encoded as the response text.
        mvc.perform(get("/api/trainer/" + trainerId + "/certificate"))
                .andExpect(content().string(Base64.getEncoder().encodeToString("certificate-bytes".getBytes())));

        // multipart is given PATCH, because it would otherwise build a POST.
        mvc.perform(multipart(HttpMethod.PATCH, "/api/trainer/" + trainerId + "/certificate")
                .file(new MockMultipartFile("certificate", "new.pdf", "application/pdf", "new certificate".getBytes())))
                .andExpect(status().isOk());
        mvc.perform(get("/api/trainer/" + trainerId + "/certificate"))
                .andExpect(content().string(Base64.getEncoder().encodeToString("new certificate".getBytes())));
        mvc.perform(get("/api/trainer/999999")).andExpect(status().isNotFound());
    }

    @Test
    void trainerStudiosAndUserCount() throws Exception {
        long first = studio(10);
        long second = studio(10);
        Map<String, Object> info = trainerInfo(first, 5, "06:00:00");
        // Registering the same details again with a second studio and another slot links the
        // existing trainer to that studio, which is why the second return value is ignored.
        long trainerId = trainer(info);
        info.put("studioId", second);
        info.put("availableTimeSlots", List.of("07:00:00"));
        trainer(info);
        user(trainerId, first, "06:00:00");
        user(trainerId, second, "07:00:00");

        mvc.perform(get("/api/trainer/" + trainerId + "/studio")).andExpect(jsonPath("$[*].id", containsInAnyOrder((int) first, (int) second)));
        // One user in each studio gives a count of 2 for the trainer.
        mvc.perform(get("/api/trainer/" + trainerId + "/user-count")).andExpect(jsonPath("$.userCount").value(2))
                .andExpect(jsonPath("$.trainerId").value(trainerId));
    }

    @Test
    void trainerTimeSlots() throws Exception {
        // Two shared slots are created so the free list can show one taken and one open.
        send(HttpMethod.POST, "/api/common/time-slot", Map.of("timeSlot", "01:00:00"));
        send(HttpMethod.POST, "/api/common/time-slot", Map.of("timeSlot", "02:00:00"));
        long studioId = studio(10);
        Map<String, Object> info = trainerInfo(studioId, 5, "01:00:00");
        long trainerId = trainer(info);
        // Registered again without a studio and with its own slot.
        info.put("studioId", null);
        info.put("availableTimeSlots", List.of("03:00:00"));
        trainer(info);

        // The free list leaves out 01:00:00, which the trainer offers in the studio, and keeps
        // 02:00:00.
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots/free"))
                .andExpect(jsonPath("$", hasItem("02:00:00"))).andExpect(jsonPath("$", not(hasItem("01:00:00"))));
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots?studio-id=" + studioId)).andExpect(jsonPath("$", contains("01:00:00")));
        // Without a studio id only the slots offered outside any studio come back.
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots")).andExpect(jsonPath("$", contains("03:00:00")));
        // Two groups, one for the studio and one without, so the length is 2.
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots/all")).andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[?(@.studioId == " + studioId + ")].timeSlots[0]").value(hasItem("01:00:00")));
    }

    @Test
    void trainerClasses() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00", "07:00:00");
        long userId = user(trainerId, studioId, "06:00:00");
        user(trainerId, studioId, "06:00:00");
        user(trainerId, studioId, "07:00:00");

        // Three users over two slots give a class count of 2: two users at 06:00:00 and one at
        // 07:00:00.
        mvc.perform(get("/api/trainer/" + trainerId + "/classes/count")).andExpect(jsonPath("$").value(2));
        mvc.perform(get("/api/trainer/" + trainerId + "/classes?time-slot=06:00:00")).andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[*].userId", hasItem((int) userId)));
        mvc.perform(get("/api/trainer/" + trainerId + "/classes")).andExpect(jsonPath("$.length()").value(3));
    }

    @Test
    void trainerIsMappedToAnotherStudio() throws Exception {
        long first = studio(10);
        long second = studio(10);
        long trainerId = trainer(first, 5, "06:00:00");
        Map<String, Object> mapping = new HashMap<>(Map.of("trainerId", trainerId, "studioId", second,
                "availability", "EVENING", "studentLimit", 3, "availableTimeSlots", List.of("18:00:00")));

        // Mapping to the second studio answers with the stored link, including the new student
        // limit.
        send(HttpMethod.PUT, "/api/trainer/map", mapping).andExpect(status().isOk()).andExpect(jsonPath("$.studentLimit").value(3));
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots?studio-id=" + second)).andExpect(jsonPath("$", contains("18:00:00")));
        user(trainerId, second, "18:00:00");

        // Mapping to a studio the trainer already has gives 400.
        send(HttpMethod.PUT, "/api/trainer/map", mapping).andExpect(status().isBadRequest());
        mapping.put("studioId", studio(10));
        mapping.put("availableTimeSlots", List.of("06:00:00"));
        // A new studio at a slot the trainer already teaches elsewhere gives 400, as does a
        // half-hour slot.
        send(HttpMethod.PUT, "/api/trainer/map", mapping).andExpect(status().isBadRequest());
        mapping.put("availableTimeSlots", List.of("19:30:00"));
        send(HttpMethod.PUT, "/api/trainer/map", mapping).andExpect(status().isBadRequest());
    }

    @Test
    void trainerIsUpdated() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00", "07:00:00");
        user(trainerId, studioId, "06:00:00");
        Map<String, Object> update = new HashMap<>(Map.of("name", "Renamed Trainer", "email", "renamed@mail.example",
                "age", 41, "city", "Goa", "status", "APPROVED", "studioId", studioId, "studentLimit", 8,
                "style", "Vinyasa", "availableTimeSlots", List.of("06:00:00", "08:00:00")));

        // Sent as multipart with the JSON part and image and certificate files.
        sendParts(HttpMethod.PUT, "/api/trainer/" + trainerId + "/update", "trainerInfo", update, "image", "certificate")
                .andExpect(status().isOk());
        mvc.perform(get("/api/trainer/" + trainerId)).andExpect(jsonPath("$.name").value("Renamed Trainer"))
                .andExpect(jsonPath("$.studentLimit").value(8)).andExpect(jsonPath("$.style").value("Vinyasa"))
                .andExpect(jsonPath("$.status").value("APPROVED"));
        // The new list replaces the old one: 07:00:00, which had no users, is gone and 08:00:00 is
        // added.
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots?studio-id=" + studioId))
                .andExpect(jsonPath("$", containsInAnyOrder("06:00:00", "08:00:00")));

        // A slot that has classes cannot be dropped
        update.put("availableTimeSlots", List.of("08:00:00"));
        sendParts(HttpMethod.PUT, "/api/trainer/" + trainerId + "/update", "trainerInfo", update, "image", "certificate")
                .andExpect(status().isBadRequest());
    }

    @Test
    void registeredTrainerJoinsAnotherStudioButNoOneElseTakesItsNumber() throws Exception {
        long first = studio(10);
        Map<String, Object> info = trainerInfo(first, 5, "06:00:00");
        long trainerId = trainer(info);

        // The same details for the same studio give 400.
        sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate").andExpect(status().isBadRequest());
        info.put("studioId", studio(10));
        info.put("availableTimeSlots", List.of("06:00:00"));
        // A new studio at the slot already taught gives 400; a free slot gives 201, and the
        // trainer then has two studios.
        sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate").andExpect(status().isBadRequest());
        info.put("availableTimeSlots", List.of("07:00:00"));
        sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate").andExpect(status().isCreated());
        mvc.perform(get("/api/trainer/" + trainerId + "/studio")).andExpect(jsonPath("$.length()").value(2));

        info.put("name", "Someone Else");
        info.put("studioId", studio(10));
        // A different name with the same mobile number gives 400.
        sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate").andExpect(status().isBadRequest());
        info.put("availableTimeSlots", List.of("7:00"));
        info.put("mobileNumber", next());
        // A fresh number does not help when the slot is not in the hour form, so this also gives
        // 400.
        sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate").andExpect(status().isBadRequest());
    }
}
