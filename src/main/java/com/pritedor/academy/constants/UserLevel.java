/*
 * Skill levels, each paired with a display name that the static block sets once the constants
 * exist; CommonController returns those display names, not the constant names.
 */
package com.pritedor.academy.constants;

public enum UserLevel {
    BEGINNER, INTERMEDIATE, PRO, EXPERT;

    private String displayName;

    static {
        BEGINNER.displayName = "Beginner";
        INTERMEDIATE.displayName = "Intermediate";
        PRO.displayName = "Pro";
        EXPERT.displayName = "Expert";
    }

    public String getDisplayName() {
        return displayName;
    }
}
