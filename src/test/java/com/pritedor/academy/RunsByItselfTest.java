/*
 * Covers behaviour that runs without a direct user request: the scheduled removal of expired reset
 * codes, the generated API documentation and the CORS preflight rules. Reset codes are seeded with
 * a chosen validity by temporarily overwriting a field on the unwrapped EmailService. The cleanup
 * method is then called directly, and the scheduler registry is checked to confirm it is also
 * registered on a cron schedule.
 */
package com.pritedor.academy;

import static org.hamcrest.Matchers.hasItems;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.pritedor.academy.dto.ResetRequest;
import com.pritedor.academy.repository.PasswordResetTokenRepository;
import com.pritedor.academy.service.impl.EmailService;
import com.pritedor.academy.utils.TokenCleanupScheduler;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

class RunsByItselfTest extends ApiTest {

    @Autowired
    private TokenCleanupScheduler scheduler;

    /**
     * Every ScheduledTaskHolder bean in the context is injected, so the search below finds the
     * cleanup task whichever holder registered it.
     */
    @Autowired
    private List<ScheduledTaskHolder> scheduledTaskHolders;

    @Autowired
    private EmailService emailService;

    @Autowired
    private PasswordResetTokenRepository tokenRepository;

    /**
     * Registers a trainer, issues a reset code with the given validity and returns the trainer's
     * phone number; a validity of -1 yields a code that is already expired.
     */
    private long resetCode(int validity) throws Exception {
        Map<String, Object> info = trainerInfo(null, 4, "06:00:00");
        trainer(info);
        ResetRequest request = new ResetRequest();
        request.setPhoneNumber((Long) info.get("mobileNumber"));
        Object target = AopTestUtils.getTargetObject(emailService);
        // Kept as Object so whatever was configured goes back unchanged, even if the issue call
        // throws.
        Object configured = ReflectionTestUtils.getField(target, "tokenValidity");
        ReflectionTestUtils.setField(target, "tokenValidity", validity);
        try {
            emailService.sendPasswordResetEmail(new MockHttpServletRequest(), request);
        } finally {
            ReflectionTestUtils.setField(target, "tokenValidity", configured);
        }
        return request.getPhoneNumber();
    }

    @Test
    void expiredResetCodesAreDeletedHourly() throws Exception {
        long expired = resetCode(-1);
        long valid = resetCode(15);

        // Called directly instead of waiting for the schedule, so the test runs at once.
        scheduler.deleteExpiredTokens();
        assertTrue(tokenRepository.findByPhoneNumber(expired).isEmpty());
        assertTrue(tokenRepository.findByPhoneNumber(valid).isPresent());
        // The method is also registered with the cron expression for second 0 of minute 0 of every
        // hour; the task's string form carries the method name.
        assertTrue(scheduledTaskHolders.stream().flatMap(holder -> holder.getScheduledTasks().stream())
                .anyMatch(task -> task.getTask() instanceof CronTask cron && cron.getExpression().equals("0 0 * * * *")
                        && task.toString().contains("deleteExpiredTokens")));
    }

    @Test
    void apiDocsListEveryController() throws Exception {
        // The deep scan collects the tags of every operation under every path, so each controller
        // must expose at least one documented operation.
        mvc.perform(get("/v3/api-docs")).andExpect(status().isOk()).andExpect(jsonPath("$.paths..tags[*]", hasItems("Common Controller",
                "Studio Controller", "Trainer Controller", "User Controller", "Studio User Management", "Videos Controller",
                "video-stream-controller")));
        mvc.perform(get("/swagger-ui/index.html")).andExpect(status().isOk());
    }

    @Test
    void localhostOriginsAreAllowed() throws Exception {
        // A CORS preflight: OPTIONS with Origin and Access-Control-Request-Method; the local
        // development origin is echoed back with credentials allowed.
        mvc.perform(options("/api/studios").header("Origin", "http://localhost:4200").header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isOk()).andExpect(header().string("Access-Control-Allow-Origin", "http://localhost:4200"))
                .andExpect(header().string("Access-Control-Allow-Credentials", "true"));
        // Any other origin is refused with 403.
        mvc.perform(options("/api/studios").header("Origin", "http://example.com").header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isForbidden());
    }
}
