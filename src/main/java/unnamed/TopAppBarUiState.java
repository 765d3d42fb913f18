/*
 * Holds everything a top app bar shows, as an immutable value with structural equals, hashCode and
 * toString over all sixteen fields. DEFAULT gives an empty raw title, empty lists for avatars and
 * menu items, no indicator, and null for every optional field. copy builds a new instance from an
 * existing one: it always replaces navIcon and replaces three other fields according to a bit
 * mask. Only headerMenuItems is null-checked on construction. Because equals and hashCode
 * dereference title and avatars directly, those two must also be non-null.
 */
package unnamed;

import java.util.List;

public final class TopAppBarUiState {
    /**
     * A shared empty state, built once in the static initializer.
     */
    public static final TopAppBarUiState DEFAULT;
    public final DisplayText title;
    /**
     * Nullable; copy takes it from its argument and never from the source state.
     */
    public final Integer navIcon;
    public final DisplayText subTitle;
    public final Integer subTitleLeadingIcon;
    /**
     * Stored by reference, with no copy made.
     */
    public final List avatars;
    public final boolean displayActiveIndicator;
    public final TicketStatusModel ticketStatusState;
    public final List headerMenuItems;
    public final InboxEvent directMenuItem;
    /**
     * Each of the six colour fields may be null; hashCode reads only their value field.
     */
    public final ParsedColor backgroundColor;
    public final ParsedColor backgroundColorDark;
    public final ParsedColor contentColor;
    public final ParsedColor contentColorDark;
    public final ParsedColor subTitleColor;
    public final ParsedColor subTitleColorDark;
    public final BannerStateModel pushNotificationsBannerState;

    static {
        EmptyList l = EmptyList.INSTANCE;
        // The same EmptyList instance fills both list fields.
        DEFAULT = new TopAppBarUiState(new RawDisplayText(""), null, null, null, l, false, null, l, null, null, null, null, null, null, null, null);
    }

    /**
     * Arguments are stored as given, and both lists are kept by reference.
     */
    public TopAppBarUiState(
            DisplayText title,
            Integer navIcon,
            DisplayText subTitle,
            Integer subTitleLeadingIcon,
            List avatars,
            boolean displayActiveIndicator,
            TicketStatusModel ticketStatusState,
            List headerMenuItems,
            InboxEvent directMenuItem,
            ParsedColor backgroundColor,
            ParsedColor backgroundColorDark,
            ParsedColor contentColor,
            ParsedColor contentColorDark,
            ParsedColor subTitleColor,
            ParsedColor subTitleColorDark,
            BannerStateModel pushNotificationsBannerState) {
        // Fails fast on a null headerMenuItems; no other argument is checked here.
        headerMenuItems.getClass();
        this.title = title;
        this.navIcon = navIcon;
        this.subTitle = subTitle;
        this.subTitleLeadingIcon = subTitleLeadingIcon;
        this.avatars = avatars;
        this.displayActiveIndicator = displayActiveIndicator;
        this.ticketStatusState = ticketStatusState;
        this.headerMenuItems = headerMenuItems;
        this.directMenuItem = directMenuItem;
        this.backgroundColor = backgroundColor;
        this.backgroundColorDark = backgroundColorDark;
        this.contentColor = contentColor;
        this.contentColorDark = contentColorDark;
        this.subTitleColor = subTitleColor;
        this.subTitleColorDark = subTitleColorDark;
        this.pushNotificationsBannerState = pushNotificationsBannerState;
    }

