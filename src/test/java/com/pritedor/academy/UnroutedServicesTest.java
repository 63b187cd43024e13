/*
 * Exercises the goal, health-condition and feedback services by calling the injected beans
 * directly instead of going through HTTP. The goal and health-condition tests each run one record
 * through create, update, read and list, then check that get, update and a second delete all
 * answer 404 once it is deleted. The feedback test builds a studio, trainer and user through the
 * shared helpers and creates two asana plans over HTTP, attaching one feedback to each. It then
 * checks the per-user list, the active-plan list, an update and a delete, and that deleting the
 * plan leaves no active-plan feedback.
 */
package com.pritedor.academy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.pritedor.academy.dto.GoalRequestDto;
import com.pritedor.academy.dto.GoalResponseDto;
import com.pritedor.academy.dto.HealthConditionRequestDto;
import com.pritedor.academy.dto.HealthConditionResponseDto;
import com.pritedor.academy.dto.UserFeedbackDto;
import com.pritedor.academy.service.GoalService;
import com.pritedor.academy.service.HealthConditionService;
import com.pritedor.academy.service.UserFeedbackService;

import jakarta.persistence.EntityNotFoundException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

class UnroutedServicesTest extends ApiTest {

    @Autowired
    private GoalService goalService;

    @Autowired
    private HealthConditionService healthConditionService;

    @Autowired
    private UserFeedbackService feedbackService;

    @Test
    void goalsAreKept() {
        // create returns a response entity; its body is cast to the response DTO so the generated
        // id can drive every later call.
        long id = ((GoalResponseDto) goalService.create(new GoalRequestDto("Strength", "Core")).getBody()).getId();
        // assertEquals relies on the DTO's equals, so this checks that the id is kept and both
        // fields are replaced.
        assertEquals(new GoalResponseDto(id, "Stamina", "Run"), goalService.update(id, new GoalRequestDto("Stamina", "Run")).getBody());
        assertEquals(new GoalResponseDto(id, "Stamina", "Run"), goalService.getById(id).getBody());
        assertTrue(((List<?>) goalService.getAll().getBody()).contains(new GoalResponseDto(id, "Stamina", "Run")));

        // After deletion a missing id is reported as a 404 status rather than an exception, for
        // reads, updates and repeated deletes alike.
        assertEquals(200, goalService.delete(id).getStatusCode().value());
        assertEquals(404, goalService.getById(id).getStatusCode().value());
        assertEquals(404, goalService.update(id, new GoalRequestDto("x", "y")).getStatusCode().value());
        assertEquals(404, goalService.delete(id).getStatusCode().value());
    }

    @Test
    void healthConditionsAreKept() {
        HealthConditionService service = healthConditionService;
        // Same round as the goal test; the expected DTO is built once and reused for the update,
        // read and list checks.
        long id = ((HealthConditionResponseDto) service.create(new HealthConditionRequestDto("Asthma", "Mild")).getBody()).getId();
        HealthConditionResponseDto updated = new HealthConditionResponseDto(id, "Asthma", "Severe");
        assertEquals(updated, service.update(id, new HealthConditionRequestDto("Asthma", "Severe")).getBody());
        assertEquals(updated, service.getById(id).getBody());
        assertTrue(((List<?>) service.getAll().getBody()).contains(updated));

        assertEquals(200, service.delete(id).getStatusCode().value());
        assertEquals(404, service.getById(id).getStatusCode().value());
        assertEquals(404, service.update(id, new HealthConditionRequestDto("x", "y")).getStatusCode().value());
        assertEquals(404, service.delete(id).getStatusCode().value());
    }

    /**
     * Posts a plan holding video id "1" for the given user, requires 200 and returns the new
     * plan's id parsed from the response.
     */
    private long plan(long userId) throws Exception {
        return id(send(HttpMethod.POST, "/api/users/create-asana-plan", Map.of("userId", userId, "videoIds", "1", "title", "Plan"))
                .andExpect(status().isOk()));
    }

    @Test
    void feedbackIsKeptPerUserAndPlan() throws Exception {
        long studioId = studio(10);
        // The user is booked with a trainer in the new studio at the same 06:00 slot the trainer
        // was given.
        long userId = user(trainer(studioId, 4, "06:00:00"), studioId, "06:00:00");
        long oldPlan = plan(userId);
        UserFeedbackDto early = feedbackService.createFeedback(UserFeedbackDto.builder().userId(userId).recommendationId(oldPlan)
                .weekNumber("1").feedback("Hard").build());
        // A second plan for the same user; the assertions below treat this newest plan as the
        // active one.
        long newPlan = plan(userId);
        UserFeedbackDto late = feedbackService.createFeedback(UserFeedbackDto.builder().userId(userId).recommendationId(newPlan)
                .weekNumber("1").feedback("Fine").build());

        assertEquals(userId, feedbackService.getById(early.getId()).getUserId());
        // Both feedbacks come back for the user, in creation order.
        assertEquals(List.of(early.getId(), late.getId()), feedbackService.getFeedbacksByUserId(userId).stream().map(UserFeedbackDto::getId).toList());
        // Only feedback tied to the newest plan counts as feedback for the active plan.
        assertEquals(List.of(late.getId()), feedbackService.getForActivePlan(userId).stream().map(UserFeedbackDto::getId).toList());
        assertTrue(feedbackService.getAllFeedbacks().stream().anyMatch(dto -> dto.getId().equals(late.getId())));

        UserFeedbackDto updated = feedbackService.updateFeedback(late.getId(), UserFeedbackDto.builder().weekNumber("2").feedback("Better").build());
        assertEquals("Better", updated.getFeedback());
        assertEquals(newPlan, feedbackService.getById(late.getId()).getRecommendationId());

        feedbackService.deleteFeedback(late.getId());
        // Unlike the goal and health-condition services, a missing feedback makes getById throw
        // instead of returning 404.
        assertThrows(EntityNotFoundException.class, () -> feedbackService.getById(late.getId()));
        send(HttpMethod.DELETE, "/api/users/delete-asana-plan/" + userId, Map.of());
        // Once the user's plan is deleted the active-plan query yields an empty list, not an
        // exception.
        assertEquals(List.of(), feedbackService.getForActivePlan(userId));
    }
}
