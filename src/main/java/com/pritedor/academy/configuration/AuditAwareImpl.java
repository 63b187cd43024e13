package com.pritedor.academy.configuration;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;
import org.springframework.stereotype.Component;

/**
 * The auditor that JPA auditing writes into createdBy and updatedBy. The service has no login, so
 * every change is made by the application itself.
 */
@Component("auditAwareImpl")
public class AuditAwareImpl implements AuditorAware<String> {

	@Override
	public Optional<String> getCurrentAuditor() {
		return Optional.of("ACADEMY_MS");
	}
}
