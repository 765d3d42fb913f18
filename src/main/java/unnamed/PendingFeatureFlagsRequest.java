/*
 * Value object bundling a feature flags request: a distinct id, an optional anonymous id, an
 * optional groups map and two flag lists. It compares, hashes and prints field by field.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class PendingFeatureFlagsRequest {
    public final String distinctId;
    public final String anonymousId;
    public final Map groups;
    public final List internalOnFeatureFlags;
    public final List onFeatureFlags;

    public PendingFeatureFlagsRequest(String decis, String anon, Map grp, List intFeat, List featFlags) {
        super();
        this.distinctId = decis;
        this.anonymousId = anon;
        this.groups = grp;
        this.internalOnFeatureFlags = intFeat;
        this.onFeatureFlags = featFlags;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PendingFeatureFlagsRequest) {
            PendingFeatureFlagsRequest req = (PendingFeatureFlagsRequest)other;
            // Calls equals directly on this instance's distinctId and both lists, so those must be
            // non-null; anonymousId and groups are compared null-aware.
            if ((this.distinctId.equals(req.distinctId)) && Intrinsics.areEqual(this.anonymousId, req.anonymousId) && Intrinsics.areEqual(this.groups, req.groups) && (this.internalOnFeatureFlags.equals(req.internalOnFeatureFlags)) && (this.onFeatureFlags.equals(req.onFeatureFlags))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with a multiplier of 31: ((((d*31 + a)*31 +
        // g)*31 + i)*31) + o. A null anonymousId or groups contributes 0, and overflow wraps
        // silently. For example, if every field hashes to 1, the result is 954305.
        int result = this.distinctId.hashCode() * 31;
        String anonymousId = this.anonymousId;
        int anonymousHash;
        if (anonymousId == null) {
            anonymousHash = 0;
        } else {
            anonymousHash = anonymousId.hashCode();
        }

        result += anonymousHash;
        result *= 31;
        Map groups = this.groups;
        int groupsHash;
        if (groups == null) {
            groupsHash = 0;
        } else {
            groupsHash = groups.hashCode();
        }

        // Objects.hashCode gives 0 for a null internal list, unlike the direct call on
        // onFeatureFlags on the next line.
        result = (((result + groupsHash) * 31 + Objects.hashCode(this.internalOnFeatureFlags)) * 31);
        return this.onFeatureFlags.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("PendingFeatureFlagsRequest(distinctId=").append(this.distinctId).append(", anonymousId=")
                .append(this.anonymousId).append(", groups=").append(this.groups).append(", internalOnFeatureFlags=").append(this.internalOnFeatureFlags)
                .append(", onFeatureFlags=").append(this.onFeatureFlags).append(')').toString();
    }
}
