/*
 * Record states, which the status-list endpoint returns by constant name in declaration order.
 */
package com.pritedor.academy.constants;

public enum Status {
	PENDING, APPROVED, REJECTED, INACTIVE, ACTIVE, DELETED;
}
