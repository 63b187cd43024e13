/*
 * Roles a user can hold, listed by constant name through the common roles endpoint.
 */
package com.pritedor.academy.constants;

public enum UserRole {
	
	ADMIN, TRAINER, USER;

}
