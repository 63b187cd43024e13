/*
 * Runs the registration, subscription, status and password-reset flows with mail switched on, and
 * reads what a GreenMail SMTP server captured. Requests go through MockMvc and the ApiTest
 * helpers. The reset flows call EmailService directly and read the stored code back from
 * PasswordResetTokenRepository, so a test can present the same code that was mailed. Mail checks
 * filter by first recipient and assert subjects in arrival order, so each step's mail is checked
 * against the step that sent it.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pritedor.academy.dto.ChangePwdRequest;
import com.pritedor.academy.dto.GoalRequestDto;
import com.pritedor.academy.dto.GoalResponseDto;
import com.pritedor.academy.dto.HealthConditionRequestDto;
import com.pritedor.academy.dto.HealthConditionResponseDto;
import com.pritedor.academy.dto.ResetRequest;
import com.pritedor.academy.repository.PasswordResetTokenRepository;
import com.pritedor.academy.repository.UserRepository;
import com.pritedor.academy.service.GoalService;
import com.pritedor.academy.service.HealthConditionService;
import com.pritedor.academy.service.impl.EmailService;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;
import jakarta.persistence.EntityNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The jobs that send mail, with mail switched on against a GreenMail SMTP server.
 */
@TestPropertySource(properties = {"email.enabled=true", "spring.mail.host=localhost", "spring.mail.port=3025"})
class MailingJobsTest extends ApiTest {

    // Static, so one captured-mail server serves the class; ServerSetupTest.SMTP listens on port
    // 3025, which matches the spring.mail.port property above.
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    // Called directly for the reset flows, which these tests drive without going through a
    // controller.
    @Autowired
    private EmailService emailService;

    @Autowired
    private GoalService goalService;

    @Autowired
    private HealthConditionService healthConditionService;

    // Read back after a reset request to learn the code that was just mailed.
    @Autowired
    private PasswordResetTokenRepository tokenRepository;

    @Autowired
    private UserRepository userRepository;

    // Checks stored hashes against plain passwords, because the stored value is never compared as
    // text.
    @Autowired
    private PasswordEncoder passwordEncoder;

