package unnamed;

import io.intercom.android.sdk.models.Participant;

/** The participant a conversation has when no teammate takes part. */
public final class ParticipantDefaults {
    public static final Participant NONE = new Participant("", null, false);
}
