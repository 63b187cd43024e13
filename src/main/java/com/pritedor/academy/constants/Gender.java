/*
 * Gender values; CommonController returns their constant names in declaration order.
 */
package com.pritedor.academy.constants;

public enum Gender {
	MALE, FEMALE, OTHER;
}
