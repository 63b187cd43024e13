/*
 * Drives the studio endpoints: counting, lookup by id, paged listing, update, delete, request
 * validation and the subscription and status changes. Each test creates its own studios and checks
 * results by their ids or against a count read first, so it does not depend on what earlier tests
 * stored.
 */
package com.pritedor.academy;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class StudioControllerTest extends ApiTest {

    @Test
    void studiosAreListedCountedAndFound() throws Exception {
        // id() is reused here to read the plain numeric body of the count endpoint.
        long count = id(mvc.perform(get("/api/studios/count")));
        long studioId = studio(20);

        mvc.perform(get("/api/studios/count")).andExpect(jsonPath("$").value(count + 1));
        mvc.perform(get("/api/studios/" + studioId)).andExpect(status().isOk())
                .andExpect(jsonPath("$.noOfStudents").value(20)).andExpect(jsonPath("$.createdBy").value("ACADEMY_MS"));
        // A page size of 1000 is used so the new studio is expected on the first page, and the
        // filter finds it by id.
        mvc.perform(get("/api/studios?page=0&size=1000")).andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.id == " + studioId + ")]").exists());
        // A page far past the end gives 202 rather than an error, with the code repeated as a
        // string in the body.
        mvc.perform(get("/api/studios?page=1000&size=10")).andExpect(status().isAccepted())
                .andExpect(jsonPath("$.statusCode").value("202"));
    }

    @Test
    void studioIsAddedUpdatedAndDeleted() throws Exception {
        long studioId = studio(5);
        Map<String, Object> update = Map.of("name", "Renamed Studio", "noOfStudents", 7,
                "subscribeDate", "2026-02-01", "subscribeExpiryDate", "2027-02-01");
        // An update by PUT answers 201, not 200.
        send(HttpMethod.PUT, "/api/studios/" + studioId, update).andExpect(status().isCreated());
        mvc.perform(get("/api/studios/" + studioId)).andExpect(jsonPath("$.name").value("Renamed Studio"))
                .andExpect(jsonPath("$.noOfStudents").value(7));

        send(HttpMethod.DELETE, "/api/studios/" + studioId, Map.of()).andExpect(status().isOk());
        // The error body carries the numeric code and the request path.
        mvc.perform(get("/api/studios/" + studioId)).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errorCode").value(404))
                .andExpect(jsonPath("$.apiPath").value("/api/studios/" + studioId));
        send(HttpMethod.DELETE, "/api/studios/" + studioId, Map.of()).andExpect(status().isNotFound());
    }

    @Test
    void studioRequestIsValidated() throws Exception {
        // Each request breaks one field: the first has a short name, the second has zero students,
        // and both give 400.
        send(HttpMethod.POST, "/api/studios/add", Map.of("name", "Tiny", "noOfStudents", 5,
                "subscribeDate", "2026-01-01", "subscribeExpiryDate", "2027-01-01")).andExpect(status().isBadRequest());
        send(HttpMethod.POST, "/api/studios/add", Map.of("name", "Long enough", "noOfStudents", 0,
                "subscribeDate", "2026-01-01", "subscribeExpiryDate", "2027-01-01")).andExpect(status().isBadRequest());
    }

    @Test
    void subscriptionAndStatusAreUpdated() throws Exception {
        long studioId = studio(5);
        send(HttpMethod.PATCH, "/api/studios/update-subscription", Map.of("id", studioId,
                "subscribeDate", "2026-03-01", "subscribeExpiryDate", "2027-03-01")).andExpect(status().isOk());
        // Status and subscription are changed through separate PATCH calls that take the id in the
        // body.
        send(HttpMethod.PATCH, "/api/studios/update-status", Map.of("id", studioId, "status", "APPROVED")).andExpect(status().isOk());
        mvc.perform(get("/api/studios/" + studioId)).andExpect(jsonPath("$.status").value("APPROVED"))
                .andExpect(jsonPath("$.subscribeExpiryDate").value(org.hamcrest.Matchers.startsWith("2027-03-01")));

        // An unknown id gives 404 for both changes.
        send(HttpMethod.PATCH, "/api/studios/update-status", Map.of("id", 999_999, "status", "APPROVED")).andExpect(status().isNotFound());
        send(HttpMethod.PATCH, "/api/studios/update-subscription", Map.of("id", 999_999,
                "subscribeDate", "2026-03-01", "subscribeExpiryDate", "2027-03-01")).andExpect(status().isNotFound());
    }
}
