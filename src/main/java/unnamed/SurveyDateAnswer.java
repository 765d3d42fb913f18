package unnamed;

import java.util.Locale;

/**
 * A survey date question's answer, as SurveyDatePickerComposables reads it: the date picked
 * (timestampMillis, its UTC midnight; -1 for none) and the time's hour and minute, each -1
 * until a time is picked.
 */
public final class SurveyDateAnswer implements SurveyAnswer {
    public final long timestampMillis;
    public final int hour;
    public final int minute;

    public SurveyDateAnswer(long timestampMillis, int hour, int minute) {
        this.timestampMillis = timestampMillis;
        this.hour = hour;
        this.minute = minute;
    }

    /** The time as the time field shows it, HH:MM; blank until both hour and minute are set. */
    public String text() {
        return hour >= 0 && minute >= 0 ? String.format(Locale.ROOT, "%02d:%02d", hour, minute) : "";
    }
}
