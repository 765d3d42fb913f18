/*
 * Describes a countdown-timer live notification with a header, title, status message and end time,
 * tagged with the COUNTDOWN_TIMER identifier. The header goes out alone through getHeaderMap, and
 * the other three values go out through getAttributes. equals, hashCode and toString use all four
 * values, and statusMessage and endTime are the ones treated as nullable.
 */
package unnamed;

import io.customer.messagingpush.livenotification.LiveNotificationType;

import java.util.Collections;
import java.util.Map;

public final class CountdownTimerContent implements LiveNotificationContent {

    public final String header;
    public final String identifier;
    public final Long endTime;
    public final String statusMessage;
    public final String title;

    public CountdownTimerContent(final String header, final String title, final String statusMessage, final Long endTime) {
        super();
        this.header = header;
        this.title = title;
        this.statusMessage = statusMessage;
        this.endTime = endTime;
        // The identifier comes from the enum and not from the caller, so every instance carries
        // the same one.
        this.identifier = LiveNotificationType.COUNTDOWN_TIMER.getIdentifier();
    }

    @Override
    public final Map getHeaderMap() {
        return Collections.singletonMap("header", this.header);
    }

    @Override
    public final Map getAttributes() {
        return CountryCodeNormalizer.mapOfPairs(new Pair2("title", this.title), new Pair2("statusMessage", this.statusMessage), new Pair2("endTime", this.endTime));
    }

    @Override
    public final String getIdentifier() {
        return identifier;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CountdownTimerContent)) {
            return false;
        } else {
            final CountdownTimerContent n = (CountdownTimerContent) other;
            // header and title call equals directly, so both must be non-null; statusMessage and
            // endTime, which hashCode treats as nullable, go through StringUtils.areEqual.
            return this.header.equals(n.header) && this.title.equals(n.title) && StringUtils.areEqual(this.statusMessage, n.statusMessage) && StringUtils.areEqual(this.endTime, n.endTime);
        }
    }

    @Override
    public final int hashCode() {
        // The 31-multiplier chain matches the fields that equals compares. A null statusMessage or
        // endTime adds 0, so two instances that both have nulls there differ only by header and
        // title.
        int result = MessageFormatter.mixStringHash(this.header.hashCode() * 31, 31, this.title);
        final String statusMessage = this.statusMessage;
        int hashCode;
        if (statusMessage == null) {
            hashCode = 0;
        } else {
            hashCode = statusMessage.hashCode();
        }
        result = (result + hashCode) * 31;
        final Long endTime = this.endTime;
        int hashCode2;
        if (endTime == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = endTime.hashCode();
        }
        return result + hashCode2;
    }

    @Override
    public final String toString() {
        return StringConcat.builderOf("CountdownTimer(header=", this.header, ", title=", this.title, ", statusMessage=").append(this.statusMessage).append(", endTime=").append(this.endTime).append(")").toString();
    }
}
