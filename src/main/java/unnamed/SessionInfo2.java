/*
 * Value type holding a session's backend id, verification stage and counts of sessions and videos
 * recorded on the device, with field-wise equality, hashing and text. isReverifyRequired is true
 * only in the REVERIFY stage when there is no usable backend id. The mask constructor builds a
 * REVERIFY session with zero counts and can drop the id.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SessionInfo2 {
    public final String backendSessionId;
    public final com.uxcam.internals.VerificationMode2 sessionStage;
    public final int sessionsRecordedOnDevice;
    public final int videosRecordedOnDevice;

    public SessionInfo2(final String backendSessionId, final com.uxcam.internals.VerificationMode2 sessionStage, final int sessionsRecordedOnDevice, final int videosRecordedOnDevice) {
        this.backendSessionId = backendSessionId;
        this.sessionStage = sessionStage;
        this.sessionsRecordedOnDevice = sessionsRecordedOnDevice;
        this.videosRecordedOnDevice = videosRecordedOnDevice;
    }

    public final boolean isReverifyRequired() {
        if (this.sessionStage == com.uxcam.internals.VerificationMode2.REVERIFY) {
            final String backendSessionId = this.backendSessionId;
            // An empty id counts as missing, the same as null.
            if (backendSessionId == null || backendSessionId.length() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionInfo2)) {
            return false;
        }
        final SessionInfo2 sessionInfo = (SessionInfo2)o;
        // The id may be null, so it is compared through Intrinsics.areEqual. Stage is compared by
        // identity.
        return Intrinsics.areEqual(this.backendSessionId, sessionInfo.backendSessionId) && this.sessionStage == sessionInfo.sessionStage && this.sessionsRecordedOnDevice == sessionInfo.sessionsRecordedOnDevice && this.videosRecordedOnDevice == sessionInfo.videosRecordedOnDevice;
    }

    @Override
    public final int hashCode() {
        final String backendSessionId = this.backendSessionId;
        // Besides the four fields, the hash mixes in two constant zeros. These match the pending
        // counts that toString prints as fixed values. Equal objects therefore hash equally, and
        // only the four fields can change the result.
        return Integer.hashCode(this.videosRecordedOnDevice) + (((((((((backendSessionId == null) ? 0 : backendSessionId.hashCode()) * 31 + this.sessionStage.hashCode()) * 31 + Integer.hashCode(0)) * 31) + Integer.hashCode(0)) * 31) + Objects.hashCode(this.sessionsRecordedOnDevice)) * 31);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("SessionInfo(backendSessionId=");
        sb.append(this.backendSessionId);
        sb.append(", sessionStage=");
        sb.append(this.sessionStage);
        // The pending counts have no fields and are always printed as 0.
        sb.append(", sessionsPendingOnDevice=0, videosPendingOnDevice=0, sessionsRecordedOnDevice=");
        sb.append(this.sessionsRecordedOnDevice);
        sb.append(", videosRecordedOnDevice=");
        return sb.append(this.videosRecordedOnDevice).append(')').toString();
    }

    // bit 0 of the mask drops the given session id
    public SessionInfo2(final String backendSessionId, final int mask) {
        // With mask 1 the id is dropped, so isReverifyRequired returns true. With mask 0 the
        // result depends on whether the given id is null or empty.
        this((mask & 1) != 0 ? null : backendSessionId, com.uxcam.internals.VerificationMode2.REVERIFY, 0, 0);
    }
}
