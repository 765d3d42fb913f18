package com.auth0.android.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stands in for the Auth0 Android library 3.x's My Account factors (3.x is not served here): the
 * factors that the tenant lets the user enroll, each with its type and usage (primary, secondary).
 */
public class Factors {
    @SerializedName("factors")
    public List<Factor> factors;

    public List<Factor> getFactors() {
        return factors;
    }

    public static class Factor {
        @SerializedName("type")
        public String type;
        @SerializedName("usage")
        public List<String> usage;
    }
}
