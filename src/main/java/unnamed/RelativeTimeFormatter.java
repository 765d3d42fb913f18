package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

/** A part's time (seconds since the epoch) as Android says how long ago it was ("5 minutes ago"). */
public final class RelativeTimeFormatter {
    public static CharSequence formatTimestamp(long seconds, Context context) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
