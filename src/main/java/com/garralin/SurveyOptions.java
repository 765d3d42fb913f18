/*
 * Immutable options for showing a survey, holding a single flag that asks to ignore survey
 * targeting. The flag is off in defaultOptions and in a new Builder. The Builder copies its
 * current value into each instance that build creates.
 */
package com.garralin;

public class SurveyOptions {
    private final boolean ignoreTargeting;

    private SurveyOptions(boolean ignoreTargeting) {
        this.ignoreTargeting = ignoreTargeting;
    }


    public static SurveyOptions defaultOptions() {
        return new SurveyOptions(false);
    }

    public static class Builder {
        public boolean ignoreTargeting;

        public Builder() {
            this.ignoreTargeting = false;
        }

        public Builder ignoreSurveyTargeting(boolean ignoreTargeting) {
            this.ignoreTargeting = ignoreTargeting;
            return this;
        }

        public SurveyOptions build() {
            return new SurveyOptions(this.ignoreTargeting);
        }

    }

    public boolean ignoreTargeting() {
        return ignoreTargeting;
    }
}
