/*
 * Checks the common lookup and time-slot endpoints through MockMvc and the request helpers
 * inherited from ApiTest. Each fixed lookup list is checked at fixed positions. A time slot is
 * taken through create, list and delete, and malformed slot values are then probed.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CommonControllerTest extends ApiTest {

    @Test
    void lookupListsFollowTheEnums() throws Exception {
        mvc.perform(get("/api/common/roles")).andExpect(jsonPath("$[0]").value("ADMIN")).andExpect(jsonPath("$[2]").value("USER"));
        // Positions are asserted, not just membership, so reordering the values behind these lists
        // fails here; the status list must hold exactly six entries with DELETED at index 5.
        mvc.perform(get("/api/common/status-list")).andExpect(jsonPath("$.length()").value(6)).andExpect(jsonPath("$[5]").value("DELETED"));
        mvc.perform(get("/api/common/user-levels")).andExpect(jsonPath("$[0]").value("Beginner")).andExpect(jsonPath("$[3]").value("Expert"));
        mvc.perform(get("/api/common/gender-list")).andExpect(jsonPath("$[2]").value("OTHER"));
    }

    @Test
    void timeSlotIsCreatedListedAndDeleted() throws Exception {
        send(HttpMethod.POST, "/api/common/time-slot", Map.of("timeSlot", "05:00:00")).andExpect(status().isCreated());
        mvc.perform(get("/api/common/time-slot")).andExpect(jsonPath("$[*].timeSlot", hasItem("05:00:00")));

        // The slot goes raw into the path, colons included; the second delete answering 404 shows
        // that the first one removed the slot.
        send(HttpMethod.DELETE, "/api/common/time-slot/05:00:00", Map.of()).andExpect(status().isOk());
        mvc.perform(get("/api/common/time-slot")).andExpect(jsonPath("$[*].timeSlot", not(hasItem("05:00:00"))));
        send(HttpMethod.DELETE, "/api/common/time-slot/05:00:00", Map.of()).andExpect(status().isNotFound());
    }

    @Test
    void timeSlotMustBeAWholeHour() throws Exception {
        // Each value breaks the whole-hour form in its own way: a half hour, hour 24, a one-digit
        // hour and an empty string.
        for (String slot : new String[] {"09:30:00", "24:00:00", "9:00:00", ""}) {
            send(HttpMethod.POST, "/api/common/time-slot", Map.of("timeSlot", slot)).andExpect(status().isBadRequest());
        }
        // The last hour of the day must still be accepted, so the check rejects hour 24 without
        // cutting off the valid top of the range.
        send(HttpMethod.POST, "/api/common/time-slot", Map.of("timeSlot", "23:00:00")).andExpect(status().isCreated());
    }
}
