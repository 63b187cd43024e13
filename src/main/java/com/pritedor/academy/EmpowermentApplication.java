/*
 * Starts the Spring Boot application with JPA auditing, whose current-auditor value comes from the
 * bean named auditAwareImpl, with scheduled-task support and with OpenAPI metadata. It also
 * publishes one BCrypt PasswordEncoder bean for other components to inject.
 */
package com.pritedor.academy;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Contact;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

@SpringBootApplication
@EnableJpaAuditing(auditorAwareRef = "auditAwareImpl")
@EnableScheduling
@OpenAPIDefinition(
		info = @Info(
				title = "Sample Org Empowerment microservice REST API Documentation",
				description = "Sample Org Empowerment microservice REST API Documentation",
				version = "v1",
				contact = @Contact(
						name = "Sample Org",
						email = "support@sample-org.example",
						url = ""
				)
		)
)
public class EmpowermentApplication {

	public static void main(String[] args) {
		SpringApplication.run(EmpowermentApplication.class, args);
	}

	// BCrypt adds a random salt to each hash, so encoding the same password twice gives different
	// strings; check passwords with matches(), never by comparing encoded values.
	@Bean
	public PasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}
}
