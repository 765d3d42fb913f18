package unnamed;

import android.app.Activity;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.survey.model.SurveyData;

import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

/**
 * What the messenger's overlays work from (HubStateStore's hub state): the app's activity in front,
 * the conversations waiting to be shown over it and the ids the user dismissed, the launcher's and
 * in-app messages' visibility the app set, the bottom padding it asked for, its accent colour, and a
 * survey or carousel waiting to start. copy() keeps each value whose bit is set in mask (bit 0 the
 * survey ... bit 10 the activity, in the constructor's order).
 */
public final class ScreenState {
    public static final ScreenState DEFAULT = new ScreenState(SurveyData.a(), AccentColor.UNSET, 0, Intercom.Visibility.VISIBLE, Intercom.Visibility.VISIBLE, false, false, EmptyList.INSTANCE, Carousel.EMPTY, EmptySet.INSTANCE, null);
    public final SurveyData survey;
    public final AccentColor accentColor;
    public final int bottomPadding;
    public final Intercom.Visibility launcherVisibility;
    public final Intercom.Visibility messageVisibility;
    /** Whether the messenger's own screens are open (nothing in the tree reads it yet). */
    public final boolean messengerOpen;
    /** Whether the app's window has focus (nothing in the tree reads it yet). */
    public final boolean windowFocused;
    public final List conversations;
    public final Carousel carousel;
    public final Set dismissedIds;
    public final Activity activity;

    public ScreenState(SurveyData survey, AccentColor accentColor, int bottomPadding, Intercom.Visibility launcherVisibility, Intercom.Visibility messageVisibility, boolean messengerOpen, boolean windowFocused, List conversations, Carousel carousel, Set dismissedIds, Activity activity) {
        this.survey = survey;
        this.accentColor = accentColor;
        this.bottomPadding = bottomPadding;
        this.launcherVisibility = launcherVisibility;
        this.messageVisibility = messageVisibility;
        this.messengerOpen = messengerOpen;
        this.windowFocused = windowFocused;
        this.conversations = conversations;
        this.carousel = carousel;
        this.dismissedIds = dismissedIds;
        this.activity = activity;
    }

    public static ScreenState copy(ScreenState state, SurveyData survey, AccentColor accentColor, int bottomPadding, Intercom.Visibility launcherVisibility, Intercom.Visibility messageVisibility, boolean messengerOpen, boolean windowFocused, List conversations, Carousel carousel, Set dismissedIds, Activity activity, int mask) {
        return new ScreenState((mask & 1) != 0 ? state.survey : survey,
                (mask & 2) != 0 ? state.accentColor : accentColor,
                (mask & 4) != 0 ? state.bottomPadding : bottomPadding,
                (mask & 8) != 0 ? state.launcherVisibility : launcherVisibility,
                (mask & 16) != 0 ? state.messageVisibility : messageVisibility,
                (mask & 32) != 0 ? state.messengerOpen : messengerOpen,
                (mask & 64) != 0 ? state.windowFocused : windowFocused,
                (mask & 128) != 0 ? state.conversations : conversations,
                (mask & 256) != 0 ? state.carousel : carousel,
                (mask & 512) != 0 ? state.dismissedIds : dismissedIds,
                (mask & 1024) != 0 ? state.activity : activity);
    }
}
