/*
 * Holds the fixed data for a segments-style live notification as an immutable value. The
 * attributes map carries only the header, and the content state map carries the status, substatus,
 * both segment counts and the trailing text. The type is fixed at construction from the SEGMENTS
 * identifier. Because it never differs between instances, equals, hashCode and toString leave it
 * out.
 */
package unnamed;

import io.customer.messagingpush.livenotification.LiveNotificationType;

import java.util.Collections;
import java.util.Map;

public final class SegmentsNotification implements LiveNotificationContent {
    public final String header;
    public final String status;
    public final String substatus;
    public final int segmentsTotal;
    public final int segmentsComplete;
    public final String trailingText;
    public final String type;

    /**
     * The constructor takes trailingText before the two counts, which is not the order of the
     * fields.
     */
    public SegmentsNotification(String header, String status, String substatus, String trailingText, int segmentsTotal, int segmentsComplete) {
        this.header = header;
        this.status = status;
        this.substatus = substatus;
        this.segmentsTotal = segmentsTotal;
        this.segmentsComplete = segmentsComplete;
        this.trailingText = trailingText;
        this.type = LiveNotificationType.SEGMENTS.getIdentifier();
    }

    @Override
    public final Map getAttributes() {
        // The attributes map holds only the header; singletonMap makes it immutable.
        return Collections.singletonMap("header", this.header);
    }

    @Override
    public final Map getContentState() {
        // The counts are boxed to Integer, and status and substatus are stored as given, so
        // substatus and trailingText may be null values here.
        return PairMaps.fromPairs(new Pair2[]{new Pair2("status", this.status), new Pair2("substatus", this.substatus), new Pair2("segmentsTotal", Integer.valueOf(this.segmentsTotal)), new Pair2("segmentsComplete", Integer.valueOf(this.segmentsComplete)), new Pair2("trailingText", this.trailingText)});
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SegmentsNotification)) {
            return false;
        }
        SegmentsNotification segmentsNotification = (SegmentsNotification) obj;
        // header and status are dereferenced directly, so they must be non-null; substatus and
        // trailingText are compared in a null-tolerant way.
        return this.header.equals(segmentsNotification.header) && this.status.equals(segmentsNotification.status) && StringUtils.areEqual(this.substatus, segmentsNotification.substatus) && this.segmentsTotal == segmentsNotification.segmentsTotal && this.segmentsComplete == segmentsNotification.segmentsComplete && StringUtils.areEqual(this.trailingText, segmentsNotification.trailingText);
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in the order header, status, substatus, segmentsTotal,
        // segmentsComplete, trailingText with multiplier 31, and a null substatus or trailingText
        // adds 0. This keeps it consistent with equals.
        int hash = MessageFormatter.combineStringHash(this.header.hashCode() * 31, 31, this.status);
        String substatus = this.substatus;
        int hashCode = StateUtils.combineIntHash(this.segmentsComplete, StateUtils.combineIntHash(this.segmentsTotal, (hash + (substatus == null ? 0 : substatus.hashCode())) * 31, 31), 31);
        String trailingText = this.trailingText;
        return hashCode + (trailingText != null ? trailingText.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // For example, this produces Segments(header=H, status=S, substatus=null, segmentsTotal=3,
        // segmentsComplete=1, trailingText=null).
        return FailureWrapper2.startBuilder("Segments(header=", this.header, ", status=", this.status, ", substatus=").append(this.substatus).append(", segmentsTotal=").append(this.segmentsTotal).append(", segmentsComplete=").append(this.segmentsComplete).append(", trailingText=").append(this.trailingText).append(")").toString();
    }
}
