/*
 * Touch handler and animation helpers for one conversation snippet card in a stack. onTouch drags
 * the card sideways at half the finger's travel. On release it does one of three things: treats a
 * small movement as a tap that opens the conversation and records a metric, dismisses the card
 * off-screen when it was dragged or flung far enough, or springs it back. The card sits in
 * container, which callers must set before touches or stack animations. Subclasses supply
 * inflation, display and stack-position hooks through the abstract methods.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.talravel.android.R;

import io.intercom.android.sdk.metrics.MetricObject;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.DeliveryOption;
import io.intercom.android.sdk.models.MessageStyle;
import io.intercom.android.sdk.models.Metadata;

public abstract class ConversationSnippetSwipeListener implements View.OnTouchListener {
    public Conversation conversation;
    public final Context context;
    /**
     * Raw screen x of the finger at ACTION_DOWN; each later event measures its drag from here.
     */
    public float dragStartRawX;
    /**
     * View x at ACTION_DOWN; move events place the view relative to it, and release compares
     * against it to pick the exit side.
     */
    public float dragStartX;
    public final ConversationNavigator navigator;
    /**
     * Depth in the stack: each step shrinks the scale by 0.05 and raises the bottom margin by 8
     * dp.
     */
    public int scalePosition;
    public final int stackPosition;
    public final Provider appConfigProvider;
    /**
     * Obtained lazily on the first event of a gesture, then recycled and nulled on every release.
     */
    public VelocityTracker velocityTracker;
    /**
     * Extra pixels added to the computed bottom margin.
     */
    public int offset = 0;
    public ViewGroup container;

    public ConversationSnippetSwipeListener(Context context, Conversation conversation, int scalePosition, int stackPosition, ConversationNavigator navigator, Provider appConfigProvider) {
        this.conversation = conversation;
        this.navigator = navigator;
        this.scalePosition = scalePosition;
        this.stackPosition = stackPosition;
        this.context = context;
        this.appConfigProvider = appConfigProvider;
    }

    public final void animateStackOffset(Context context) {
        // Assumes container is set and sits in a FrameLayout; otherwise this cast fails.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.container.getLayoutParams();
        float scaleX = this.container.getScaleX();
        // Margin and scale animate from their current values, so a call made mid-animation
        // continues from where the card is.
        int bottomMargin = computeBottomMargin(context, this.scalePosition, this.offset);
        ValueAnimator marginAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, bottomMargin);
        marginAnimator.setDuration(200L);
        marginAnimator.addUpdateListener(new LayoutParamsUpdater(0, this, layoutParams));
        // Example: scalePosition 2 gives scale 0.9; both 200 ms animations start together.
        float targetScale = 1.0f - (this.scalePosition * 0.05f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this.container, PropertyValuesHolder.ofFloat("scaleX", scaleX, targetScale));
        scaleAnimator.setDuration(200L);
        marginAnimator.start();
        scaleAnimator.start();
    }

    /**
     * The text comes from the metadata's name, plus " • " and its subtitle, when the name is non-blank; otherwise it
     * comes from lastPart.M.c(). With more than one entry in k(), that text goes into the
     * reply-from-admin string. Otherwise the timestamp is appended unless u() is empty.
     */
    public final CharSequence buildTitle() {
        String name;
        io.intercom.android.sdk.models.j lastPart = this.conversation.s();
        Metadata metadata = lastPart.z;
        if (metadata != null && !StringChecks.isNullOrBlank(metadata.getName())) {
            StringBuilder builder = new StringBuilder();
            builder.append(metadata.getName());
            String detail = metadata.getSubtitle();
            // A null subtitle leaves the name on its own, with no separator.
            if (detail != null) {
                builder.append(" \u2022 ".concat(detail));
            }
            name = builder.toString();
        } else {
            name = lastPart.M.c();
        }
        if (this.conversation.k().size() > 1) {
            PhraseFormatter template = PhraseFormatter.from(R.string.intercom_reply_from_admin, this.context);
            // The name is put only when the pattern names that key; otherwise the string is
            // formatted unchanged.
            if (template.pattern.contains("name")) {
                template.put(name, "name");
            }
            return template.format();
        }
        if (this.conversation.u().isEmpty()) {
            return name;
        }
        return StringBuilders.of(name, " \u2022 ").append(RelativeTimeFormatter.formatTimestamp(lastPart.f, this.context)).toString();
    }

    public static int computeBottomMargin(Context context, int scalePosition, int offset) {
        Resources resources = context.getResources();
        // Example: scalePosition 2 and offset 10 give the bottom padding plus dpToPx(32) plus 10
        // pixels.
        return resources.getDimensionPixelSize(R.dimen.intercom_bottom_padding) + DpConversions.dpToPx(context, (scalePosition * 8) + 16) + offset;
    }

    public final void removeFromContainer() {
        ViewGroup viewGroup = this.container;
        // Does nothing when container is unset or already detached.
        if (viewGroup != null && viewGroup.getParent() != null) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }
    }

    public final void animateTapFeedback(final View pulsedView, final View fadedView, final SnippetAction action) {
        // Scales to 1.05 and back: one reverse repeat makes 300 ms in total. Meanwhile
        // fadedView fades over 200 ms, and its listener receives action.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(pulsedView, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.05f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.05f)).setDuration(150L);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(fadedView, View.ALPHA, 1.0f, 0.0f).setDuration(200L);
        fade.addListener(new FadeOutListener(this, fadedView, action));
        fade.start();
    }

    public abstract void inflateView(ViewGroup viewGroup, LayoutInflater layoutInflater, boolean attach, int position);

    public abstract void onDragStart(View view);

    public abstract void resetPosition(View view);

    public abstract void showConversation(Conversation conversation, SnippetAction action);

    public abstract void showSnippet(ViewGroup viewGroup, AnimatorListenerAdapter animatorListenerAdapter);

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Half the finger's horizontal travel since the last down, which damps the drag; for a
        // down event it still uses the previous start, which that branch ignores.
        float rawX = (motionEvent.getRawX() - this.dragStartRawX) / 2.0f;
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        // A copy with raw coordinates feeds the tracker, so velocity is measured in screen space
        // while the view itself moves; the copy is recycled at once.
        MotionEvent copy = MotionEvent.obtain(motionEvent);
        copy.setLocation(motionEvent.getRawX(), motionEvent.getRawY());
        this.velocityTracker.addMovement(copy);
        copy.recycle();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragStartX = view.getX();
                this.dragStartRawX = motionEvent.getRawX();
                onDragStart(this.container);
                break;
            case MotionEvent.ACTION_UP:
                // A release after almost no horizontal movement is a tap
                if (Math.abs(rawX) < 5.0f) {
                    // The 5 px limit applies to the halved distance, so the finger moved under 10
                    // px.
                    io.intercom.android.sdk.models.j part = this.conversation.h();
                    String attribution = part.a;
                    MessageStyle messageStyle = part.h;
                    // Posts and notes go to trackOnce with the conversation id, then open in the
                    // overlay manager; every other style launches activities and records an opened
                    // metric.
                    if (MessageStyle.POST == messageStyle) {
                        ConversationNavigator conversationNavigator = this.navigator;
                        Conversation conversation = this.conversation;
                        InAppOverlayManager overlayManager = conversationNavigator.overlayManager;
                        String conversationId = conversation.f();
                        io.intercom.android.sdk.models.j lastPart = conversation.s();
                        overlayManager.trackOnce(0, conversationId, lastPart.a);
                        overlayManager.openPost(conversation);
                    } else if (MessageStyle.NOTE == messageStyle) {
                        ConversationNavigator conversationNavigator = this.navigator;
                        Conversation conversation = this.conversation;
                        InAppOverlayManager overlayManager = conversationNavigator.overlayManager;
                        String conversationId = conversation.f();
                        io.intercom.android.sdk.models.j lastPart = conversation.s();
                        overlayManager.trackOnce(0, conversationId, lastPart.a);
                        overlayManager.openNote(conversation);
                    } else {
                        ConversationNavigator conversationNavigator = this.navigator;
                        Conversation conversation = this.conversation;
                        InAppOverlayManager overlayManager = conversationNavigator.overlayManager;
                        Activity activity = overlayManager.getCurrentActivity();
                        if (activity != null) {
                            // startActivities puts the last intent on top, so the reply screen for
                            // this conversation opens above the conversations list.
                            Intent[] intents = new Intent[2];
                            Intent conversationIntent = IntentFactory.replyIntent(activity, new ReplyTarget(conversation.f(), null, false, null, null, 28), 0);
                            intents[0] = IntentFactory.replyIntent(activity, ConversationsTarget.INSTANCE, 4);
                            intents[1] = conversationIntent;
                            try {
                                activity.startActivities(intents);
                            } catch (RuntimeException e) {
                                // a failed launch is ignored
                            }
                        }
                        // The metric is recorded even when no activity was available. Full chat
                        // deliveries are tagged from_full and all others from_snippet, each with
                        // comment_id and conversation_id.
                        if (MessageStyle.CHAT == messageStyle && DeliveryOption.FULL == part.i) {
                            MetricTracker metricTracker = overlayManager.metricTracker;
                            String conversationId = conversation.f();
                            MetricObject metric = metricTracker.newMetric("opened", "conversation", "messenger", "from_full");
                            metric.a(attribution, "comment_id");
                            metric.a(conversationId, "conversation_id");
                            metricTracker.track(metric);
                        } else {
                            MetricTracker metricTracker = overlayManager.metricTracker;
                            String conversationId = conversation.f();
                            MetricObject metric = metricTracker.newMetric("opened", "conversation", "messenger", "from_snippet");
                            metric.a(attribution, "comment_id");
                            metric.a(conversationId, "conversation_id");
                            metricTracker.track(metric);
                        }
                    }
                } else {
                    Context context = this.context;
                    // Dismiss only when dragged far enough or flung fast in the drag direction
                    if (!(Math.abs(rawX) > ((float) DpConversions.dpToPx(context, 80.0f)))) {
                        // Velocity is in pixels per second. Dismissal also needs it to exceed 500
                        // dp per second with the same sign as the drag. Example: a 30 px drag with
                        // velocity -2000 px/s springs back because the directions differ.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float xVelocity = this.velocityTracker.getXVelocity();
                        if (!(Math.abs(xVelocity) > ((float) DpConversions.dpToPx(context, 500.0f))) || (xVelocity > 0.0f) != (rawX > 0.0f)) {
                            // Spring back: the subclass reset hook runs, then the card eases to
                            // translation 0 with overshoot.
                            resetPosition(this.container);
                            view.animate().setInterpolator(new OvershootInterpolator(0.6f)).translationX(0.0f).setDuration(300L).start();
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                            // Leaving the switch here skips the shared recycle below, which would
                            // fail on the now-null tracker.
                            break;
                        }
                    }
                    // Removing the listener stops further drags on the card while it flies out.
                    this.container.setOnTouchListener(null);
                    int margin = DpConversions.dpToPx(view.getContext(), 200.0f);
                    int targetX;
                    // The card exits on the side it moved toward: to the right, past the parent's
                    // width (or the screen width without a View parent) plus 200 dp; to the left,
                    // by its own width plus 200 dp.
                    if (view.getX() > this.dragStartX) {
                        ViewParent parent = view.getParent();
                        targetX = (parent instanceof View ? ((View) parent).getWidth() : view.getResources().getDisplayMetrics().widthPixels) + margin;
                    } else {
                        targetX = view.getWidth() * (-1) - margin;
                    }
                    float targetTranslation = targetX;
                    // The listener is attached to the exit animation and receives this instance.
                    view.animate().setInterpolator(new OvershootInterpolator(0.6f)).translationX(targetTranslation).setDuration(300L).setListener(new AnimatorEndAction(5, this)).start();
                }
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the view by half the finger's travel from its position at the down event.
                view.setX(rawX + this.dragStartX);
                break;
        }
        // Returning true consumes every event, so the card receives the whole gesture.
        return true;
    }

    public abstract void setStackPosition(int position);
}
