package unnamed;

import java.util.Locale;

/**
 * A survey date question's answer, as SurveyDatePickerComposables reads it: the date picked
 * (timestampMillis, its UTC midnight; -1 for none) and the time's hour (startValue) and minute
 * (endValue), each -1 until a time is picked.
 */
public final class SurveyDateAnswer implements SurveyAnswer {
    public final long timestampMillis;
    public final int startValue;
    public final int endValue;

    public SurveyDateAnswer(long timestampMillis, int startValue, int endValue) {
        this.timestampMillis = timestampMillis;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /** The time as the time field shows it, HH:MM; blank until both hour and minute are set. */
    public String text() {
        return startValue >= 0 && endValue >= 0 ? String.format(Locale.ROOT, "%02d:%02d", startValue, endValue) : "";
    }
}