    /**
     * If bit 128 of i is set, the old headerMenuItems is kept; if it is clear, menuItems is used.
     * Bit 256 does the same for directMenuItem, and bit 32768 for pushNotificationsBannerState.
     * navIcon has no bit and is always replaced, so callers must pass the old value to keep it.
     * For example, i = 128 | 32768 = 32896 with inboxEvent E yields the given navIcon,
     * directMenuItem E, and every other field unchanged.
     */
    public static TopAppBarUiState copy(TopAppBarUiState topAppBarUiState, Integer navIcon, HeaderMenuList menuItems, InboxEvent inboxEvent, BannerStateModel bannerState, int i) {
        DisplayText title = topAppBarUiState.title;
        DisplayText subTitle = topAppBarUiState.subTitle;
        Integer subTitleLeadingIcon = topAppBarUiState.subTitleLeadingIcon;
        List avatars = topAppBarUiState.avatars;
        boolean displayActiveIndicator = topAppBarUiState.displayActiveIndicator;
        TicketStatusModel ticketStatusState = topAppBarUiState.ticketStatusState;
        List headerMenuItems = (i & 128) != 0 ? topAppBarUiState.headerMenuItems : menuItems;
        InboxEvent directMenuItem = (i & 256) != 0 ? topAppBarUiState.directMenuItem : inboxEvent;
        ParsedColor backgroundColor = topAppBarUiState.backgroundColor;
        ParsedColor backgroundColorDark = topAppBarUiState.backgroundColorDark;
        ParsedColor contentColor = topAppBarUiState.contentColor;
        ParsedColor contentColorDark = topAppBarUiState.contentColorDark;
        ParsedColor subTitleColor = topAppBarUiState.subTitleColor;
        ParsedColor subTitleColorDark = topAppBarUiState.subTitleColorDark;
        BannerStateModel pushNotificationsBannerState = (i & 32768) != 0 ? topAppBarUiState.pushNotificationsBannerState : bannerState;
        topAppBarUiState.getClass();
        // With bit 128 clear, a null menuItems is rejected here, just as the constructor would
        // reject it.
        headerMenuItems.getClass();
        return new TopAppBarUiState(title, navIcon, subTitle, subTitleLeadingIcon, avatars, displayActiveIndicator, ticketStatusState, headerMenuItems, directMenuItem, backgroundColor, backgroundColorDark, contentColor, contentColorDark, subTitleColor, subTitleColorDark, pushNotificationsBannerState);
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise fields are compared in declaration order, and
        // the first mismatch returns false.
        if (this == other) {
            return true;
        }
        if (!(other instanceof TopAppBarUiState)) {
            return false;
        }
        TopAppBarUiState topAppBarUiState = (TopAppBarUiState) other;
        // title and avatars are compared with their own equals; the other fields go through
        // StringUtils.equal.
        if (!this.title.equals(topAppBarUiState.title) || !StringUtils.equal(this.navIcon, topAppBarUiState.navIcon) || !StringUtils.equal(this.subTitle, topAppBarUiState.subTitle) || !StringUtils.equal(this.subTitleLeadingIcon, topAppBarUiState.subTitleLeadingIcon) || !this.avatars.equals(topAppBarUiState.avatars) || this.displayActiveIndicator != topAppBarUiState.displayActiveIndicator || !StringUtils.equal(this.ticketStatusState, topAppBarUiState.ticketStatusState) || !StringUtils.equal(this.headerMenuItems, topAppBarUiState.headerMenuItems) || !StringUtils.equal(this.directMenuItem, topAppBarUiState.directMenuItem) || !StringUtils.equal(this.backgroundColor, topAppBarUiState.backgroundColor) || !StringUtils.equal(this.backgroundColorDark, topAppBarUiState.backgroundColorDark) || !StringUtils.equal(this.contentColor, topAppBarUiState.contentColor) || !StringUtils.equal(this.contentColorDark, topAppBarUiState.contentColorDark) || !StringUtils.equal(this.subTitleColor, topAppBarUiState.subTitleColor) || !StringUtils.equal(this.subTitleColorDark, topAppBarUiState.subTitleColorDark) || !StringUtils.equal(this.pushNotificationsBannerState, topAppBarUiState.pushNotificationsBannerState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the fields in declaration order. Each null field adds 0, and
        // int arithmetic wraps silently on overflow.
        int hashCode = this.title.hashCode() * 31;
        Integer navIconValue = this.navIcon;
        int navIconHash = (hashCode + (navIconValue == null ? 0 : navIconValue.hashCode())) * 31;
        DisplayText subTitleValue = this.subTitle;
        int subTitleHash = (navIconHash + (subTitleValue == null ? 0 : subTitleValue.hashCode())) * 31;
        Integer leadingIconValue = this.subTitleLeadingIcon;
        // avatars and headerMenuItems are folded in through FailureWrapper2.mixHash, and
        // displayActiveIndicator through MessageFormatter.mixBoolean; each call receives the
        // running hash and 31.
        int indicatorHash = MessageFormatter.mixBoolean(FailureWrapper2.mixHash((subTitleHash + (leadingIconValue == null ? 0 : leadingIconValue.hashCode())) * 31, 31, this.avatars), 31, this.displayActiveIndicator);
        TicketStatusModel ticketStatusValue = this.ticketStatusState;
        int menuItemsHash = FailureWrapper2.mixHash((indicatorHash + (ticketStatusValue == null ? 0 : ticketStatusValue.hashCode())) * 31, 31, this.headerMenuItems);
        InboxEvent directMenuItemValue = this.directMenuItem;
        int directMenuItemHash = (menuItemsHash + (directMenuItemValue == null ? 0 : directMenuItemValue.hashCode())) * 31;
        ParsedColor backgroundColorValue = this.backgroundColor;
        // Colours contribute Long.hashCode of their value field rather than the ParsedColor's own
        // hashCode.
        int backgroundColorHash = (directMenuItemHash + (backgroundColorValue == null ? 0 : Long.hashCode(backgroundColorValue.value))) * 31;
        ParsedColor backgroundColorDarkValue = this.backgroundColorDark;
        int backgroundColorDarkHash = (backgroundColorHash + (backgroundColorDarkValue == null ? 0 : Long.hashCode(backgroundColorDarkValue.value))) * 31;
        ParsedColor contentColorValue = this.contentColor;
        int contentColorHash = (backgroundColorDarkHash + (contentColorValue == null ? 0 : Long.hashCode(contentColorValue.value))) * 31;
        ParsedColor contentColorDarkValue = this.contentColorDark;
        int contentColorDarkHash = (contentColorHash + (contentColorDarkValue == null ? 0 : Long.hashCode(contentColorDarkValue.value))) * 31;
        ParsedColor subTitleColorValue = this.subTitleColor;
        int subTitleColorHash = (contentColorDarkHash + (subTitleColorValue == null ? 0 : Long.hashCode(subTitleColorValue.value))) * 31;
        ParsedColor subTitleColorDarkValue = this.subTitleColorDark;
        // A non-null banner state adds the constant -517876950 whatever its content, so states
        // differing only in banner content share a hash; a null banner state adds 0.
        return (subTitleColorHash + (subTitleColorDarkValue == null ? 0 : Long.hashCode(subTitleColorDarkValue.value))) * 31 + (this.pushNotificationsBannerState != null ? -517876950 : 0);
    }

    @Override
    public final String toString() {
        // Prints all sixteen fields in declaration order using each field's own toString; null
        // fields print as "null".
        return "TopAppBarUiState(title=" + this.title + ", navIcon=" + this.navIcon + ", subTitle=" + this.subTitle + ", subTitleLeadingIcon=" + this.subTitleLeadingIcon + ", avatars=" + this.avatars + ", displayActiveIndicator=" + this.displayActiveIndicator + ", ticketStatusState=" + this.ticketStatusState + ", headerMenuItems=" + this.headerMenuItems + ", directMenuItem=" + this.directMenuItem + ", backgroundColor=" + this.backgroundColor + ", backgroundColorDark=" + this.backgroundColorDark + ", contentColor=" + this.contentColor + ", contentColorDark=" + this.contentColorDark + ", subTitleColor=" + this.subTitleColor + ", subTitleColorDark=" + this.subTitleColorDark + ", pushNotificationsBannerState=" + this.pushNotificationsBannerState + ")";
    }
}