    // Collects, in arrival order, the subjects of every captured message whose first recipient
    // equals the address; messages for other addresses are skipped, so an empty list means nothing
    // was mailed to that address.
    private static List<String> subjectsTo(String email) throws MessagingException {
        List<String> subjects = new ArrayList<>();
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            if (message.getAllRecipients()[0].toString().equals(email)) {
                subjects.add(message.getSubject());
            }
        }
        return subjects;
    }

    // Body of the newest captured message; with nothing captured the index is -1 and the array
    // access throws, so call it only after a mail is expected.
    private static String lastBody() {
        MimeMessage[] messages = greenMail.getReceivedMessages();
        return GreenMailUtil.getBody(messages[messages.length - 1]);
    }

    @Test
    void trainerIsRegisteredWithAndWithoutStudio() throws Exception {
        long studioId = studio(10);
        Map<String, Object> withStudio = trainerInfo(studioId, 4, "06:00:00");
        Map<String, Object> alone = trainerInfo(null, 4, "07:00:00");
        long trainerId = trainer(withStudio);
        long freelancer = trainer(alone);

        // startsWith lets the date carry a time part after it.
        mvc.perform(get("/api/trainer/" + trainerId)).andExpect(jsonPath("$.studentLimit").value(4))
                .andExpect(jsonPath("$.subscribeDate").value(startsWith("2026-01-01")));
        mvc.perform(get("/api/trainer/" + trainerId + "/time-slots?studio-id=" + studioId)).andExpect(jsonPath("$", contains("06:00:00")));
        mvc.perform(get("/api/trainer/" + freelancer + "/time-slots")).andExpect(jsonPath("$", contains("07:00:00")));
        // A trainer registered without a studio has no studio to report, so 404 rather than an
        // empty list.
        mvc.perform(get("/api/trainer/" + freelancer + "/studio")).andExpect(status().isNotFound());
        assertEquals(List.of("Welcome to Habit Academy"), subjectsTo((String) withStudio.get("email")));
        assertEquals(List.of("Welcome to Habit Academy"), subjectsTo((String) alone.get("email")));
        // The newest mail must not contain the text secret.
        assertFalse(lastBody().contains("secret"));
    }

    @Test
    void trainerSubscriptionAndStatusAreUpdated() throws Exception {
        long studioId = studio(10);
        Map<String, Object> info = trainerInfo(studioId, 4, "06:00:00");
        long trainerId = trainer(info);

        send(HttpMethod.PATCH, "/api/trainer/update-subscription", Map.of("id", trainerId, "studioId", studioId,
                "subscribeDate", "2026-05-01", "subscribeExpiryDate", "2026-11-01")).andExpect(status().isOk());
        send(HttpMethod.PATCH, "/api/trainer/update-status", Map.of("id", trainerId, "status", "APPROVED")).andExpect(status().isOk());
        mvc.perform(get("/api/trainer/" + trainerId)).andExpect(jsonPath("$.status").value("APPROVED"))
                .andExpect(jsonPath("$.subscribeExpiryDate").value(startsWith("2026-11-01")));
        // Each change mails its own notice, in the order the calls were made, after the one
        // welcome mail.
        assertEquals(List.of("Welcome to Habit Academy", "Subscription Update at Habit Academy", "Status Update at Habit Academy"),
                subjectsTo((String) info.get("email")));
        assertTrue(lastBody().contains("APPROVED"));

        // An unknown trainer id gives 404, and a second freshly created studio the trainer was
        // never mapped to also gives 404 for the subscription change.
        send(HttpMethod.PATCH, "/api/trainer/update-status", Map.of("id", 999_999, "status", "APPROVED")).andExpect(status().isNotFound());
        send(HttpMethod.PATCH, "/api/trainer/update-subscription", Map.of("id", trainerId, "studioId", studio(10),
                "subscribeDate", "2026-05-01", "subscribeExpiryDate", "2026-11-01")).andExpect(status().isNotFound());
    }

    @Test
    void userIsCreatedWithGoalsAndMappedToTheTrainersSlot() throws Exception {
        long studioId = studio(10);
        long trainerId = trainer(studioId, 4, "06:00:00");
        // Created through the services so the test has the ids; the body comes back typed as
        // Object and is cast to read them.
        long goalId = ((GoalResponseDto) goalService.create(new GoalRequestDto("Flexibility", "Reach the toes")).getBody()).getId();
        long hcId = ((HealthConditionResponseDto) healthConditionService.create(new HealthConditionRequestDto("Back pain", "Lower back")).getBody()).getId();
        Map<String, Object> info = userInfo(trainerId, studioId, "06:00:00");
        info.putAll(Map.of("goalIds", List.of(goalId), "hcIds", List.of(hcId)));

        long userId = id(createUser(info).andExpect(status().isCreated()));
        // JsonPath returns small numbers as Integer, so the long ids are cast to int to match by
        // equality.
        mvc.perform(get("/api/users/" + userId)).andExpect(jsonPath("$.goals", contains((int) goalId)))
                .andExpect(jsonPath("$.hcIds", contains((int) hcId))).andExpect(jsonPath("$.timeSlot").value("06:00:00"))
                .andExpect(jsonPath("$.online").value(false));
        send(HttpMethod.POST, "/api/studio-users/find-all", Map.of("userId", userId))
                .andExpect(jsonPath("$[0].studioTrainerId").value(trainerId)).andExpect(jsonPath("$[0].studioId").value(studioId));
        assertEquals(List.of("Welcome to Habit Academy"), subjectsTo((String) info.get("email")));
        // The welcome mail must not contain the user's stored password value.
        assertFalse(lastBody().contains(userRepository.findById(userId).orElseThrow().getPassword()));

        // A slot the trainer does not offer is refused before anything is stored or mailed
        Map<String, Object> offSlot = userInfo(trainerId, studioId, "09:00:00");
        createUser(offSlot).andExpect(status().isBadRequest());
        assertEquals(List.of(), subjectsTo((String) offSlot.get("email")));

        // An unknown goal undoes the whole registration
        Map<String, Object> other = userInfo(trainerId, studioId, "06:00:00");
        other.put("goalIds", List.of(999_999));
        createUser(other).andExpect(status().isNotFound());
        // The rejected user's mobile number is checked after the failed call and must answer
        // false.
        send(HttpMethod.POST, "/api/users/validate-mobile-number", other).andExpect(jsonPath("$").value(false));
        assertEquals(List.of(), subjectsTo((String) other.get("email")));
    }

    @Test
    void userSubscriptionAndStatusAreUpdated() throws Exception {
        long studioId = studio(10);
        Map<String, Object> info = userInfo(trainer(studioId, 4, "06:00:00"), studioId, "06:00:00");
        long userId = id(createUser(info));

        send(HttpMethod.PATCH, "/api/users/update-subscription", Map.of("id", userId,
                "subscribeDate", "2026-05-01", "subscribeExpiryDate", "2026-11-01")).andExpect(status().isOk());
        send(HttpMethod.PATCH, "/api/users/update-status", Map.of("id", userId, "status", "INACTIVE")).andExpect(status().isOk());
        mvc.perform(get("/api/users/" + userId)).andExpect(jsonPath("$.status").value("INACTIVE"))
                .andExpect(jsonPath("$.subscribeExpiryDate").value(startsWith("2026-11-01")));
        assertEquals(List.of("Welcome to Habit Academy", "Subscription Update at Habit Academy", "Status Update at Habit Academy"),
                subjectsTo((String) info.get("email")));

        send(HttpMethod.PATCH, "/api/users/update-status", Map.of("id", 999_999, "status", "INACTIVE")).andExpect(status().isNotFound());
        send(HttpMethod.PATCH, "/api/users/update-subscription", Map.of("id", 999_999,
                "subscribeDate", "2026-05-01", "subscribeExpiryDate", "2026-11-01")).andExpect(status().isNotFound());
    }

    // Only the phone number is set; it is the key the reset code is stored and looked up by.
    private ResetRequest resetRequest(long phoneNumber) {
        ResetRequest request = new ResetRequest();
        request.setPhoneNumber(phoneNumber);
        return request;
    }

    @Test
    void passwordIsResetOnceByTheMailedCodeAndChanged() throws Exception {
        Map<String, Object> info = trainerInfo(null, 4, "06:00:00");
        trainer(info);
        long phone = (Long) info.get("mobileNumber");

        // A bare mock request stands in for the incoming HTTP request the service expects.
        emailService.sendPasswordResetEmail(new MockHttpServletRequest(), resetRequest(phone));
        // Index 1 because the welcome mail from registration arrived first.
        assertEquals("Reset Your Password", subjectsTo((String) info.get("email")).get(1));
        String token = tokenRepository.findByPhoneNumber(phone).orElseThrow().getToken();
        assertTrue(lastBody().endsWith(token));

        // A wrong code gives 404; the right one gives 200 and sets the new password, and reusing
        // it then gives 404 because validating the code deletes it.
        assertEquals(404, emailService.validateAndDeleteToken(new ChangePwdRequest(phone, "wrong-code", "fresh")).getStatusCode().value());
        assertEquals(200, emailService.validateAndDeleteToken(new ChangePwdRequest(phone, token, "fresh")).getStatusCode().value());
        assertTrue(passwordEncoder.matches("fresh", userRepository.findByMobileNumber(phone).orElseThrow().getPassword()));
        assertEquals(404, emailService.validateAndDeleteToken(new ChangePwdRequest(phone, token, "again")).getStatusCode().value());

        // changePassword checks the current password: the one set before the reset now gives 400,
        // while the reset password gives 200.
        assertEquals(400, emailService.changePassword(new ChangePwdRequest(phone, "secret", "newer")).getStatusCode().value());
        assertEquals(200, emailService.changePassword(new ChangePwdRequest(phone, "fresh", "newer")).getStatusCode().value());
        assertTrue(passwordEncoder.matches("newer", userRepository.findByMobileNumber(phone).orElseThrow().getPassword()));
        // A fresh number with no account makes the service throw EntityNotFoundException instead
        // of returning a response.
        assertThrows(EntityNotFoundException.class, () -> emailService.sendPasswordResetEmail(new MockHttpServletRequest(), resetRequest(next())));
    }

    @Test
    void resetCodeIsReusedUntilItExpires() throws Exception {
        Map<String, Object> info = trainerInfo(null, 4, "06:00:00");
        trainer(info);
        long phone = (Long) info.get("mobileNumber");
        // Unwraps the Spring proxy so the field is set on the bean that runs the code; setting it
        // on the proxy would not reach that bean.
        Object target = AopTestUtils.getTargetObject(emailService);
        int validity = (int) ReflectionTestUtils.getField(target, "tokenValidity");

        // A negative validity makes every new code expire at once, so the second request finds an
        // expired code and must issue a different one.
        ReflectionTestUtils.setField(target, "tokenValidity", -1);
        try {
            emailService.sendPasswordResetEmail(new MockHttpServletRequest(), resetRequest(phone));
            String expired = tokenRepository.findByPhoneNumber(phone).orElseThrow().getToken();
            emailService.sendPasswordResetEmail(new MockHttpServletRequest(), resetRequest(phone));
            String replaced = tokenRepository.findByPhoneNumber(phone).orElseThrow().getToken();
            assertNotEquals(expired, replaced);
            assertTrue(lastBody().endsWith(replaced));
            var answer = emailService.validateAndDeleteToken(new ChangePwdRequest(phone, replaced, "fresh"));
            // The replaced code is itself already expired, so it gives 400 with that exact
            // message.
            assertEquals(400, answer.getStatusCode().value());
            assertEquals("Token expired.", answer.getBody());
        } finally {
            // Restored in finally because the application context, and this bean with it, is
            // shared with later tests.
            ReflectionTestUtils.setField(target, "tokenValidity", validity);
        }
        emailService.sendPasswordResetEmail(new MockHttpServletRequest(), resetRequest(phone));
        String token = tokenRepository.findByPhoneNumber(phone).orElseThrow().getToken();
        // With the configured validity, a second request within it mails the same code again,
        // which then still validates.
        emailService.sendPasswordResetEmail(new MockHttpServletRequest(), resetRequest(phone));
        assertTrue(lastBody().endsWith(token));
        assertEquals(200, emailService.validateAndDeleteToken(new ChangePwdRequest(phone, token, "fresh")).getStatusCode().value());
    }
}
