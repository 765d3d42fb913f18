package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Intercom SDK's user attributes: standard ones by name, custom ones under custom_attributes. */
public final class UserAttributes {
    final Map<String, Object> attributes;

    UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public Map<String, Object> toMap() {
        return attributes;
    }

    public static final class Builder {
        private final Map<String, Object> attributes = new LinkedHashMap<>();
        private final Map<String, Object> custom = new LinkedHashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withEmail(String email) {
            attributes.put("email", email);
            return this;
        }

        /**
         * This stub keeps every key and value as given, including null, while the Intercom SDK
         * checks custom attribute values and drops unsupported types.
         */
        public Builder withCustomAttribute(String key, Object value) {
            custom.put(key, value);
            return this;
        }

        public UserAttributes build() {
            Map<String, Object> all = new LinkedHashMap<>(attributes);
            if (!custom.isEmpty()) all.put("custom_attributes", custom);
            return new UserAttributes(all);
        }
    }
}
