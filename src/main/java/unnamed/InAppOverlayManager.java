/*
 * Routes screen-state changes from a HubStateStore to Intercom UI over the current activity: a
 * survey activity, a carousel activity, a conversation overlay, or clearing existing overlays. The
 * constructor builds the conversation navigator and pill controller around one main-thread
 * handler, then launches four coroutines on a main scope that pair the store with EventConsumers
 * indexed 0 to 3. onStateChanged first pushes the new bottom padding and hidden count into the
 * pill and every notification holder, animating margins over 300 ms. It then picks a route from
 * the survey, carousel, visibility-store suppression and the can-show checks. The current activity
 * is read from the store's latest ScreenState, not cached, and trackOnce sends each metric key at
 * most once per manager.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talravel.android.R;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.activities.IntercomNoteActivity;
import io.intercom.android.sdk.activities.IntercomPostActivity;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.DeliveryOption;
import io.intercom.android.sdk.survey.model.SurveyData;
import io.intercom.android.sdk.survey.ui.IntercomSurveyActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import androidx.core.view.ViewKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class InAppOverlayManager
{
    /**
     * Supplies the AppConfig whose inAppMessagesEnabled flag gates in-app messages.
     */
    public final Provider appConfigProvider;
    public final MetricTracker metricTracker;
    public final VisibilityStore visibilityStore;
    public final HubStateStore appStore;
    public final Provider visibilityState;
    public final CallReceiver sessionManager;
    /**
     * Bound to the main looper; it is shared with the navigator and posts the conversation
     * launcher back after an avatar fetch.
     */
    public final Handler handler;
    public final ConversationNavigator overlayController;
    public final PillController pillController;
    public Activity currentActivity;
    public Activity pendingActivity;
    /**
     * Keys already passed to metricTracker by trackOnce; entries are only added, so a key is
     * reported once for the life of this manager.
     */
    public final HashSet reportedKeys;
    public final TagLogger logger;
    /**
     * Set once the first session-completion listener is registered, so repeated checks while the
     * session is pending add no further listeners; nothing here clears it.
     */
    public boolean listenerRegistered;
    
    public InAppOverlayManager(final Application application, final StateFlowProvider appConfigProvider, final MetricTracker metricTracker, final VisibilityStore visibilityStore, final HubStateStore appStore, final StateFlowProvider visibilityState, final CallReceiver sessionManager) {
        super();
        application.getClass();
        appConfigProvider.getClass();
        metricTracker.getClass();
        visibilityStore.getClass();
        appStore.getClass();
        visibilityState.getClass();
        sessionManager.getClass();
        this.appConfigProvider = appConfigProvider;
        this.metricTracker = metricTracker;
        this.visibilityStore = visibilityStore;
        this.appStore = appStore;
        this.visibilityState = visibilityState;
        this.sessionManager = sessionManager;
        // Created before the navigator because the navigator is given this handler in its
        // constructor.
        this.handler = new Handler(Looper.getMainLooper());
        this.logger = DefaultLogLevel.logger;
        this.reportedKeys = new HashSet();
        final LayoutInflater inflater = LayoutInflater.from((Context)application);
        final LocaleContextWrapper localeProvider = new LocaleContextWrapper(appConfigProvider);
        this.getCurrentActivity();
        // The navigator receives this manager before pillController and the collectors exist, so
        // anything it reads from the manager during its own construction sees those as not yet
        // set.
        this.overlayController = new ConversationNavigator(inflater, this.handler, this, metricTracker, appConfigProvider, localeProvider);
        this.pillController = new PillController(inflater, metricTracker);
        final CoroutineScope scope = CoroutineScopeKt.MainScope();
        final EventConsumer eventConsumer = new EventConsumer(this, 0);
        // Each collector pairs the store with its own EventConsumer and a distinct StateCollector
        // argument; all four run on the main dispatcher of the same scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollector(appStore, eventConsumer, null, 17));
        final EventConsumer eventConsumer2 = new EventConsumer(this, 1);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollector(appStore, eventConsumer2, null, 13));
        final EventConsumer eventConsumer3 = new EventConsumer(this, 2);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollector(appStore, eventConsumer3, null, 16));
        final EventConsumer eventConsumer4 = new EventConsumer(this, 3);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateCollector(appStore, eventConsumer4, null, 15));
    }
    
    /**
     * Returns the activity's existing overlay root by id, so repeated calls reuse one root per
     * activity; otherwise it creates a FrameLayout with clipping off, so animated children can
     * draw outside its bounds, and adds it as extra content.
     */
    public final ViewGroup getOrCreateOverlayRoot(final Activity activity) {
        final ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.intercom_overlay_root);
        if (viewGroup != null) {
            return viewGroup;
        }
        final FrameLayout frameLayout = new FrameLayout((Context)activity);
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        frameLayout.setId(R.id.intercom_overlay_root);
        // API 30 and later register an attach-state listener; older versions turn off
        // fitsSystemWindows and instead react to global layout passes of the frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            frameLayout.addOnAttachStateChangeListener(new OverlayAttachListener(3, this));
        }
        else {
            frameLayout.setFitsSystemWindows(false);
            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(frameLayout, this, activity));
        }
        // The root covers the whole content area in both directions.
        activity.addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }
    
    public final Activity getCurrentActivity() {
        // May be null, which is why every caller checks the result before using it.
        return ((ScreenState)this.appStore.hubStateFlow.getValue()).activity;
    }
    
    /**
     * Layout updates for the pill and holders run for any activity, even a null or finishing one;
     * only the routing below needs a live activity.
     */
    public final void onStateChanged(final int hiddenCount, final ScreenState screenState) {
        final Activity activity = screenState.activity;
        final List conversations = screenState.conversations;
        final int bottomPadding = screenState.bottomPadding;
        final Intercom.Visibility launcherVisibility = screenState.launcherVisibility;
        final Intercom.Visibility messageVisibility = screenState.messageVisibility;
        final PillController pillController = this.pillController;
        final int baseMargin = pillController.baseMargin;
        // For example, a bottomPadding of 48 and a baseMargin of 16 give a pill margin of 64 px,
        // stored first so it is kept even when no pill is shown.
        final int pillMargin = bottomPadding + baseMargin;
        pillController.bottomMargin = pillMargin;
        final PillView pill = (PillView)pillController.pill;
        if (pill != null) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)pill.root.getLayoutParams();
            // Animates from the pill's current margin to the new one, so a padding change slides
            // the pill rather than jumping it.
            final ValueAnimator pillAnimator = ValueAnimator.ofInt(new int[] { marginLayoutParams.bottomMargin, pillMargin });
            pillAnimator.setDuration(300L);
            pillAnimator.addUpdateListener(new PillMarginListener(pill, marginLayoutParams));
            pillAnimator.start();
        }
        pillController.updateCount(hiddenCount);
        final ConversationNavigator overlayController = this.overlayController;
        // Stored before the loop because each holder is compared against this value.
        overlayController.bottomPadding = bottomPadding;
        final HashMap holders = overlayController.holders;
        if (!holders.isEmpty()) {
            final Iterator iterator = holders.values().iterator();
            while (iterator.hasNext()) {
                final NotificationHolder holder = (NotificationHolder)iterator.next();
                final Context context = overlayController.inflater.getContext();
                final int padding = overlayController.bottomPadding;
                // only animate holders that are showing and whose padding actually changed
                if (holder.bottomPadding != padding && holder.view != null) {
                    // The holder's padding is updated before animating, so a second call with the
                    // same padding skips this holder.
                    holder.bottomPadding = padding;
                    final int targetMargin = NotificationHolder.bottomMarginFor(context, holder.placement, padding);
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)holder.view.getLayoutParams();
                    final ValueAnimator animator = ValueAnimator.ofInt(new int[] { layoutParams.bottomMargin, targetMargin });
                    animator.setDuration(300L);
                    animator.addUpdateListener(new MarginUpdateListener(1, holder, layoutParams));
                    animator.start();
                }
            }
            View rootView = null;
            // A null current activity throws here and is caught with any other failure, leaving
            // rootView null and skipping pill repositioning.
            try {
                final InAppOverlayManager overlayManager = overlayController.overlayManager;
                final Activity currentActivity = overlayManager.getCurrentActivity();
                if (currentActivity == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                rootView = overlayManager.getOrCreateOverlayRoot(currentActivity);
            }
            catch (Exception ex) {
                ex.getMessage();
            }
            if (rootView != null) {
                final Resources resources = rootView.getResources();
                // For example, a root 2000 px tall, a pill margin dimension of 24, a padding
                // dimension of 16 and a bottomPadding of 48 give pillY = 2000 - 24 - 16 - 48 =
                // 1912 px.
                overlayController.pillY = rootView.getHeight() - resources.getDimensionPixelSize(R.dimen.intercom_overlay_pill_bottom_margin) - resources.getDimensionPixelSize(R.dimen.intercom_bottom_padding) - bottomPadding;
                final View pillView = rootView.findViewById(R.id.notification_pill);
                if (pillView != null) {
                    ObjectAnimator.ofPropertyValuesHolder(pillView, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("y", new float[] { pillView.getY(), (float)overlayController.pillY }) }).setDuration(300L).start();
                }
            }
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final SurveyData survey = screenState.survey;
        survey.getClass();
        SurveyData.Companion.getClass();
        // A survey other than the SurveyData.a() value wins unless suppression is active;
        // otherwise control falls into the carousel and overlay block.
        if (Intrinsics.areEqual(SurveyData.a(), survey) || this.visibilityStore.suppression.isActive()) {
            final Carousel carousel = screenState.carousel;
            carousel.getClass();
            // Breaking out of handled ends routing, while breaking out of showOverlay falls
            // through to the shared overlay-root setup after it.
            handled: {
                // A non-empty carousel starts its own activity only while suppression is off; with
                // suppression on, routing moves on to the conversation checks.
                if (!Intrinsics.areEqual(Carousel.EMPTY, carousel)) {
                    final VisibilityStore visibilityStore = this.visibilityStore;
                    if (!visibilityStore.suppression.isActive()) {
                        final Intent intent = new Intent((Context)activity, (Class)IntercomCarouselActivity.class);
                        activity.startActivity(intent);
                        break handled;
                    }
                }
                showOverlay: {
                    // The conversation list is tried before the in-app message check, so the
                    // message path only runs when no list can be shown.
                    if (this.canShowConversationList(conversations, messageVisibility, activity)) {
                        this.visibilityStore.refresh();
                        final String key = this.visibilityStore.key;
                        // The key must be non-null here; getClass throws otherwise, before the
                        // launcher is built.
                        key.getClass();
                        // Safe to index the first conversation because canShowConversationList
                        // returned true only for a non-empty list.
                        final ImageSource image = ((Conversation)conversations.get(0)).s().M.image;
                        final ConversationLauncher launcher = new ConversationLauncher(key, this, conversations, messageVisibility, activity, 5);
                        // The image must be a RemoteImage; any other ImageSource fails the cast.
                        final RemoteImage remoteImage = (RemoteImage)image;
                        String imageUrl = remoteImage.url;
                        // The dark URL replaces the normal one only when the night-mode bits say
                        // yes and the dark URL has at least one character.
                        if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                            final String darkUrl = remoteImage.darkUrl;
                            if (darkUrl != null && darkUrl.length() != 0) {
                                imageUrl = darkUrl;
                            }
                        }
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            final String avatarUrl = imageUrl;
                            // No image loader here: the avatar is fetched, then the launcher runs on the UI thread.
                            new Thread(() -> {
                                try (java.io.InputStream in = new java.net.URL(avatarUrl).openStream()) {
                                    in.readAllBytes();
                                } catch (java.io.IOException ex) {
                                    ex.getMessage();
                                }
                                this.handler.post(launcher);
                            }).start();
                        }
                        else {
                            // Without a URL the launcher runs at once on the calling thread.
                            launcher.run();
                        }
                    }
                    else {
                        if (!this.canShowInAppMessage(conversations, messageVisibility, launcherVisibility, activity)) {
                            final View overlayRoot = activity.findViewById(R.id.intercom_overlay_root);
                            // The found root may be null if this activity never had one created;
                            // the runnable receives it as is.
                            activity.runOnUiThread(new ClearOverlaysRunnable(9, overlayRoot, this, activity));
                            break handled;
                        }
                        break showOverlay;
                    }
                    break handled;
                }
                final ViewGroup layoutRoot = this.getOrCreateOverlayRoot(activity);
                // doOnLayout runs the overlay at once if the root is already laid out with no
                // pending layout, otherwise after its next layout pass.
                ViewKt.doOnLayout(layoutRoot, new OverlayRunnable(activity, this, layoutRoot, 1));
            }
        }
        else {
            final Intent intent = new Intent((Context)activity, (Class)IntercomSurveyActivity.class);
            // Sends a null survey id, and the flags start the survey in a new task while clearing
            // activities above an existing instance.
            intent.putExtra("parcel_survey_id", (String)null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Opens the note screen for a conversation on the current activity; the last flag is the
     * negation of whether conversation.b().b() equals ParticipantDefaults.NONE.
     */
    public final void openNote(final Conversation conversation) {
        try {
            final Activity currentActivity = this.getCurrentActivity();
            if (currentActivity == null) {
                return;
            }
            currentActivity.startActivity(IntercomNoteActivity.n((Context)currentActivity, conversation.s(), conversation.f(), conversation.t(), conversation.b().b().equals(ParticipantDefaults.NONE) ^ true));
        }
        catch (IllegalArgumentException ex) {
            ex.getMessage();
            this.logger.getClass();
        }
    }
    
    /**
     * Builds the same arguments as openNote plus a final true, but has no try block, so any
     * exception reaches the caller.
     */
    public final void openPost(final Conversation conversation) {
        final Activity currentActivity = this.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.startActivity(IntercomPostActivity.buildIntent((Context)currentActivity, conversation.s(), conversation.f(), conversation.t(), conversation.b().b().equals(ParticipantDefaults.NONE) ^ true, true));
    }
    
    public final void refresh() {
        final HubStateStore hubStateStore = this.appStore;
        // Re-runs routing with the store's current values, using the size of the
        // hidden-conversation id set as the pill count.
        this.onStateChanged(((Set)hubStateStore.hiddenConversationIds.getValue()).size(), (ScreenState)hubStateStore.hubStateFlow.getValue());
    }
    
    /**
     * Returns false when any conversation is showing that is not badge-delivered, when the
     * launcher is hidden or suppression is on, or while the session is unresolved; otherwise it
     * needs store visibility, enabled in-app messages and an activity.
     */
    public final boolean canShowInAppMessage(final List list, final Intercom.Visibility visibility, final Intercom.Visibility launcherVisibility, final Activity activity) {
        list.getClass();
        visibility.getClass();
        launcherVisibility.getClass();
        // any visible conversation that is not delivered as a badge takes precedence
        if (visibility == Intercom.Visibility.VISIBLE && !list.isEmpty()) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final Conversation conversation = (Conversation)iterator.next();
                if (DeliveryOption.BADGE != conversation.s().i) {
                    return false;
                }
            }
        }
        if (launcherVisibility != Intercom.Visibility.VISIBLE || this.visibilityStore.suppression.isActive()) {
            return false;
        }
        final SessionHandle session = this.sessionManager.session;
        boolean visible;
        // A session with no result and an unfinished completion counts as not visible; a
        // completion listener is registered only on the first such call.
        if (session.result == null && !session.completion.isCompleted()) {
            if (!this.listenerRegistered) {
                this.listenerRegistered = true;
                final CallReceiver sessionManager = this.sessionManager;
                final RefreshCallback refreshCallback = new RefreshCallback(this, 0);
                sessionManager.getClass();
                final SessionHandle handle = sessionManager.session;
                final CallbackAdapter callbackAdapter = new CallbackAdapter(13, refreshCallback);
                handle.getClass();
                handle.completion.onCompletion(new CompletionListener(5, callbackAdapter));
            }
            visible = false;
        }
        else {
            visible = this.visibilityStore.isVisible();
        }
        // For example, a visible store but inAppMessagesEnabled false still returns false.
        return visible && ((AppConfig)this.appConfigProvider.get()).inAppMessagesEnabled && activity != null;
    }
    
    public final boolean canShowConversationList(final List list, final Intercom.Visibility visibility, final Activity activity) {
        list.getClass();
        visibility.getClass();
        // onStateChanged relies on the non-empty check here before reading the first conversation.
        return visibility == Intercom.Visibility.VISIBLE && !this.visibilityStore.suppression.isActive() && !list.isEmpty() && activity != null;
    }
    
    public final void trackOnce(final int code, final String event, final String key) {
        // HashSet.add returns false for a key already present, so calling trackOnce twice with key
        // "k" tracks once; code and event play no part in the check.
        if (!this.reportedKeys.add(key)) {
            return;
        }
        this.metricTracker.track(code, event, key);
    }
}
