/*
 * Constraint logic for ValidTimeSlotFormat, checking each list entry against one compiled pattern
 * shared by all calls.
 */
package com.pritedor.academy.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;
import java.util.regex.Pattern;

public class TimeSlotFormatValidator implements ConstraintValidator<ValidTimeSlotFormat, List<String>> {

    // The pattern TimeSlotRequestDto uses
    private static final Pattern TIME_SLOT = Pattern.compile("^([01]\\d|2[0-3]):00:00$");

    @Override
    public boolean isValid(List<String> timeSlots, ConstraintValidatorContext context) {
        // allMatch is true for an empty list, so [] passes; ["09:00:00", "24:00:00"] fails on its
        // second item.
        return timeSlots == null || timeSlots.stream().allMatch(slot -> slot != null && TIME_SLOT.matcher(slot).matches());
    }
}
