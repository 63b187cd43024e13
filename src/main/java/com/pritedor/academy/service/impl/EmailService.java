/*
 * Issues and redeems password-reset codes keyed by phone number, and changes passwords.
 * sendPasswordResetEmail reuses an unexpired stored code, or replaces a missing or expired one
 * with a new random code, then emails it to the user whose mobile number matches.
 * validateAndDeleteToken checks a submitted code against the stored one, stores the encoded new
 * password and deletes the code. changePassword instead checks the current password against its
 * stored hash. The class-level @Transactional runs each public method in one transaction, so a
 * token saved before a lookup fails is rolled back with the thrown runtime exception.
 */
package com.pritedor.academy.service.impl;

import com.pritedor.academy.dto.ChangePwdRequest;
import com.pritedor.academy.dto.ResetRequest;
import com.pritedor.academy.entity.PasswordResetToken;
import com.pritedor.academy.entity.User;
import com.pritedor.academy.repository.PasswordResetTokenRepository;
import com.pritedor.academy.repository.UserRepository;

import jakarta.persistence.EntityNotFoundException;
import jakarta.servlet.http.HttpServletRequest;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@Slf4j
public class EmailService {
    /**
     * Alphabet of 62 letters and digits that generateRandomString draws from.
     */
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom for every generated code, so codes are not predictable from earlier
     * ones.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Value("${spring.mail.username}")
    private String senderEmail;

    /**
     * When false, sendEmail does nothing, but reset codes are still created and stored.
     */
    @Value("${email.enabled}")
    private boolean isEmailEnabled;

    /**
     * Lifetime of a new reset code in minutes; a value of 10 gives a code that expires ten minutes
     * after it is created.
     */
    @Value("${reset.token.validity}")
    private int tokenValidity;

    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private PasswordResetTokenRepository resetTokenRepository;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private PasswordEncoder passwordEncoder;

    public void sendPasswordResetEmail(HttpServletRequest request, ResetRequest resetRequest) {
        Long phoneNumber = resetRequest.getPhoneNumber();


        String token;
        // A lookup finding no token gives null, so the three branches below cover no token, an
        // expired token and a live one.
        PasswordResetToken resetToken = resetTokenRepository.findByPhoneNumber(phoneNumber).orElse(null);
        if (resetToken == null) {
            token = createAndSaveToken(phoneNumber);
        } else if (resetToken.isExpired()) {
            // The expired row is deleted before a new one is saved, so at most one token per phone
            // number is kept by this path.
            resetTokenRepository.delete(resetToken);
            token = createAndSaveToken(phoneNumber);
        } else token = resetToken.getToken();
        final String subject = "Reset Your Password";
        final String body = "<p>To reset your password, Please enter following code to validate : </p>" + token;
        // getEmailToSend throws if no user has this mobile number; because that happens after the
        // token is saved, the transaction rollback discards it.
        sendEmail(getEmailToSend(phoneNumber), subject, body);
    }

    public void sendEmail(String email, String subject, String body) {
        if (isEmailEnabled) {
            MimeMessagePreparator messagePreparator = mimeMessage -> {
                MimeMessageHelper helper = new MimeMessageHelper(mimeMessage);
                helper.setFrom(senderEmail);
                helper.setTo(email);
                helper.setSubject(subject);
                // The true flag marks the body as HTML, so the paragraph markup renders in the
                // mail client.
                helper.setText(body, true);
            };
            mailSender.send(messagePreparator);
        }
    }

    private String getAppUrl(HttpServletRequest request) {
        return request.getScheme() + "://" + request.getServerName() +
                ((request.getServerPort() == 80 || request.getServerPort() == 443) ? "" : ":" + request.getServerPort());
    }

    private String createAndSaveToken(Long phoneNumber) {
        // 15 characters from a 62-symbol alphabet give 62^15 possible codes.
        String token = generateRandomString(15);
        PasswordResetToken resetToken = PasswordResetToken.builder()
                .phoneNumber(phoneNumber)
                .token(token)
                .expirationTime(LocalDateTime.now().plusMinutes(tokenValidity))
                .build();
        resetTokenRepository.save(resetToken);
        return token;
    }

    public String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, so every alphabet character is equally likely; a length
            // of 0 returns an empty string.
            int index = RANDOM.nextInt(CHARACTERS.length());
            sb.append(CHARACTERS.charAt(index));
        }
        return sb.toString();
    }


    private String getEmailToSend(Long phoneNumber) {
        Optional<User> user = userRepository.findByMobileNumber(phoneNumber);
        return user.orElseThrow(()->new EntityNotFoundException("User not found")).getEmail();
    }

    /**
     * The oldPassWord field carries the emailed code here. A missing token or a wrong code gives
     * 404, and an expired code gives 400 and leaves the token stored until the next send replaces
     * it.
     */
    public ResponseEntity<?> validateAndDeleteToken(ChangePwdRequest request) {
        PasswordResetToken resetToken = resetTokenRepository.findByPhoneNumber(request.getPhoneNumber()).orElse(null);
        if (resetToken != null && request.getOldPassWord().equals(resetToken.getToken())) {
            if (resetToken.isExpired()) {
                log.info("Token has been expired" );
                return ResponseEntity.badRequest().body("Token expired.");
            }
            Optional<User> user = userRepository.findByMobileNumber(request.getPhoneNumber());
            User userEntity = user.orElseThrow(() -> new EntityNotFoundException("User not found"));
            userEntity.setPassword(passwordEncoder.encode(request.getNewPassWord()));
            userRepository.save(userEntity);
            log.info("New user password saved");
            // Deleting the token only after the password is saved means a code can be used at most
            // once.
            resetTokenRepository.delete(resetToken);
            log.info("Token deleted");
            return ResponseEntity.ok("Password has been reset.");
        }
        log.info("Given token not found");
        return ResponseEntity.notFound().build();
    }

    /**
     * An unknown phone number throws EntityNotFoundException rather than returning a response; a
     * wrong current password gives 400.
     */
    public ResponseEntity<?> changePassword(ChangePwdRequest changePwdRequest) {
        Optional<User> user = userRepository.findByMobileNumber(changePwdRequest.getPhoneNumber());
        User userEntity = user.orElseThrow(() -> new EntityNotFoundException("User not found"));
        if (!passwordEncoder.matches(changePwdRequest.getOldPassWord(), userEntity.getPassword())) {
            return ResponseEntity.badRequest().body("Wrong Password provided");
        }
        userEntity.setPassword(passwordEncoder.encode(changePwdRequest.getNewPassWord()));
        userRepository.save(userEntity);
        return ResponseEntity.ok("Password has been changed.");
    }
}
