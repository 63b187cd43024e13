/*
 * Drives the studio-user mapping endpoints, which link a user to a trainer, an optional studio and
 * a time slot. Users created through the online path start with no mapping, so tests can add them
 * explicitly. Mappings are then read by id and by filters, deleted singly, by studio and trainer,
 * or in bulk, and moved by update. Helpers build the mapping bodies and read one user's mapping
 * status from the full list.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class StudioUserControllerTest extends ApiTest {

    /** A user with no studio mapping yet. */
    private long freeUser() throws Exception {
        // Trainer 0 and no studio, sent as multipart parts to the online signup path, so the user
        // is created without any mapping.
        Map<String, Object> info = userInfo(0, null, "05:00:00");
        return id(sendParts(HttpMethod.POST, "/api/users/online/create", "online_user", info, "image"));
    }

    private static Map<String, Object> mapping(Long studioId, long trainerId, long userId, String timeSlot) {
        // Built as a HashMap because Map.of rejects null values and studioId is null for a trainer
        // without a studio.
        Map<String, Object> mapping = new HashMap<>(Map.of("trainerId", trainerId, "userId", userId, "status", "ACTIVE", "timeSlot", timeSlot));
        mapping.put("studioId", studioId);
        return mapping;
    }

    private String statusOf(long userId) throws Exception {
        // findParents returns every JSON node holding a userId field; the first one for this user
        // gives the status, and a missing user throws.
        return mapper.readTree(body(mvc.perform(get("/api/studio-users/all")))).findParents("userId").stream()
                .filter(row -> row.get("userId").asLong() == userId).findFirst().orElseThrow().get("status").asText();
    }

    @Test
    void mappingsAreAddedFoundAndRead() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00", "07:00:00");
        long first = freeUser();
        long second = freeUser();
        long third = freeUser();

        // A single add answers 201 with the new mapping in the body, whose id is read back.
        long mappingId = mapper.readTree(body(send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, trainerId, first, "06:00:00"))
                .andExpect(status().isCreated()))).get("id").asLong();
        // add-all takes a list and answers with one mapping per entry, here 2.
        send(HttpMethod.POST, "/api/studio-users/add-all", List.of(mapping(studioId, trainerId, second, "07:00:00"),
                mapping(studioId, trainerId, third, "07:00:00"))).andExpect(status().isCreated()).andExpect(jsonPath("$.length()").value(2));

        mvc.perform(get("/api/studio-users/" + mappingId)).andExpect(jsonPath("$.userId").value(first));
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("userId", first)).andExpect(jsonPath("$[0].timeSlot").value("06:00:00"));
        // All three users mapped above fall under this studio, with or without the trainer filter.
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("studioId", studioId)).andExpect(jsonPath("$.length()").value(3));
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("studioId", studioId, "trainerId", trainerId)).andExpect(jsonPath("$.length()").value(3));
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("trainerId", trainerId)).andExpect(jsonPath("$[*].userId", hasItem((int) third)));
        mvc.perform(get("/api/studio-users/all")).andExpect(jsonPath("$[*].userId", hasItem((int) second)));
        // A studio with no mappings makes find-all answer 404, not an empty list.
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("studioId", studio(10))).andExpect(status().isNotFound());
        mvc.perform(get("/api/studio-users/999999")).andExpect(status().isNotFound());
    }

    @Test
    void mappingsAreDeleted() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00");
        long byId = freeUser();
        long byStudioAndTrainer = freeUser();
        long mappingId = mapper.readTree(body(send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, trainerId, byId, "06:00:00"))))
                .get("id").asLong();
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, trainerId, byStudioAndTrainer, "06:00:00"));

        // The first delete answers 204 and a repeat answers 404.
        send(HttpMethod.DELETE, "/api/studio-users/" + mappingId, Map.of()).andExpect(status().isNoContent());
        send(HttpMethod.DELETE, "/api/studio-users/" + mappingId, Map.of()).andExpect(status().isNotFound());
        // Deleting by studio and trainer marks the remaining mapping DELETED, while the one
        // deleted by id no longer appears in the full list.
        send(HttpMethod.DELETE, "/api/studio-users/delete", Map.of("studioId", studioId, "trainerId", trainerId)).andExpect(status().isNoContent());
        mvc.perform(get("/api/studio-users/all")).andExpect(jsonPath("$[*].userId", not(hasItem((int) byId))));
        assertEquals("DELETED", statusOf(byStudioAndTrainer));
    }

    @Test
    void deleteAllResolvesEachTrainerOnce() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00");
        long freelancer = trainer(null, 5, "06:00:00");
        long first = user(trainerId, studioId, "06:00:00");
        long second = user(freelancer, null, "06:00:00");
        long third = user(freelancer, null, "06:00:00");

        // One entry names a trainer, the other a user, so both freelance users and the studio user
        // are reached in a single call.
        send(HttpMethod.DELETE, "/api/studio-users/delete-all", List.of(Map.of("trainerId", freelancer), Map.of("userId", first)))
                .andExpect(status().isNoContent());
        assertEquals("DELETED", statusOf(second));
        assertEquals("DELETED", statusOf(third));
        // By user id the mapping goes, the user's account stays
        assertEquals("DELETED", statusOf(first));
        // The user's own status stays ACTIVE after the mapping is deleted.
        mvc.perform(get("/api/users/" + first)).andExpect(jsonPath("$.status").value("ACTIVE"));

        // A studio with no mapping for the trainer makes the whole call answer 404.
        send(HttpMethod.DELETE, "/api/studio-users/delete-all", List.of(Map.of("studioId", studio(10), "trainerId", trainerId)))
                .andExpect(status().isNotFound());
    }

    @Test
    void updateReplacesTheUsersMapping() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 5, "06:00:00", "07:00:00");
        long otherTrainer = trainer(studioId, 5, "08:00:00");
        long freelancer = trainer(null, 5, "09:00:00");
        long userId = user(trainerId, studioId, "06:00:00");

        // The user moves in turn to a new slot with the same trainer, to another trainer in the
        // same studio, and to a trainer with no studio.
        for (Map<String, Object> update : List.of(mapping(studioId, trainerId, userId, "07:00:00"),
                mapping(studioId, otherTrainer, userId, "08:00:00"), mapping(null, freelancer, userId, "09:00:00"))) {
            send(HttpMethod.PUT, "/api/studio-users/update", update).andExpect(status().isCreated());
            send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("userId", userId))
                    .andExpect(jsonPath("$[*].timeSlot", contains(update.get("timeSlot"))))
                    .andExpect(jsonPath("$[0].studioTrainerId").value(update.get("trainerId")));
        }
        // After three updates the user still has exactly one mapping row, so each update replaced
        // the old row instead of adding one.
        mvc.perform(get("/api/studio-users/all")).andExpect(jsonPath("$[?(@.userId == " + userId + ")]", hasSize(1)));

        // The trainer does not offer 08:00:00, so the update gives 400 and the last mapping, at
        // 09:00:00, stays.
        send(HttpMethod.PUT, "/api/studio-users/update", mapping(studioId, trainerId, userId, "08:00:00")).andExpect(status().isBadRequest());
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("userId", userId)).andExpect(jsonPath("$[0].timeSlot").value("09:00:00"));
    }

    @Test
    void addChecksMappingSlotAndCapacity() throws Exception {
        long studioId = studio(10);
        // A limit of one student lets the first user fill this trainer.
        long trainerId = trainer(studioId, 1, "06:00:00");
        long mapped = user(trainerId, studioId, "06:00:00");

        // Checks run in this order: an already mapped user gives 400; the full trainer gives 406;
        // a slot the roomy trainer lacks or a half hour gives 400; an unknown user gives 404; the
        // valid request finally gives 201.
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, trainerId, mapped, "06:00:00")).andExpect(status().isBadRequest());
        long free = freeUser();
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, trainerId, free, "06:00:00")).andExpect(status().isNotAcceptable());
        long roomy = trainer(studioId, 5, "07:00:00");
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, roomy, free, "06:00:00")).andExpect(status().isBadRequest());
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, roomy, free, "07:30:00")).andExpect(status().isBadRequest());
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, roomy, 999_999, "07:00:00")).andExpect(status().isNotFound());
        send(HttpMethod.POST, "/api/studio-users/add", mapping(studioId, roomy, free, "07:00:00")).andExpect(status().isCreated());
    }
}
