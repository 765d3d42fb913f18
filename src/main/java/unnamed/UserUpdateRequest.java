/*
 * Holds one user update as three flags and an attribute map in final fields, with equality,
 * hashing and toString over all four. The create factory copies the caller's map into a new
 * HashMap and turns null into an empty map, so adding or removing keys in the source map
 * afterwards does not change the request.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Data model class used to store user update requests. */
public final class UserUpdateRequest {
    public final boolean newSession;
    public final boolean sentFromBackground;
    public final boolean internalUpdate;
    public final HashMap<String, Object> attributes;

    /**
     * Stores the map as given with no copy; only create copies it and replaces null.
     */
    public UserUpdateRequest(
            boolean newSession,
            boolean sentFromBackground,
            boolean internalUpdate,
            HashMap<String, Object> attributes) {
        this.newSession = newSession;
        this.sentFromBackground = sentFromBackground;
        this.internalUpdate = internalUpdate;
        this.attributes = attributes;
    }

    public static UserUpdateRequest create(
            boolean newSession,
            boolean sentFromBackground,
            Map<String, Object> attributes,
            boolean internalUpdate) {
        HashMap<String, Object> attributesMap = new HashMap<>();
        if (attributes != null) {
            attributesMap.putAll(attributes);
        }
        return new UserUpdateRequest(newSession, sentFromBackground, internalUpdate, attributesMap);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UserUpdateRequest) {
            UserUpdateRequest that = (UserUpdateRequest) o;
            // Attributes are compared with HashMap.equals, so two maps with the same entries match
            // whatever their insertion order.
            return (this.newSession == that.newSession)
                    && (this.sentFromBackground == that.sentFromBackground)
                    && (this.internalUpdate == that.internalUpdate)
                    && (this.attributes.equals(that.attributes));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Each field is folded in by multiplying by 1000003 and then XORing, with int overflow
        // wrapping; for example, newSession true gives 1000003 ^ 1231 = 1001100 before the next
        // multiply.
        h$ *= 1000003;
        h$ ^= this.newSession ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.sentFromBackground ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.internalUpdate ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.attributes.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "UserUpdateRequest{"
                + "newSession=" + newSession + ", "
                + "sentFromBackground=" + sentFromBackground + ", "
                + "internalUpdate=" + internalUpdate + ", "
                + "attributes=" + attributes
                + "}";
    }
}
