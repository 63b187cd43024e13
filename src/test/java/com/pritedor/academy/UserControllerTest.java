/*
 * Drives the user endpoints through MockMvc, building fresh studios, trainers, users and videos
 * for each test with the shared helpers. Because other tests leave users behind, counts are read
 * before and after and compared as differences, and studio-scoped lists rely on the studio being
 * new. The tests cover online registration, listing, counting and filtering, lookup by id and
 * mobile number, update validation and deletion, progress, the asana plan lifecycle, mapping a
 * user to a trainer by user id, capacity limits, and the slot, mobile and trainer checks made when
 * a user is created.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import jakarta.servlet.ServletException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

class UserControllerTest extends ApiTest {

    /**
     * Registers a user with no trainer or studio by sending the info as the "online_user" part
     * next to an "image" part; requires 201 and returns the new id.
     */
    private long onlineUser() throws Exception {
        Map<String, Object> info = userInfo(0, null, "05:00:00");
        // An online registration carries no trainer or studio, so both keys are removed from the
        // map before it is sent.
        info.keySet().removeAll(List.of("trainerId", "studioId"));
        return id(sendParts(HttpMethod.POST, "/api/users/online/create", "online_user", info, "image").andExpect(status().isCreated()));
    }

    private long video(String name) throws Exception {
        // Uploads a small video and image under asanaCode "PLAN" and reads the id from the JSON
        // body, giving the plan tests real video ids.
        String body = body(mvc.perform(multipart("/api/videos").file(new MockMultipartFile("asanaVideo", name + ".mp4", "video/mp4", name.getBytes()))
                .file(new MockMultipartFile("asanaImage", name + ".png", "image/png", name.getBytes()))
                .param("asanaName", name).param("asanaCode", "PLAN").param("asanaDescription", name)).andExpect(status().isCreated()));
        return mapper.readTree(body).get("id").asLong();
    }

    @Test
    void onlineUserIsCreated() throws Exception {
        long userId = onlineUser();
        mvc.perform(get("/api/users/" + userId)).andExpect(jsonPath("$.online").value(true))
                .andExpect(jsonPath("$.timeSlot").value("05:00:00")).andExpect(jsonPath("$.userRole").value("USER"));
        // Users from other tests count too, so only a positive online-student count can be
        // required here.
        mvc.perform(get("/api/trainer/overview")).andExpect(jsonPath("$.onlineStudentsCount").value(org.hamcrest.Matchers.greaterThan(0)));
    }

    @Test
    void usersAreListedAndCounted() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00");
        // Counts are taken before anything is created so the later checks are relative; id() is
        // used to parse the bare numeric body.
        long count = id(mvc.perform(get("/api/users/count")));
        long nonStudioCount = id(mvc.perform(get("/api/users/all-non-studio-user/count")));
        long studioUser = user(trainerId, studioId, "06:00:00");
        long online = onlineUser();

        // Exactly two more users: the studio user and the online one; creating the trainer does
        // not change this count.
        mvc.perform(get("/api/users/count")).andExpect(jsonPath("$").value(count + 2));
        mvc.perform(get("/api/users/all")).andExpect(jsonPath("$[*].id", hasItem((int) online)));
        mvc.perform(get("/api/users/all?page=1&size=1")).andExpect(jsonPath("$.length()").value(1));
        // contains requires the exact sequence, which holds because the studio is new and has only
        // this one user.
        mvc.perform(get("/api/users/all-studio-user?studioId=" + studioId)).andExpect(jsonPath("$[*].id", contains((int) studioUser)))
                .andExpect(jsonPath("$[0].timeSlot").value("06:00:00"));
        mvc.perform(get("/api/users/all-studio-user?trainerId=" + trainerId)).andExpect(jsonPath("$[*].id", contains((int) studioUser)));
        mvc.perform(get("/api/users/all-studio-user/count?studioId=" + studioId + "&trainerId=" + trainerId)).andExpect(jsonPath("$").value(1));
        // Counting studio users with neither studioId nor trainerId is rejected with 400.
        mvc.perform(get("/api/users/all-studio-user/count")).andExpect(status().isBadRequest());
        mvc.perform(get("/api/users/all-non-studio-user")).andExpect(jsonPath("$[*].id", hasItem((int) online)))
                .andExpect(jsonPath("$[*].id", not(hasItem((int) studioUser))));
        // Only the online user joins the non-studio group, so that count rises by exactly one.
        mvc.perform(get("/api/users/all-non-studio-user/count")).andExpect(jsonPath("$").value(nonStudioCount + 1));
    }

    @Test
    void userIsFoundByIdAndMobileNumber() throws Exception {
        Map<String, Object> info = userInfo(0, null, "05:00:00");
        long userId = onlineUser();
        // The mobile number is read back from the stored user because onlineUser builds its own
        // info internally.
        String mobile = mapper.readTree(body(mvc.perform(get("/api/users/" + userId)))).get("mobileNumber").asText();

        mvc.perform(get("/api/users/" + userId)).andExpect(jsonPath("$.id").value(userId));
        send(HttpMethod.POST, "/api/users/user-by-mobile-number", Map.of("mobileNumber", mobile)).andExpect(jsonPath("$.id").value(userId));
        send(HttpMethod.POST, "/api/users/validate-mobile-number", Map.of("mobileNumber", mobile)).andExpect(jsonPath("$").value(true));
        send(HttpMethod.POST, "/api/users/validate-mobile-number", info).andExpect(jsonPath("$").value(false));
        // A lookup by an unknown number answers 404 with an errorMessage that quotes the number.
        send(HttpMethod.POST, "/api/users/user-by-mobile-number", info).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errorMessage").value("User not found with mobile number " + info.get("mobileNumber")));
        mvc.perform(get("/api/users/999999")).andExpect(status().isNotFound());
    }

    @Test
    void userIsUpdatedAndDeleted() throws Exception {
        long userId = onlineUser();
        Map<String, Object> update = new HashMap<>(userInfo(0, null, "05:00:00"));
        update.putAll(Map.of("name", "Renamed User", "city", "Goa", "level", "Pro", "status", "ACTIVE"));

        send(HttpMethod.PUT, "/api/users/" + userId, update).andExpect(status().isOk());
        mvc.perform(get("/api/users/" + userId)).andExpect(jsonPath("$.name").value("Renamed User"))
                .andExpect(jsonPath("$.city").value("Goa")).andExpect(jsonPath("$.level").value("Pro"));
        // The same payload passes with its generated age but is refused with 400 once age is set
        // to 4.
        update.put("age", 4);
        send(HttpMethod.PUT, "/api/users/" + userId, update).andExpect(status().isBadRequest());

        // A first delete answers 200; afterwards both a read and a second delete answer 404.
        send(HttpMethod.DELETE, "/api/users/" + userId, Map.of()).andExpect(status().isOk());
        mvc.perform(get("/api/users/" + userId)).andExpect(status().isNotFound());
        send(HttpMethod.DELETE, "/api/users/" + userId, Map.of()).andExpect(status().isNotFound());
    }

    @Test
    void progressIsReadAndUpdated() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00");
        long userId = user(trainerId, studioId, "06:00:00");

        send(HttpMethod.PUT, "/api/users/update-progress", Map.of("userId", userId, "progressNotes", "steady", "attendance", 4))
                .andExpect(status().isOk());
        mvc.perform(get("/api/users/user-progress?studioId=" + studioId)).andExpect(jsonPath("$[0].userId").value(userId))
                .andExpect(jsonPath("$[0].progressNotes").value("steady")).andExpect(jsonPath("$[0].attendance").value(4));
        // A new studio with no users answers 202 Accepted instead of a list.
        mvc.perform(get("/api/users/user-progress?studioId=" + studio(10))).andExpect(status().isAccepted());
    }

    @Test
    void asanaPlanIsCreatedReplacedDeletedAndCreatedAgain() throws Exception {
        long studioId = studio(10);
        long userId = user(trainer(studioId, 5, "06:00:00"), studioId, "06:00:00");
        long first = video("First");
        long second = video("Second");
        // Progress is set before any plan exists so the later steps can show which plan operations
        // keep it and which reset it.
        send(HttpMethod.PUT, "/api/users/update-progress", Map.of("userId", userId, "progressNotes", "steady", "attendance", 4));

        // videoIds is a comma-separated string; the plan returns its videos in that order, second
        // before first.
        long planId = id(send(HttpMethod.POST, "/api/users/create-asana-plan", Map.of("userId", userId,
                "videoIds", second + "," + first, "title", "Morning", "totalExercises", 2)).andExpect(status().isOk()));
        mvc.perform(get("/api/users/get-asana-plan/" + userId)).andExpect(jsonPath("$.id").value(planId))
                .andExpect(jsonPath("$.videos[*].id", contains((int) second, (int) first)));

        // A plan that cannot be stored keeps the current plan and the progress
        Map<String, Object> tooLong = Map.of("userId", userId, "videoIds", String.valueOf(first), "title", "x".repeat(300));
        // A 300-character title makes the update fail inside the server, which MockMvc surfaces as
        // a ServletException; the next two reads show neither the plan nor the attendance changed.
        assertThrows(ServletException.class, () -> send(HttpMethod.PUT, "/api/users/update-asana-plan", tooLong));
        mvc.perform(get("/api/users/get-asana-plan/" + userId)).andExpect(jsonPath("$.id").value(planId));
        mvc.perform(get("/api/users/user-progress?studioId=" + studioId)).andExpect(jsonPath("$[0].attendance").value(4));

        long replaced = id(send(HttpMethod.PUT, "/api/users/update-asana-plan", Map.of("userId", userId,
                "videoIds", String.valueOf(first), "title", "Evening", "totalExercises", 1)).andExpect(status().isOk()));
        // Updating replaces the plan with a new row instead of editing it, and, as the following
        // read shows, resets attendance to 0 and progress notes to an empty string.
        assertNotEquals(planId, replaced);
        mvc.perform(get("/api/users/get-asana-plan/" + userId)).andExpect(jsonPath("$.title").value("Evening"))
                .andExpect(jsonPath("$.videos[*].id", contains((int) first)));
        mvc.perform(get("/api/users/user-progress?studioId=" + studioId)).andExpect(jsonPath("$[0].attendance").value(0))
                .andExpect(jsonPath("$[0].progressNotes").value(""));

        send(HttpMethod.DELETE, "/api/users/delete-asana-plan/" + userId, Map.of()).andExpect(status().isOk());
        mvc.perform(get("/api/users/get-asana-plan/" + userId)).andExpect(status().isNotFound());
        // Deleting twice answers 404 the second time, and afterwards a new plan can be created for
        // the same user.
        send(HttpMethod.DELETE, "/api/users/delete-asana-plan/" + userId, Map.of()).andExpect(status().isNotFound());
        send(HttpMethod.POST, "/api/users/create-asana-plan", Map.of("userId", userId, "videoIds", String.valueOf(second),
                "title", "Again", "totalExercises", 1)).andExpect(status().isOk());
        mvc.perform(get("/api/users/get-asana-plan/" + userId)).andExpect(jsonPath("$.title").value("Again"));

        // An unknown user answers 404 even though the request has no title.
        send(HttpMethod.POST, "/api/users/create-asana-plan", Map.of("userId", 999_999, "videoIds", "1")).andExpect(status().isNotFound());
        // A freshly registered online user has no plan, so deleting one answers 404.
        send(HttpMethod.DELETE, "/api/users/delete-asana-plan/" + onlineUser(), Map.of()).andExpect(status().isNotFound());
    }

    @Test
    void userIsMappedToTheTrainerWhoseUserIdWasSent() throws Exception {
        long studioId = studio(10);
        user(trainer(studioId, 5, "06:00:00"), studioId, "06:00:00");
        Map<String, Object> info = trainerInfo(null, 5, "06:00:00");
        long rowId = id(sendParts(HttpMethod.POST, "/api/trainer/add", "trainerInfo", info, "image", "certificate"));
        long trainerId = userIdOf(info);
        // The trainer's row id and user id must differ for this test to tell them apart.
        assertNotEquals(rowId, trainerId);

        // The user is booked with the trainer's user id and no studio; find-all then shows that
        // same id as studioTrainerId and an empty studioId.
        long userId = user(trainerId, null, "06:00:00");
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("userId", userId))
                .andExpect(jsonPath("$[0].studioTrainerId").value(trainerId)).andExpect(jsonPath("$[0].studioId").isEmpty());
    }

    @Test
    void trainerAndStudioAreFullAtTheirLimits() throws Exception {
        long studioId = studio(10);
        // With 2 passed for this trainer, two users are accepted and the third is refused with
        // 406.
        long trainerId = trainer(studioId, 2, "06:00:00");
        user(trainerId, studioId, "06:00:00");
        user(trainerId, studioId, "06:00:00");
        createUser(userInfo(trainerId, studioId, "06:00:00")).andExpect(status().isNotAcceptable());

        // A trainer without a studio is limited the same way: with 1 passed, the second user gets
        // 406.
        long freelancer = trainer(null, 1, "06:00:00");
        user(freelancer, null, "06:00:00");
        createUser(userInfo(freelancer, null, "06:00:00")).andExpect(status().isNotAcceptable());

        long smallStudio = studio(2);
        long roomyTrainer = trainer(smallStudio, 10, "06:00:00");
        user(roomyTrainer, smallStudio, "06:00:00");
        user(trainer(smallStudio, 10, "07:00:00"), smallStudio, "07:00:00");
        // The studio was created with 2 and already holds two users, one per trainer and slot, so
        // this trainer's spare room does not help and the third user gets 406.
        createUser(userInfo(roomyTrainer, smallStudio, "06:00:00")).andExpect(status().isNotAcceptable());
    }

    @Test
    void userCreationChecksSlotMobileNumberAndTrainer() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00");
        Map<String, Object> info = userInfo(trainerId, studioId, "07:00:00");

        // The 07:00 slot differs from the trainer's 06:00, so creation fails with 400, and the
        // mobile check confirms nothing was stored.
        createUser(info).andExpect(status().isBadRequest());
        send(HttpMethod.POST, "/api/users/validate-mobile-number", info).andExpect(jsonPath("$").value(false));
        info.put("timeSlot", "06:00:00");
        createUser(info).andExpect(status().isCreated());
        // Resubmitting the same info, with the same mobile number, is refused with 400.
        createUser(info).andExpect(status().isBadRequest());

        Map<String, Object> other = userInfo(trainerId, null, "06:00:00");
        // The same trainer without the studio id answers 404; with the 06:30 slot the answer
        // becomes 400 instead.
        createUser(other).andExpect(status().isNotFound());
        other.put("timeSlot", "06:30:00");
        createUser(other).andExpect(status().isBadRequest());
        // Only the single successful 06:00 user appears for the studio, so none of the refused
        // requests left a record.
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("studioId", studioId))
                .andExpect(jsonPath("$[*].timeSlot", containsInAnyOrder("06:00:00")));
    }
}
