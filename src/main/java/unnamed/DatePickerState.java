/*
 * Builds the starting state of a date picker from two optional epoch-millisecond values, a year
 * range, a first-day-of-week number and a display mode, wrapping each piece in an observable state
 * holder. Dates outside the year range are not kept: the displayed month falls back to the current
 * month and the selection to null. The getters read back the first day of the week and the
 * selected date as UTC milliseconds.
 */
package unnamed;

import java.time.LocalDate;
import java.util.Locale;

public final class DatePickerState {
    public final YearRange yearRange;
    public final Locale locale;
    public final LocaleCalendarModel calendarModel;
    public final MutableState2 displayModeState;
    public final MutableState2 displayedMonthState;
    public final MutableState2 selectedDateState;
    public final MutableState2 firstDayOfWeekState;

    public DatePickerState(Long l, Long l2, YearRange intRange, int i, PickerMode displayMode, Locale locale) {
        this.yearRange = intRange;
        this.locale = locale;
        this.calendarModel = new LocaleCalendarModel(locale);
        this.displayModeState = AnimateRunner.stateOf(displayMode);
        CalendarMonth month;
        // Example: with a range of 1900 to 2100, an l2 that falls in 2150 is replaced by the first
        // day of today's month.
        if (l2 != null) {
            month = this.calendarModel.monthOf(l2);
            if (!intRange.contains(month.year)) {
                CalendarDate today = this.calendarModel.today();
                month = this.calendarModel.monthFromDate(LocalDate.of(today.year, today.month, 1));
            }
        } else {
            CalendarDate today = this.calendarModel.today();
            month = this.calendarModel.monthFromDate(LocalDate.of(today.year, today.month, 1));
        }
        this.displayedMonthState = AnimateRunner.stateOf(month);
        CalendarDate selected = null;
        if (l != null) {
            CalendarDate date = this.calendarModel.dateOf(l);
            // Only the year is checked, so any day of a year inside the range is accepted as the
            // selection.
            if (intRange.contains(date.year)) {
                selected = date;
            }
        }
        this.selectedDateState = AnimateRunner.stateOf(selected);
        this.firstDayOfWeekState = AnimateRunner.stateOf(new IntValue(i));
    }

    public final int getFirstDayOfWeek() {
        return ((IntValue) this.firstDayOfWeekState.getValue()).value;
    }

    public final Long getSelectedDateMillis() {
        CalendarDate date = (CalendarDate) this.selectedDateState.getValue();
        if (date != null) {
            return Long.valueOf(date.utcTimeMillis);
        }
        return null;
    }
}
