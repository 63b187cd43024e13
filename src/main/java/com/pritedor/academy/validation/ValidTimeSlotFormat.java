package com.pritedor.academy.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Every item of the list must be a whole hour, "00:00:00" to "23:00:00". A null list passes.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = TimeSlotFormatValidator.class)
public @interface ValidTimeSlotFormat {
    String message() default "Time must be in HH:mm:ss format (24-hour clock)";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
