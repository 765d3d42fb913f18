/*
 * Immutable snapshot of a tracked document: an epoch, a URL, whether it was answered, when it was
 * first left unanswered, whether expiry was reported, an unmeasurable flag and whether an agent
 * started. Changes are made with copyWith, which always keeps the old epoch and agentStarted and
 * uses a bit mask to choose, field by field, between the old value and the new argument. Equality,
 * hashing and the string form cover all seven fields.
 */
package unnamed;

public final class DocumentState {
    public final boolean agentStarted;
    public final boolean answered;
    public final long epoch;
    public final Long firstUnansweredAtMs;
    public final boolean unmeasurable;
    public final boolean expiredReported;
    public final String url;

    // Bits set in mask select the default value for the matching parameter.
    public DocumentState(int mask, boolean unmeasurable, boolean agentStarted, long epoch) {
        // Bit 1 sets epoch to 0, bit 32 sets unmeasurable to false and bit 64 sets agentStarted to
        // false. The url and firstUnansweredAtMs start null, and answered and expired start false.
        // For example, mask 33 with epoch 500 gives epoch 0 and unmeasurable false.
        this((mask & 1) != 0 ? 0L : epoch, null, false, null, false, (mask & 32) != 0 ? false : unmeasurable, (mask & 64) != 0 ? false : agentStarted);
    }

    public DocumentState(long epoch, String url, boolean answered, Long firstUnansweredAtMs, boolean expired, boolean unmeasurable, boolean agentStarted) {
        this.epoch = epoch;
        this.url = url;
        this.answered = answered;
        this.firstUnansweredAtMs = firstUnansweredAtMs;
        this.expiredReported = expired;
        this.unmeasurable = unmeasurable;
        this.agentStarted = agentStarted;
    }


    /**
     * Here a set bit keeps the old value: 2 keeps url, 4 answered, 8 firstUnansweredAtMs, 16
     * expiredReported and 32 unmeasurable. For example, mask 6 keeps the old url and answered and
     * takes the other three from the arguments.
     */
    public static DocumentState copyWith(DocumentState old, String url, boolean answered, Long firstUnansweredAtMs, boolean expired, boolean unmeasurable, int mask) {
        long epoch = old.epoch;
        String newUrl = (mask & 2) != 0 ? old.url : url;
        boolean newAnswered = (mask & 4) != 0 ? old.answered : answered;
        Long newFirstUnansweredAtMs = (mask & 8) != 0 ? old.firstUnansweredAtMs : firstUnansweredAtMs;
        boolean newExpired = (mask & 16) != 0 ? old.expiredReported : expired;
        boolean newUnmeasurable = (mask & 32) != 0 ? old.unmeasurable : unmeasurable;
        boolean newAgentStarted = old.agentStarted;
        return new DocumentState(epoch, newUrl, newAnswered, newFirstUnansweredAtMs, newExpired, newUnmeasurable, newAgentStarted);
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DocumentState)) return false;
        DocumentState o = (DocumentState) obj;
        if (epoch != o.epoch) return false;
        if (!StringUtils.areEqual(url, o.url)) return false;
        if (answered != o.answered) return false;
        if (!StringUtils.areEqual(firstUnansweredAtMs, o.firstUnansweredAtMs)) return false;
        if (expiredReported != o.expiredReported) return false;
        if (unmeasurable != o.unmeasurable) return false;
        if (agentStarted != o.agentStarted) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with 31 in constructor order, and a null url or timestamp adds 0. The
        // boolean flags are mixed in by AnalyticsLogger.mixBoolean, except the last one, which is
        // added directly.
        int result = Long.hashCode(epoch) * 31;
        result = AnalyticsLogger.mixBoolean((result + (url == null ? 0 : url.hashCode())) * 31, answered);
        result = AnalyticsLogger.mixBoolean(AnalyticsLogger.mixBoolean((result + (firstUnansweredAtMs != null ? firstUnansweredAtMs.hashCode() : 0)) * 31, expiredReported), unmeasurable);
        return Boolean.hashCode(agentStarted) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DocumentState(epoch=");
        sb.append(epoch);
        sb.append(", url=");
        sb.append(url);
        sb.append(", answered=");
        sb.append(answered);
        sb.append(", firstUnansweredAtMs=");
        sb.append(firstUnansweredAtMs);
        sb.append(", expiredReported=");
        sb.append(expiredReported);
        sb.append(", unmeasurable=");
        sb.append(unmeasurable);
        sb.append(", agentStarted=");
        return MessageFormatter.appendBooleanClose(sb, agentStarted, ')');
    }
}
