/*
 * Static helpers used across the app. They cover precondition checks with formatted index and
 * argument messages, immutable collection copies, JSON-to-native conversion, coroutine launching
 * and context switching, navigation route builders, view-tree and bitmap utilities, a box-header
 * sniffer for an image format, and several Compose functions written in the runtime's explicit
 * composer form. The only static fields are immutable constants, so the helpers share no mutable
 * state. Every composable here except LayoutContainer opens a restart group, folds per-parameter
 * change bits into a dirty mask, skips its body when nothing changed and registers a restart block
 * that re-invokes it. The index checks build their text through outOfBoundsMessage, every route
 * builder ends in AppNavigator.navigate, and toBundleValues relies on the recursive jsonToNative.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.cardview.widget.CardView;
import androidx.compose.animation.core.RepeatMode;
import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.Lifecycle;

import com.talravel.android.R;
import com.segment.analytics.kotlin.core.AliasEvent;
import com.segment.analytics.kotlin.core.GroupEvent;
import com.segment.analytics.kotlin.core.IdentifyEvent;
import com.segment.analytics.kotlin.core.ScreenEvent;
import com.segment.analytics.kotlin.core.TrackEvent;

import io.intercom.android.sdk.blocks.lib.models.TicketType;
import io.intercom.android.sdk.m5.components.avatar.AvatarShape;
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineStart;

import org.json.JSONArray;
import org.json.JSONObject;

import sun.misc.Unsafe;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly, so every member
 * is reached through the class name.
 */
public abstract class AppHelpers2 {

    /**
     * Shared, preallocated vectors of one to four components, each set to positive infinity; the
     * NEG_INF fields below mirror them with negative infinity.
     */
    public static final FloatVec1 POS_INF_1 = new FloatVec1(Float.POSITIVE_INFINITY);
    public static final FloatVec2 POS_INF_2 = new FloatVec2(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final FloatVec3 POS_INF_3 = new FloatVec3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY);
    public static final FloatVec4 POS_INF_4 = new FloatVec4(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final FloatVec1 NEG_INF_1 = new FloatVec1(Float.NEGATIVE_INFINITY);
    public static final FloatVec2 NEG_INF_2 = new FloatVec2(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    public static final FloatVec3 NEG_INF_3 = new FloatVec3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY);
    public static final FloatVec4 NEG_INF_4 = new FloatVec4(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    /**
     * Shared default key for wrapWithDefaultKey; that method compares keys by reference, so only
     * this exact instance counts as already applied.
     */
    public static final ByteHolder DEFAULT_ZERO_RN = new ByteHolder(11, (byte) 0);

    /**
     * Builds, but does not throw, the message for an index outside 0..size. A negative index is
     * reported first, so index -2 with size 5 reads "<description> (-2) must not be negative".
     */
    public static String outOfBoundsMessage(int index, int size, String description) {
        if (index < 0)
            return BlockListFactory.lenientFormat("%s (%s) must not be negative", new Object[] {
                description, Integer.valueOf(index)
            });
        // Reached only with a non-negative index, so this is the too-large case, e.g. index 7 and
        // size 5 gives "... (7) must not be greater than size (5)".
        if (size >= 0)
            return BlockListFactory.lenientFormat("%s (%s) must not be greater than size (%s)", new Object[] {
                description, Integer.valueOf(index), Integer.valueOf(size)
            });
        // A negative size with a non-negative index is not reported as a bounds error; it goes to
        // the illegal-argument helper with a text built from the size and the "negative size: "
        // prefix.
        SdkLogMessage.throwIllegalArgumentText(MessageFormatter.prefixed(size, "negative size: "));
        return null;
    }

    /**
     * Ensures the flow carries DEFAULT_ZERO_RN as its key. State-backed flows are returned
     * unchanged, and a KeyedFlow already holding that very instance is reused. Anything else is
     * wrapped in a new KeyedFlow.
     */
    public static final ValueFlow wrapWithDefaultKey(final ValueFlow $this$withKey) {
        if ($this$withKey instanceof StateValueFlow) {
            return $this$withKey;
        }
        ByteHolder defaultKey = DEFAULT_ZERO_RN;
        if ($this$withKey instanceof KeyedFlow) {
            KeyedFlow keyed = (KeyedFlow) $this$withKey;
            // Reference comparison: a KeyedFlow whose key is a different ByteHolder with equal
            // contents is still wrapped again, so repeated calls collapse only for the shared
            // instance.
            if (keyed.key == defaultKey) {
                return keyed;
            }
        }
        return new KeyedFlow($this$withKey, defaultKey);
    }


    /**
     * Dispatches an analytics event to the router method for its concrete type and returns
     * whatever that method returns.
     */
    public static com.segment.analytics.kotlin.core.a routeAnalyticsEvent(EventRouter $this$route, com.segment.analytics.kotlin.core.a event) {
        if (event instanceof IdentifyEvent) {
            return $this$route.identify((IdentifyEvent) (event));
        }
        if (event instanceof TrackEvent) {
            return $this$route.track((TrackEvent) (event));
        }
        if (event instanceof GroupEvent) {
            return $this$route.group((GroupEvent) (event));
        }
        if (event instanceof ScreenEvent) {
            return $this$route.screen((ScreenEvent) (event));
        }
        if (event instanceof AliasEvent) {
            return $this$route.alias((AliasEvent) (event));
        }
        // Any event type other than the five handled above ends up here and is reported as an
        // unmatched branch, so the null is never a routed result.
        ErrorReporter.noWhenBranchMatched();
        return null;
    }

    /**
     * Walks from the view through its parents, with the view itself at depth 0. It returns the
     * depth of the highest ancestor carrying the same tag value, under key i, as the nearest
     * tagged view. Example: untagged view, parent tagged A, grandparent tagged A,
     * great-grandparent tagged B gives 2. It returns Integer.MAX_VALUE when no view on the path
     * has the tag.
     */
    public static final int findTaggedAncestorDepth(View view, int i) {
        int depth = 0;
        // MAX_VALUE stands for "not found", which lets findCompositionRoot take Math.min over two
        // searches without special cases.
        int resultDepth = Integer.MAX_VALUE;

        Object capturedValue = null;
        View currentView = view;

        while (currentView != null) {
            Object tagValue = currentView.getTag(i);
            if (tagValue != null) {
                // The first non-null tag fixes the value to match; untagged views between matching
                // ones are passed over rather than ending the run.
                if (capturedValue == null) {
                    capturedValue = tagValue;
                } else if (!tagValue.equals(capturedValue)) {
                    // A different non-null value ends the walk, keeping the depth of the last
                    // matching view.
                    break;
                }
                resultDepth = depth;
            }

            depth++;
            // A parent that is not a View ends the walk, because currentView becomes null.
            ViewParent parent = StackTraceConverter.parentOf(currentView);
            currentView = (parent instanceof View) ? (View) parent : null;
        }

        return resultDepth;
    }

    /**
     * Picks the view to host composition by walking upward; a detached view answers itself.
     * Otherwise the walk stops at the first view that already has a composition context. It also
     * stops at the depth of the nearest lifecycle-owner or saved-state-owner tag, whichever is
     * shallower.
     */
    public static final View findCompositionRoot(View $this$findCompositionRoot) {
        if (!$this$findCompositionRoot.isAttachedToWindow())
            return $this$findCompositionRoot;
        // Each search returns MAX_VALUE when its tag is absent, so with neither tag the depth
        // limit is never reached and only the context check or the top of the tree ends the loop.
        int minDepth = Math.min(findTaggedAncestorDepth($this$findCompositionRoot, R.id.view_tree_lifecycle_owner), findTaggedAncestorDepth($this$findCompositionRoot, R.id.view_tree_saved_state_registry_owner));
        // At step i, previous holds the view at depth i - 1 (the start view itself at step 0) and
        // beforePrevious the one below that; both fallbacks rely on this lag.
        View previous = $this$findCompositionRoot;
        View beforePrevious = previous;
        View current = $this$findCompositionRoot;
        View next;
        for (int i = 0; current != null; current = next) {
            if (i == minDepth) {
                // At the owner depth, the owner view is returned if its parent is a ViewGroup;
                // otherwise the view one step below it on the path is used.
                if (!(current.getParent() instanceof ViewGroup)) {
                    return previous;
                }
                return current;
            }
            // A view that already holds a composition context is taken as the root, which ends the
            // search early.
            if (getViewCompositionContext(current) != null)
                return current;
            i++;
            ViewParent viewParent = StackTraceConverter.parentOf(current);
            next = !(viewParent instanceof View) ? null : (View) viewParent;
            beforePrevious = previous;
            previous = current;
        }

        // The walk passed the topmost view, so the view just below it is returned. For the chain
        // view→A→B with B topmost, this is A.
        return beforePrevious;
    }


    /**
     * Reads the composition context stored under the compose-view-context tag as a WeakReference.
     * The result is null when the tag is missing or holds something else, and also when the
     * referenced context has been collected.
     */
    public static final ComposeViewContext getViewCompositionContext(View $this$viewCompositionContext) {
        Object contextObj = $this$viewCompositionContext.getTag(R.id.androidx_compose_ui_view_compose_view_context);
        WeakReference<?> contextRef = (contextObj instanceof WeakReference) ? (WeakReference<?>) contextObj : null;

        if (contextRef == null) {
            return null;
        }

        return (ComposeViewContext) contextRef.get();
    }


    /**
     * Logs one warning when the intent's extras contain a key matching a known engine flag, then
     * stops; the flag itself is not applied here. Null intents and intents without extras are
     * ignored.
     */
    public static void warnOnIntentEngineFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        final String logTag = "FlutterEngineFlagsProvider";
        try {
            // Each extras key is tried in three spellings: key "foo" is looked up as "foo", then
            // "--foo", then "--foo=", so both bare names and command-line forms match.
            for (String key : bundle.keySet()) {
                EngineFlag flagRecord = EngineFlags.findFlag(key);
                if (flagRecord == null) {
                    flagRecord = EngineFlags.findFlag("--".concat(key));
                }
                if (flagRecord == null) {
                    flagRecord = EngineFlags.findFlag("--" + key + "=");
                }
                if (flagRecord != null) {
                    android.util.Log.w(logTag, "Engine flag " + flagRecord.flagName + " was specified via Intent extras. Setting engine flags via Intent is not supported in release mode and will be ignored. To set engine flags, specify them on the command line or see https://docs.flutter.dev/release/breaking-changes/restrict-android-engine-flags-release-mode for alternative methods.");
                    // Returning on the first match keeps a batch of flagged extras to a single log
                    // line.
                    return;
                }
            }
        } catch (final Exception e) {
            // Failures while reading the extras are logged instead of thrown, so this check never
            // makes the caller fail.
            android.util.Log.e(logTag, "Failed to parse intent extras.", e);
        }
    }


    /**
     * Returns the cached value only when the transformer's state is a SelfReturningNode; every
     * other state yields null instead of throwing.
     */
    public static final Object getCompletedResult(final ItemTransformer $this$getCompleted) {
        Object state = $this$getCompleted.getState();
        SelfReturningNode selfReturningNode = (state instanceof SelfReturningNode) ? (SelfReturningNode) state : null;
        if (selfReturningNode == null) {
            return null;
        }
        return selfReturningNode.cachedValue;
    }


    /**
     * Sends a coroutine failure to the exception handler installed in the context, or to the
     * shared fallback in CommonUtils2 when there is none.
     */
    public static final void handleCoroutineException(CoroutineContextNode context, Throwable cause) {
        // One layer of ExceptionWrapper is removed, so handlers see the underlying cause.
        if (cause instanceof ExceptionWrapper) {
            cause = ((ExceptionWrapper) cause).cause;
        }
        try {
            ExceptionHandlerElement handler = (ExceptionHandlerElement) context.get(CoroutineKeys.EXCEPTION_HANDLER);
            if (handler != null) {
                handler.handleException(context, cause);
                return;
            }
        } catch (Throwable t) {
            // If the handler itself throws, its error becomes the reported exception and the
            // original cause is attached as suppressed, so neither is lost. A handler that
            // rethrows the same cause passes it on unwrapped.
            if (cause != t) {
                RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", t);
                ThrowableStringKt.addSuppressed(combined, cause);
                cause = combined;
            }
            // Failures inside the handler still reach the fallback, so a throwing handler cannot
            // make the exception disappear.
            CommonUtils2.handleCoroutineException(context, cause);
            return;
        }
        CommonUtils2.handleCoroutineException(context, cause);
    }

    /**
     * Defaults-mask variant: bit 2 replaces the repeat mode with Restart, and the last argument is
     * fixed at 0. For example, mask 2 with Reverse gives Restart, while mask 0 keeps Reverse.
     */
    public static RepeatingAnimation newRepeatableSpec(Converter converter, RepeatMode repeatMode, int mask) {
        RepeatMode finalRepeatMode;
        if ((mask & 2) != 0) {
            finalRepeatMode = RepeatMode.Restart;
        } else {
            finalRepeatMode = repeatMode;
        }
        return new RepeatingAnimation(converter, finalRepeatMode, 0L);
    }


    /**
     * Starts block in a new coroutine whose context combines the scope's context with the given
     * one. The job is returned without waiting for the block.
     */
    public static final LaunchedCoroutine launchCoroutine(CoroutineScopeNode scope, CoroutineContextNode context,
                                                 CoroutineStart start, Function2 block) {
        CoroutineContextNode combinedContext = IntentFactory.newContext(scope, context);
        LaunchedCoroutine coroutine;
        // A lazy start stores the block in the job so it can be started later; otherwise the
        // coroutine is created ready, and the start strategy runs the block at once.
        if (start.isLazy()) {
            coroutine = new LazyCoroutineJob(combinedContext, block);
        } else {
            coroutine = new LaunchedCoroutine(combinedContext, true);
        }
        // The coroutine is passed both as the block's receiver and as its completion, so the
        // block's result or failure completes this same job.
        start.invoke(block, coroutine, coroutine);
        return coroutine;
    }

    /**
     * Defaults-mask variant: bit 1 swaps in the empty context and bit 2 the DEFAULT start, so mask
     * 3 ignores both passed values.
     */
    public static LaunchedCoroutine launchCoroutineDefaults(CoroutineScopeNode scope, CoroutineContextNode context, CoroutineStart start, Function2 block, int mask) {
        CoroutineContextNode finalContext = (mask & 1) != 0 ? EmptyContext.INSTANCE : context;
        CoroutineStart finalStart = (mask & 2) != 0 ? CoroutineStart.DEFAULT : start;
        return launchCoroutine(scope, finalContext, finalStart, block);
    }

    /**
     * Appends an element wrapping callback to the modifier chain and returns the combined chain.
     */
    public static final LayoutState addSizeCallback(LayoutState modifier, final Function1 callback) {
        return modifier.then(new LambdaWrapper(callback));
    }

    /**
     * Builds a CONVERSATION route after applying the defaults mask. Bit 1 clears the conversation
     * id, bit 4 forces isLaunchedProgrammatically to false, and bit 32 substitutes a default
     * TransitionArgs.
     */
    public static void openConversation(AppNavigator navigator, String conversationId,
                                        boolean isLaunchedProgrammatically,
                                        NavCallback callback,
                                        TransitionArgs transitionArgs,
                                        int mask) {
        String resolvedConversationId = (mask & 1) != 0 ? null : conversationId;
        // The article id and the message are fixed here, so this route carries articleId=null and
        // an empty initial message.
        String resolvedArticleId = null;
        boolean resolvedIsLaunched = (mask & 4) != 0 ? false : isLaunchedProgrammatically;
        String message = "";
        TransitionArgs resolvedTransitionArgs = (mask & 32) != 0 ? new TransitionArgs(null, null, 15) : transitionArgs;

        // The message is URI-encoded so characters such as & or = could not break the query; the
        // id and transition args are concatenated as they are.
        String encodedMessage = Uri.encode(message);

        // Example: mask 1 with isLaunchedProgrammatically true yields a route starting
        // "CONVERSATION?conversationId=null&initialMessage=&articleId=null&articleTitle=null&isLaunchedProgrammatically=true".
        String routeString = "CONVERSATION?conversationId="
                + resolvedConversationId
                + "&initialMessage="
                + encodedMessage
                + "&articleId="
                + resolvedArticleId
                + "&articleTitle=null&isLaunchedProgrammatically="
                + resolvedIsLaunched
                + "&transitionArgs="
                + resolvedTransitionArgs;

        AppNavigator.navigate(navigator, routeString, callback, 4);
    }


    /**
     * Builds the CREATE_TICKET route with the ticket type's string as a path segment and the
     * conversation id and source as query values. None of these values are encoded, so they appear
     * verbatim.
     */
    public static final void openCreateTicket(
            final AppNavigator $this$openCreateTicket,
            final TicketType ticketType,
            final String conversationId,
            final String from) {
        String ticketTypeStr = ticketType.e();
        String url = "CREATE_TICKET/" + ticketTypeStr + "?conversation_id=" + conversationId + "&from=" + from;
        AppNavigator.navigate($this$openCreateTicket, url, (NavCallback)null, 6);
    }

    /**
     * HELP_CENTER route; TransitionArgs enters through its toString, so the route carries whatever
     * text that produces.
     */
    public static final void openHelpCenter(
            final AppNavigator $this$openHelpCenter,
            final TransitionArgs transitionArgs,
            final boolean isLaunchedProgrammatically
    ) {
        String route = "HELP_CENTER?transitionArgs=" + transitionArgs + "&isLaunchedProgrammatically=" + isLaunchedProgrammatically;
        AppNavigator.navigate($this$openHelpCenter, route, (NavCallback)null, 6);
    }

    /**
     * Same layout as openHelpCenter, for the MESSAGES route.
     */
    public static final void openMessages(
            final AppNavigator $this$openMessages,
            final TransitionArgs transitionArgs,
            final boolean isLaunchedProgrammatically
    ) {
        String route = "MESSAGES?transitionArgs=" + transitionArgs + "&isLaunchedProgrammatically=" + isLaunchedProgrammatically;
        AppNavigator.navigate($this$openMessages, route, (NavCallback)null, 6);
    }

    /**
     * Defaults-mask variant for a conversation without an id. Bit 1 clears
     * isLaunchedProgrammatically, bit 2 drops the callback and bit 4 uses a default
     * TransitionArgs.
     */
    public static void openConversationDefaults(AppNavigator navigator, boolean isLaunchedProgrammatically, NavCallback callback, TransitionArgs transitionArgs, int mask) {
        TransitionArgs defaultTransitionArgs;
        if ((mask & 1) != 0) {
            isLaunchedProgrammatically = false;
        }
        if ((mask & 2) != 0) {
            callback = null;
        }
        if ((mask & 4) != 0) {
            defaultTransitionArgs = new TransitionArgs(null, null, 15);
        } else {
            defaultTransitionArgs = transitionArgs;
        }

        // Mask 11 sets bits 1, 2 and 8, so openConversation nulls the id. Bits 4 and 32 are clear,
        // so the already resolved flag and transition args pass through unchanged.
        openConversation(navigator, null, isLaunchedProgrammatically, callback, defaultTransitionArgs, 11);
    }

    /**
     * Route for one ticket's detail screen: the conversation id is the path segment, and the
     * source, transition args and launch flag follow as query values.
     */
    public static final void openTicketDetail(
            final AppNavigator $this$openTicketDetail,
            final String conversationId,
            final String from,
            final TransitionArgs transitionArgs,
            final boolean isLaunchedProgrammatically
    ) {
        String route = "TICKET_DETAIL/" + conversationId + "?from=" + from + "&transitionArgs=" + transitionArgs + "&isLaunchedProgrammatically=" + isLaunchedProgrammatically;
        AppNavigator.navigate($this$openTicketDetail, route, (NavCallback)null, 6);
    }

    /**
     * Defaults-mask variant of the ticket detail route without an id: bit 2 substitutes a default
     * TransitionArgs and bit 4 forces the launch flag to false. Example: mask 3 gives
     * show_submission_card=false with default transition args.
     */
    public static void openTicketDetailDefaults(AppNavigator navigator, TransitionArgs transitionArgs, boolean isLaunchedProgrammatically, int mask) {
        // The submission card is shown unless the first defaults bit is set
        boolean showSubmissionCard = (mask & 1) == 0;
        TransitionArgs defaultTransitionArgs;

        if ((mask & 2) != 0) {
            defaultTransitionArgs = new TransitionArgs(null, null, 15);
        } else {
            defaultTransitionArgs = transitionArgs;
        }

        if ((mask & 4) != 0) {
            isLaunchedProgrammatically = false;
        }

        String route = "TICKET_DETAIL?show_submission_card=" + showSubmissionCard + "&transitionArgs=" + defaultTransitionArgs
                + "&isLaunchedProgrammatically=" + isLaunchedProgrammatically;
        AppNavigator.navigate(navigator, route, (NavCallback)null, 6);
    }

    /**
     * Boxes f1 and builds a CameraConnector with the shared titleTextPair converter, a fixed 0.01
     * as third argument and 8 as the last.
     */
    public static CameraConnector newFloatSpringSpec(float f1) {
        return new CameraConnector(Float.valueOf(f1), SharedUiUtils.titleTextPair, Float.valueOf(0.01F), 8);
    }


    /**
     * TICKETS route, with the same query layout as openMessages.
     */
    public static final void openTickets(AppNavigator $this$openTickets, TransitionArgs transitionArgs, boolean isLaunchedProgrammatically) {
        String route = "TICKETS?transitionArgs=" + transitionArgs + "&isLaunchedProgrammatically=" + isLaunchedProgrammatically;
        AppNavigator.navigate($this$openTickets, route, (NavCallback)null, 6);
    }


    /**
     * Lays out avatars in a row with spacing -2, each at avatarSize, and cuts each avatar after
     * the first where the previous one covers it. Bits 2, 4 and 8 of defaultsMask mark modifier,
     * size and border color as defaulted. These then fall back to the empty modifier, 38, and the
     * theme's body text color.
     */
    public static final void AvatarRow(List avatars, LayoutState modifier, float avatarSize, long borderColor, Composer composer, int changed, int defaultsMask) {
        Composer composer1 = composer.startRestartGroup(-258460642);
        int dirty;
        // Each parameter owns a 3-bit slot in changed and dirty: avatars bits 1-2, modifier 0x30,
        // size 0x180, color 0xc00. When the caller left a slot empty, the composer is asked, and
        // either the changed pattern (4 for avatars) or the same pattern (2) is written.
        if ((changed & 6) == 0) {
            dirty = (composer1.changedInstance(avatars) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaultsMask & 2;
        LayoutState resolvedModifier;
        if (modifierDefault != 0) {
            // A defaulted modifier is marked unchanged (0x30) because its value will be the
            // constant empty modifier.
            dirty |= 0x30;
            resolvedModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            resolvedModifier = modifier;
            dirty |= composer1.changed(modifier) ? 32 : 16;
        } else {
            resolvedModifier = modifier;
        }
        int sizeDefault = defaultsMask & 4;
        if (sizeDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer1.changed(avatarSize) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            int colorBits;
            // A defaulted border color is taken from the theme later, so it is recorded with the
            // unchanged pattern instead of being compared.
            if ((defaultsMask & 8) == 0 && composer1.changed(borderColor)) {
                colorBits = 2048;
            } else {
                colorBits = 1024;
            }
            dirty |= colorBits;
        }
        // 0x493 keeps bit 0 and the low bit of each of the four slots. Equalling 0x492 (1170)
        // means every parameter reported same and nothing forces recomposition, so the body may be
        // skipped.
        if ((dirty & 0x493) == 1170 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            composer1.startDefaults();
            Modifier2 emptyModifier = Modifier2.INSTANCE;
            // Bit 0 of changed marks a restart in which defaults were already computed; unless the
            // composer invalidated them, the default group is skipped and the incoming values are
            // kept.
            if ((changed & 1) != 0 && !composer1.getDefaultsInvalid()) {
                composer1.skipToGroupEnd();
                if ((defaultsMask & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                if (modifierDefault != 0) {
                    resolvedModifier = emptyModifier;
                }
                if (sizeDefault != 0) {
                    avatarSize = 38.0F;
                }
                if ((defaultsMask & 8) != 0) {
                    composer1.startReplaceGroup(-989585502);
                    ThemeColors theme = (ThemeColors) composer1.consume(ThemeColorsKey.LOCAL);
                    composer1.endReplaceGroup();
                    // The defaulted border color is the color of the theme's body text style, and
                    // its slot bits are cleared because the value did not come from the caller.
                    borderColor = theme.bodyStyle.spanStyle.color;
                    dirty &= ~0x1c00;
                }
            }
            composer1.endDefaults();
            SpacedArrangement arrangement = new SpacedArrangement(-2.0F, true, new AlignmentLambda(17));
            LayoutState rowModifier = androidx.compose.foundation.layout.b.q(resolvedModifier);
            RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(arrangement, LayoutHelper.TOP, composer1, 6);
            int hashCode = Long.hashCode(composer1.getCompositeKeyHashCode());
            LocalMap localMap = composer1.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(rowModifier, composer1);
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            // Emitting a layout node requires an applier; without one this fails before any node
            // is started.
            if (composer1.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer1.startReusableNode();
            // A new node is created while inserting (first composition); on recomposition the
            // existing node is reused and only updated by the setters below.
            if (composer1.getInserting()) {
                composer1.createNode(factory);
            } else {
                composer1.useNode();
            }
            NodeUpdater.set(composer1, rowPolicy, NodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(composer1, localMap, NodeSetters.SET_LOCAL_MAP);
            NodeUpdater.set(composer1, hashCode, NodeSetters.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.run(composer1, NodeSetters.APPLY_REUSED);
            NodeUpdater.set(composer1, materialized, NodeSetters.SET_MODIFIER);
            composer1.startReplaceGroup(700807476);
            Iterator iterator = avatars.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                // index counts items from an iterator in an int, so it would wrap negative past
                // Integer.MAX_VALUE items; that case is reported as an overflow.
                if (index < 0) {
                    BlockListFactory.throwIndexOverflow();
                    throw null;
                }
                // Items must be AvatarEntry with an AvatarModel avatar; anything else fails the
                // casts.
                AvatarEntry entry = (AvatarEntry) item;
                ColorFilterHolder shape;
                // The first avatar is clipped to its own outline because no earlier avatar
                // overlaps it.
                if (index == 0) {
                    AvatarShape avatarShape = ((AvatarModel) entry.avatar).shape;
                    shape = ScopeFactory.outlineOf(avatarShape);
                } else {
                    // Each following avatar is cut where the previous one overlaps it
                    index--;
                    AvatarShape previousShape = ((AvatarModel) ((AvatarEntry) avatars.get(index)).avatar).shape;
                    AvatarOutline previousOutline = ScopeFactory.outlineOf(previousShape);
                    AvatarShape currentShape = ((AvatarModel) entry.avatar).shape;
                    AvatarOutline currentOutline = ScopeFactory.outlineOf(currentShape);
                    shape = new OverlapCutShape(currentOutline, previousOutline);
                }
                // Shifting dirty left by 3 and masking with 0xe000 moves the color slot (bits
                // 10-12) into bits 13-15, passing on whether the border color changed.
                ScopeFactory.avatarIcon(androidx.compose.foundation.layout.b.j(emptyModifier, avatarSize), entry, shape, false,
                        borderColor, null, composer1, dirty << 3 & 0xe000, 40);
                index = nextIndex;
            }
            composer1.endReplaceGroup();
            composer1.endNode();
        }
        // When a restart scope exists, it receives a block that re-invokes AvatarRow with the
        // resolved modifier, size and color and the original changed and defaultsMask.
        ScopeUpdater scope = composer1.endRestartGroup();
        if (scope != null) {
            AvatarRowBlock block = new AvatarRowBlock(avatars, resolvedModifier, avatarSize, borderColor, changed, defaultsMask);
            ((RestartScope) scope).updateBlock = block;
        }
    }


    /**
     * Recycles the bitmap unless it is already recycled. A caller-supplied block takes the place
     * of recycle(); when a block is given, recycle() is not called here at all.
     */
    public static final void recycleBitmap(final Bitmap $this$recycle, final Function1 recycleBlock) {
        if ($this$recycle.isRecycled()) {
            return;
        }
        if (recycleBlock != null) {
            recycleBlock.invoke($this$recycle);
        } else {
            $this$recycle.recycle();
        }
    }


    /**
     * Shows back-stack entries of the dialog state as dialogs, but only entries whose lifecycle
     * has reached STARTED; in inspection mode every entry is shown. The filtered list is rebuilt
     * when the back stack changes and handed to observeStates with the full back stack. Entries in
     * transition are tracked in a second remembered list passed to a launched effect.
     */
    public static final void ConversationListContent(
            final DialogRouter state,
            Composer composer,
            final int $changed
    ) {
        Composer composer1 = composer.startRestartGroup(294589392);
        // Bits 1-2 hold the state slot; the body is skipped only when state reported same (2) and
        // nothing forces recomposition.
        if ((((composer1.changedInstance(state) ? 4 : 2) | $changed) & 3) != 2 || !composer1.getSkipping()) {
            SaveableStateStore stateStore = CommonUtils.rememberStateStore(composer1);
            ValueProvider backStackState = FlowStateHelpers.collectAsState(state.navigatorState().backStack, composer1, 0);
            Iterable backStack = (List) backStackState.getValue();
            boolean isPreview = (Boolean) composer1.consume(InspectionLocals.INSPECTION_MODE);
            boolean backStackChanged = composer1.changed(backStack);
            Object remembered = composer1.rememberedValue();
            EmptyMarker empty = ComposerMarkers.EMPTY;
            // Keyed on the back-stack value: a new back stack rebuilds the filtered list, while an
            // unchanged one reuses the list together with any changes made to it since.
            if (backStackChanged || remembered == empty) {
                ObservableList visible = new ObservableList();
                remembered = visible;
                ArrayList destination = new ArrayList<>();
                for (Object element : backStack) {
                    BackStackEntry c = (BackStackEntry) element;
                    // In inspection mode every entry is included regardless of lifecycle;
                    // otherwise entries not yet STARTED are left out.
                    if (isPreview ? true : c.impl.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        destination.add(element);
                    }
                }
                visible.addAll(destination);
                composer1.updateRememberedValue(remembered);
            }
            ObservableList visibleConversations = (ObservableList) remembered;
            // observeStates receives the visible list along with every back-stack entry, so
            // entries that are not visible yet also get an observer block.
            observeStates(visibleConversations, (List) backStackState.getValue(), composer1, 0);
            ValueProvider transitionsState = FlowStateHelpers.collectAsState(state.navigatorState().transitionsInProgress, composer1, 0);
            Object rememberedTransitions = composer1.rememberedValue();
            // Created once per composition position and never rebuilt, so its contents persist
            // across recompositions.
            if (rememberedTransitions == empty) {
                rememberedTransitions = new ObservableList();
                composer1.updateRememberedValue(rememberedTransitions);
            }
            ObservableList transitioningEntries = (ObservableList) rememberedTransitions;
            composer1.startReplaceGroup(-367418626);
            ListIterator iterator = visibleConversations.listIterator();
            while (true) {
                ListIter listIter = (ListIter) iterator;
                if (!listIter.hasNext()) {
                    break;
                }
                BackStackEntry conversation = (BackStackEntry) listIter.next();
                DestinationNode destinationNode = conversation.destination;
                // Every visible destination is cast to DialogDestination, so any other destination
                // type in the back stack fails here with a ClassCastException.
                DialogDestination dialogDestination = (DialogDestination) destinationNode;
                // The dismiss callback is rebuilt only when the state or this entry changes, so
                // the dialog does not receive a new lambda on each recomposition.
                boolean invalid = composer1.changedInstance(state) | composer1.changedInstance(conversation);
                Object onDismiss = composer1.rememberedValue();
                if (invalid || onDismiss == empty) {
                    onDismiss = new SwitchedLambda2(6, state, conversation);
                    composer1.updateRememberedValue(onDismiss);
                }
                DialogHelpers.dialog((Function0) onDismiss, dialogDestination.properties,
                        LambdaFactory.composableLambda(1129586364,
                                new DialogContentLambda(conversation, state, stateStore, transitioningEntries, dialogDestination, 3),
                                composer1),
                        composer1, 384, 0);
            }
            composer1.endReplaceGroup();
            Set transitioning = (Set) transitionsState.getValue();
            // The effect block is replaced when the transitions state or the dialog state changes;
            // the transitioning set and the entry list are the effect's keys.
            boolean effectInvalid = composer1.changed(transitionsState) | composer1.changedInstance(state);
            Object effect = composer1.rememberedValue();
            if (effectInvalid || effect == empty) {
                effect = new TaskCoroutine(transitionsState, state, transitioningEntries, null, 2);
                composer1.updateRememberedValue(effect);
            }
            EffectHelpers.launchedEffect(transitioning, transitioningEntries, (Function2) effect, composer1);
        } else {
            composer1.skipToGroupEnd();
        }

        // The restart block re-invokes this function with the same state and changed bits.
        ScopeUpdater scope = composer1.endRestartGroup();
        if (scope != null) {
            PushTokenCallback block = new PushTokenCallback(state, $changed, 7);
            ((RestartScope) scope).updateBlock = block;
        }
    }



    /**
     * Copies the card's elevation and padding flags into its shadow drawable, then resizes the
     * holder's shadow padding to fit.
     */
    public static void setCardElevation(CardViewHolder holder, float elevation) {
        ShadowDrawable backgroundDrawable = (ShadowDrawable) holder.background;
        CardView cardView = (CardView) holder.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();

        // The drawable recomputes its bounds and redraws only when one of the three values
        // actually changed.
        if (elevation != backgroundDrawable.elevation || backgroundDrawable.useCompatPadding != useCompatPadding
                || backgroundDrawable.preventCornerOverlap != preventCornerOverlap) {

            backgroundDrawable.elevation = elevation;
            backgroundDrawable.useCompatPadding = useCompatPadding;
            backgroundDrawable.preventCornerOverlap = preventCornerOverlap;
            backgroundDrawable.updateBounds(null);
            backgroundDrawable.invalidateSelf();
        }

        // Without compat padding no room is reserved for the shadow, so all four paddings are
        // zero.
        if (!cardView.getUseCompatPadding()) {
            holder.setShadowPadding(0, 0, 0, 0);
            return;
        }

        ShadowDrawable bg = (ShadowDrawable) holder.background;
        float shadowSize = bg.elevation;
        float cornerRadius = bg.cornerRadius;

        float horizontalInset;
        if (cardView.getPreventCornerOverlap()) {
            // Preventing corner overlap adds the gap between a rounded corner and its bounding
            // square, (1 - COS_45) × cornerRadius, to the shadow size.
            horizontalInset = (float) ((1.0d - ShadowMath.COS_45) * cornerRadius + shadowSize);
        } else {
            int inset = ShadowMath.INSET;
            horizontalInset = shadowSize;
        }
        // Insets are rounded up, so a fractional shadow size still gets a whole pixel. Example
        // without corner protection: elevation 4 gives a horizontal padding of ceil(4) = 4 and a
        // vertical one of ceil(4 × 1.5) = 6.
        int horizontalInset2 = (int) Math.ceil(horizontalInset);

        // Vertical padding starts from 1.5 times the elevation, so top and bottom get more room
        // than the sides.
        float verticalRadius = shadowSize * 1.5f;
        if (cardView.getPreventCornerOverlap()) {
            verticalRadius = (float) ((1.0d - ShadowMath.COS_45) * cornerRadius + verticalRadius);
        }
        int verticalInset = (int) Math.ceil(verticalRadius);

        holder.setShadowPadding(horizontalInset2, verticalInset, horizontalInset2, verticalInset);
    }


    /**
     * Runs content with ResettableLocal provided as null, overriding any value an enclosing
     * composition set for it; bits 1-2 of $changed decide whether the body may be skipped.
     */
    public static final void TicketIconSection(int $changed, ModifierState content, Composer $composer) {
        $composer = $composer.startRestartGroup(-1162635549);

        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            IconHelper.provide(ResettableLocal.LOCAL.providing(null), content, $composer, 56);
        } else {
            $composer.skipToGroupEnd();
        }

        ScopeUpdater scope = $composer.endRestartGroup();
        if (scope != null) {
            ViewBlock block = new ViewBlock(content, $changed, 3);
            ((RestartScope) scope).updateBlock = block;
        }
    }


    /**
     * Draws a menu surface animated by a transition on expandedState. Scale moves between 0.8 and
     * 1 with the fast spatial spec, and alpha between 0 and 1 with the fast effects spec. The
     * animated values feed a remembered graphics-layer block, and content is laid out inside a
     * surface with the given shape, color and shadow elevation.
     */
    public static final void DropDownMenu(
            LayoutState modifier,
            DropDownState expandedState,
            BooleanState transformOriginState,
            MenuItems scrollState,
            ColorFilterHolder shape,
            long containerColor,
            float shadowElevation,
            ModifierState content,
            Composer composer,
            int changed
    ) {
        Composer composer1 = composer.startRestartGroup(848986741);
        // Every slot is filled from the composer, including two slots fed by the constants 0.0F
        // and null, which this function passes in fixed positions.
        int dirty = changed | (composer1.changed(modifier) ? 4 : 2) | (composer1.changed(expandedState) ? 32 : 16)
                | (composer1.changed(scrollState) ? 2048 : 1024) | (composer1.changed(shape) ? 16384 : 8192)
                | (composer1.changed(containerColor) ? 131072 : 65536) | (composer1.changed(0.0F) ? 1048576 : 524288)
                | (composer1.changed(shadowElevation) ? 8388608 : 4194304) | (composer1.changed(null) ? 67108864 : 33554432)
                | (composer1.changedInstance(content) ? 536870912 : 268435456);

        // 0x12492493 selects bit 0 and the low bit of ten slots; the body is skipped only when all
        // ten report same.
        if (composer1.shouldExecute((dirty & 0x12492493) != 306783378, dirty & 1)) {
            // The expandedState slot (bits 4-6) is shifted down to bits 1-3 for updateTransition,
            // with 0x30 added for the label argument.
            ListItemPrompt transition = ContentState.updateTransition(expandedState, "DropDownMenu", composer1, (dirty >> 3 & 0xe | 0x30) & 0x7e);
            SpringParams scaleSpec = MotionSpecs.specFor(MotionSchemeKeyTokens.FastSpatial, composer1);
            SpringParams alphaSpec = MotionSpecs.specFor(MotionSchemeKeyTokens.FastEffects, composer1);
            SpringScale floatConverter = SharedUiUtils.titleTextPair;
            TransitionStateSource currentStateSource = transition.currentState;
            MutableState2 targetState = transition.targetState;
            boolean currentExpanded = (Boolean) currentStateSource.current();
            composer1.startReplaceGroup(143964305);
            float fullValue = 1.0F;
            // Initial and target scales follow the transition's current and target states. Opening
            // (false to true) animates 0.8 to 1.0, and closing reverses it.
            float initialScale = currentExpanded ? 1.0F : 0.8F;
            composer1.endReplaceGroup();
            Float initialScaleBoxed = initialScale;
            boolean targetExpanded = (Boolean) targetState.getValue();
            composer1.startReplaceGroup(143964305);
            float targetScale = targetExpanded ? 1.0F : 0.8F;
            composer1.endReplaceGroup();
            Float targetScaleBoxed = targetScale;
            transition.getSegment();
            composer1.startReplaceGroup(-745957716);
            composer1.endReplaceGroup();
            boolean defaultInvalid = false;
            AnimationHolder scale = ContentState.animateFloat(transition, initialScaleBoxed, targetScaleBoxed, scaleSpec, floatConverter, composer1, 0);
            boolean currentExpandedForAlpha = (Boolean) transition.currentState.current();
            composer1.startReplaceGroup(892761509);
            // Alpha uses the same pattern, going from 0 to 1 on open and from 1 to 0 on close.
            float initialAlpha = currentExpandedForAlpha ? 1.0F : 0.0F;
            composer1.endReplaceGroup();
            Float initialAlphaBoxed = initialAlpha;
            boolean targetExpandedForAlpha = (Boolean) targetState.getValue();
            composer1.startReplaceGroup(892761509);
            float targetAlpha = !targetExpandedForAlpha ? 0.0F : fullValue;
            composer1.endReplaceGroup();
            Float targetAlphaBoxed = targetAlpha;
            transition.getSegment();
            composer1.startReplaceGroup(2839488);
            composer1.endReplaceGroup();
            AnimationHolder alpha = ContentState.animateFloat(transition, initialAlphaBoxed, targetAlphaBoxed, alphaSpec, floatConverter, composer1, 0);
            boolean inspectionMode = (Boolean) composer1.consume(InspectionLocals.INSPECTION_MODE);
            // (dirty & 0x70) == 32 means expandedState reported changed; that, or a change in
            // inspection mode or in either animation holder, forces a new layer block.
            boolean invalid = ((dirty & 0x70) == 32 ? true : defaultInvalid)
                    | (composer1.changed(inspectionMode) | composer1.changed(scale))
                    | composer1.changed(alpha);
            Object remembered = composer1.rememberedValue();
            if (invalid || remembered == ComposerMarkers.EMPTY) {
                DropDownCallback layerBlock = new DropDownCallback(1, expandedState, transformOriginState, scale, alpha, inspectionMode);
                composer1.updateRememberedValue(layerBlock);
                remembered = layerBlock;
            }
            Function1 graphicsBlock = (Function1) remembered;
            LayoutState layerModifier = ContentState.graphicsLayer(Modifier2.INSTANCE, graphicsBlock);
            ModifierState surfaceContent = LambdaFactory.composableLambda(-1463404422, new ComposeContentFunction(modifier, scrollState, content), composer1);
            int shifted9 = dirty >> 9;
            int shifted6 = dirty >> 6;
            // Shifting by 9 moves the shape and container-color slots into surface's second and
            // third slots. Shifting by 6 moves the slots of the constant 0.0F, shadowElevation and
            // the constant null into bits 13-21, and 0xc00000 is added as a fixed flag.
            SurfaceHelper.surface(
                    layerModifier,
                    shape,
                    containerColor,
                    0L,
                    0.0F,
                    shadowElevation,
                    null,
                    surfaceContent,
                    composer1,
                    shifted9 & 0x380 | (shifted9 & 0x70 | 0xc00000) | 0xe000 & shifted6 | 0x70000 & shifted6 | shifted6 & 0x380000,
                    8
            );
        } else {
            composer1.skipToGroupEnd();
        }

        // The restart block re-invokes DropDownMenu with the same arguments and changed bits.
        ScopeUpdater scope = composer1.endRestartGroup();
        if (scope != null) {
            DropDownMenuBlock block = new DropDownMenuBlock(modifier, expandedState, transformOriginState, scrollState, shape,
                    containerColor, shadowElevation, content, changed);
            ((RestartScope) scope).updateBlock = block;
        }
    }

    /**
     * Peeks box headers without consuming input to decide whether the stream matches the expected
     * format. Each header holds a 32-bit size and a 32-bit type. The first box must pass the type
     * and brand checks, and with findMotionPhotoData set the scan continues until a box of the
     * second type appears. A failed header peek ends the scan with false.
     */
    public static boolean sniffHeic(PeekableInput input, boolean findMotionPhotoData) {
        // Sixteen bytes are enough for a header that uses the 64-bit size extension.
        ByteScanner scanner = new ByteScanner(16);
        boolean firstBox = true;
        while (true) {
            scanner.reset(8);
            if (!input.peekFully(scanner.data, 0, 8, true)) {
                return false;
            }
            long boxSize = scanner.readUnsignedInt();
            int boxType = scanner.readInt();
            int headerSize;
            if (boxSize == 1L) {
                // 64-bit extended box size follows the type
                if (!input.peekFully(scanner.data, 8, 8, true)) {
                    return false;
                }
                boxSize = scanner.readUnsignedLongToLong();
                headerSize = 16;
            } else {
                headerSize = 8;
            }
            long headerLength = headerSize;
            // A size smaller than its own header cannot describe a box, which also rejects a size
            // of 0.
            if (boxSize < headerLength) {
                return false;
            }
            // bodySize is what follows the header; for example, a 24-byte box with an 8-byte
            // header has a 16-byte body.
            int bodySize = (int) (boxSize - headerLength);
            if (firstBox) {
                // first box must be 'ftyp' with the 'heic' major brand
                if (boxType != 1718909296 || bodySize < 8) {
                    return false;
                }
                scanner.reset(4);
                // The first 4 body bytes are peeked into the reset buffer and compared as the
                // brand.
                input.peekFully(scanner.data, 0, 4, false);
                if (scanner.readInt() != 1751476579) {
                    return false;
                }
                if (findMotionPhotoData) {
                    // The 4 brand bytes already peeked are deducted, so the skip lands on the next
                    // header; a 16-byte body then skips 12 more bytes.
                    bodySize -= 4;
                    input.advancePeekPosition(bodySize, false);
                    firstBox = false;
                    continue;
                }
            } else if (boxType != 1836086884) {
                // skip boxes until the 'mpvd' box is found
                if (bodySize != 0) {
                    input.advancePeekPosition(bodySize, false);
                }
                // An empty body needs no skip; the loop then peeks the following header.
                continue;
            }
            // Reached either by a first box that passes when motion data is not requested, or by
            // the first later box of the searched type.
            return true;
        }
    }


    /**
     * Builds a clickable row with a ripple, sized and padded by contentPadding, whose content is
     * vertically centered. The menu item text style from the type scale is provided around the
     * content.
     */
    public static final void ClickableCard(ModifierState content, Function0 onClick, LayoutState modifier, boolean enabled, ClickState itemColors, StateHolder contentPadding, Composer composer, int changed) {
        Composer composer1 = composer.startRestartGroup(-1325192924);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer1.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer1.changedInstance(onClick) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer1.changed(modifier) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer1.changedInstance((Object) null) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composer1.changedInstance((Object) null) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= composer1.changed(enabled) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            dirty |= composer1.changed(itemColors) ? 1048576 : 524288;
        }
        if ((12582912 & changed) == 0) {
            dirty |= composer1.changed(contentPadding) ? 8388608 : 4194304;
        }
        if ((100663296 & changed) == 0) {
            dirty |= composer1.changed((Object) null) ? 67108864 : 33554432;
        }

        // 38347923 is 0x2492493, which is bit 0 plus the low bit of nine slots; matching 38347922
        // means none of them changed and recomposition is not forced.
        if (composer1.shouldExecute((38347923 & dirty) != 38347922, dirty & 1)) {
            // Click handling and ripple are applied to the modifier before contentPadding, so the
            // padding lies inside the clickable area.
            LayoutState paddedModifier = ThrowableStringKt.padding(androidx.compose.foundation.layout.b.m(androidx.compose.foundation.layout.b.c(OptionKeyMapper.clickable(modifier, null, RippleFactory.ripple(6), enabled, null, onClick, 24), 1.0F), 112.0F, 48.0F, 280.0F, 0.0F, 8), contentPadding);
            VerticalAlign alignment = LayoutHelper.CENTER_VERTICALLY;
            RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(CharExtensions.DEFAULT_MODIFIER, alignment, composer1, 48);
            int compoundKeyHash = composer1.getCompoundKeyHash();
            LocalMap localMap = composer1.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(paddedModifier, composer1);
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            if (composer1.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer1.startReusableNode();
            if (composer1.getInserting()) {
                composer1.createNode(factory);
            } else {
                composer1.useNode();
            }

            NodeUpdater.set(composer1, rowPolicy, NodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(composer1, localMap, NodeSetters.SET_LOCAL_MAP);
            NodeSetter setHash = NodeSetters.SET_COMPOSITE_KEY_HASH;
            // The composite key hash is written only when the node is new or the stored value
            // differs, so unchanged recompositions skip that write.
            if (composer1.getInserting() || !Equality.areEqual(composer1.rememberedValue(), compoundKeyHash)) {
                CompositeKeyHelper.apply(compoundKeyHash, composer1, compoundKeyHash, setHash);
            }
            NodeUpdater.set(composer1, materialized, NodeSetters.SET_MODIFIER);
            TextHelpers.provideTextStyle(((TypeScale) composer1.consume(TypeScaleLocal.LOCAL)).menuItemStyle,
                    LambdaFactory.composableLambda(865999929, new ModalContentLambda(itemColors, enabled, content), composer1),
                    composer1, 48);
            composer1.endNode();
        } else {
            composer1.skipToGroupEnd();
        }

        ScopeUpdater scope = composer1.endRestartGroup();
        if (scope != null) {
            ModalBlock block = new ModalBlock(content, onClick, modifier, enabled, itemColors, contentPadding, changed);
            ((RestartScope) scope).updateBlock = block;
        }
    }

    /**
     * Defaults-mask variant: bit 1 gives damping ratio 1.0, bit 2 stiffness 1500 and bit 4 a null
     * visibility threshold. For example, mask 6 keeps the given damping ratio but uses 1500 and
     * null.
     */
    public static SpringParams newSpringParams(float dampingRatio, float stiffness, Object visibilityThreshold, int mask) {
        if ((1 & mask) != 0) {
            dampingRatio = 1.0F;
        }
        if ((mask & 2) != 0) {
            stiffness = 1500.0F;
        }
        if ((mask & 4) != 0) {
            visibilityThreshold = null;
        }
        return new SpringParams(dampingRatio, stiffness, visibilityThreshold);
    }

    /**
     * Provides the back-stack entry as view-model store owner, lifecycle owner and saved-state
     * owner. The content then runs inside EntryContentLambda together with the saveable holder.
     */
    public static final void HostedTabContent(BackStackEntry entry, SaveableHolder saveableHolder, ModifierState content, Composer composer, int changed) {
        Composer composer1 = composer.startRestartGroup(233973821);
        int dirty = (composer1.changedInstance(entry) ? 4 : 2) | changed | (composer1.changedInstance(saveableHolder) ? 32 : 16);
        // 147 (0x93) checks bit 0 plus the low bits of the entry and holder slots; 146 means both
        // are unchanged.
        if ((dirty & 147) == 146 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            ProvidedLocal[] provider = new ProvidedLocal[]{
                    ViewModelOwnerLocal.LOCAL.providing(entry),
                    LifecycleOwnerLocal.LOCAL.providing(entry),
                    SavedStateOwnerLocal.LOCAL.providing(entry)
            };

            ModifierState lambda = LambdaFactory.composableLambda(1808964477, new EntryContentLambda(17, saveableHolder, content), composer1);

            IconHelper.provideAll(provider, lambda, composer1, 56);
        }

        ScopeUpdater scope = composer1.endRestartGroup();
        if (scope != null) {
            HostedBlock block = new HostedBlock(changed, 21, entry, saveableHolder, content);
            ((RestartScope) scope).updateBlock = block;
        }
    }

    /**
     * Subtracts b from a, but a value of Integer.MAX_VALUE in a is kept as is and negative results
     * become 0. Examples: 5 - 8 gives 0, MAX_VALUE - 3 stays MAX_VALUE, and 10 - 4 gives 6.
     */
    public static final int subtractSaturated(int a, int b) {
        int result = a - b;
        if (a == Integer.MAX_VALUE) {
            return a;
        } else if (result < 0) {
            return 0;
        } else {
            return result;
        }
    }

    /**
     * Installs one disposable effect per source entry, keyed on that entry's lifecycle. Each
     * effect's ObserverBlock receives the entry, the inspection flag and the shared visible list.
     */
    public static final void observeStates(final List visibleEntries, final Collection sourceConversations, Composer composer, final int $changed) {
        Composer composer1 = composer.startRestartGroup(1537894851);
        int bits = $changed
                | (composer1.changedInstance(visibleEntries) ? 4 : 2)
                | (composer1.changedInstance(sourceConversations) ? 32 : 16);

        if ((bits & 19) == 18 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            boolean isPreview = (Boolean) composer1.consume(InspectionLocals.INSPECTION_MODE);

            for (BackStackEntry conversation : (Collection<BackStackEntry>) sourceConversations) {
                LifecycleNode lifecycle = conversation.impl.lifecycle;

                // The observer block is rebuilt when the inspection flag, the visible list or the
                // entry changes; otherwise the remembered block is reused.
                boolean busy = composer1.changed(isPreview)
                        | composer1.changedInstance(visibleEntries)
                        | composer1.changedInstance(conversation);

                Object lambda = composer1.rememberedValue();
                if (busy || lambda == ComposerMarkers.EMPTY) {
                    lambda = new ObserverBlock(conversation, isPreview, visibleEntries, 0);
                    composer1.updateRememberedValue(lambda);
                }

                EffectHelpers.disposableEffect(lifecycle, (Function1) lambda, composer1);
            }
        }

        ScopeUpdater scope = composer1.endRestartGroup();
        if (scope != null) {
            SetupBlock block = new SetupBlock($changed, 13, visibleEntries, sourceConversations);
            ((RestartScope) scope).updateBlock = block;
        }
    }


    /**
     * Appends a ModifierLambda holding tag to the chain and returns the combined modifier.
     */
    public static final LayoutState withTestTag(LayoutState modifier, String tag) {
        return modifier.then(new ModifierLambda(tag));
    }

    /**
     * Gets the HostViewModel for the current ViewModelStoreOwner and points it at this saveable
     * holder. It then renders content through the holder under the view model's stateKey.
     */
    public static final void ViewModelHost(SaveableHolder $this$ViewModelHost, ModifierState content, Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(832919318);
        int $dirty = ($composer.changedInstance($this$ViewModelHost) ? 4 : 2) | $changed
                | ($composer.changedInstance(content) ? 32 : 16);

        if (($dirty & 0x13) != 18 || !$composer.getSkipping()) {
            Object remembered = $composer.rememberedValue();

            // The factory depends on no argument, so it is created once and then reused.
            if (remembered == ComposerMarkers.EMPTY) {
                remembered = new ArgConsumer(27);
                $composer.updateRememberedValue(remembered);
            }

            Function1 factory = (Function1) remembered;
            ViewModelOwner owner = ViewModelOwnerLocal.current($composer);
            // Hosting needs an owner from the composition; without one this fails with an illegal
            // state.
            if (owner == null) {
                SdkLogMessage.throwIllegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                return;
            }

            ClassRef kClass = ClassRefs.of(HostViewModel.class);
            InitializerRegistry initFactory = new InitializerRegistry(0);
            initFactory.add(ClassRefs.of(HostViewModel.class), factory);

            // The owner's default creation extras are used when it offers them, otherwise the
            // empty set. The initializer registry supplies the remembered factory for
            // HostViewModel.
            HostViewModel viewModel = (HostViewModel) ViewModelFactory.get(kClass, owner, null, initFactory.build(),
                    owner instanceof HasDefaultExtras ? ((HasDefaultExtras) owner).getDefaultViewModelCreationExtras() : CreationExtrasHolder.EMPTY,
                    $composer);
            HostReference hostState = new HostReference($this$ViewModelHost);

            // Assigned on every composition, so the view model refers to the holder of the latest
            // composition.
            viewModel.hostState = hostState;

            // The receiver's slot (bits 1-3) is moved to bits 7-9 and the content slot kept at
            // bits 4-6, to match the order of provide's parameters.
            $this$ViewModelHost.provide(viewModel.stateKey, content, $composer, $dirty << 6 & 896 | $dirty & 112);
        } else {
            $composer.skipToGroupEnd();
        }

        ScopeUpdater scope = $composer.endRestartGroup();

        if (scope == null) {
            return;
        }

        SetupBlock block = new SetupBlock($changed, 29, $this$ViewModelHost, content);
        ((RestartScope) scope).updateBlock = block;
    }

    /**
     * Returns an unmodifiable copy sized to the input: a shared empty list for 0 items, a
     * singleton list for 1, and a wrapped ArrayList copy otherwise. Later changes to the source do
     * not show in the result.
     */
    public static final List unmodifiableListCopy(List $this$toUnmodifiableList) {
        int size = $this$toUnmodifiableList.size();

        if (size != 0) {
            if (size != 1) {
                return Collections.unmodifiableList(new ArrayList<>($this$toUnmodifiableList));
            }
            Object firstElement = CollectionUtilsKt.single((List) $this$toUnmodifiableList);
            return Collections.singletonList(firstElement);
        }
        return EmptyListHolder.INSTANCE;
    }


    /**
     * Emits a childless layout node with the spacer measure policy and the given modifier. It has
     * no restart group of its own, so it is recomposed as part of its caller.
     */
    public static final void LayoutContainer(LayoutState modifier, Composer composer) {
        SpacerMeasurePolicy measurePolicy = SpacerMeasurePolicy.INSTANCE;
        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
        LayoutState materialized = ScopeFactory.materialize(modifier, composer);
        LocalMap localMap = composer.getCurrentCompositionLocalMap();
        NodeFactory factory = NodeSetters.CONSTRUCTOR;
        if (composer.getApplier() == null) {
            AndroidHelpers.throwInvalidApplier();
            throw null;
        }

        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(factory);
        } else {
            composer.useNode();
        }

        NodeUpdater.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
        NodeUpdater.set(composer, localMap, NodeSetters.SET_LOCAL_MAP);
        NodeUpdater.run(composer, NodeSetters.APPLY_REUSED);
        NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER);
        NodeUpdater.set(composer, hashCode, NodeSetters.SET_COMPOSITE_KEY_HASH);

        composer.endNode();
    }

    /**
     * Same size-based copy as unmodifiableListCopy, for maps; the LinkedHashMap copy keeps the
     * source's iteration order.
     */
    public static final Map unmodifiableMapCopy(final Map $this$toUnmodifiableMap) {
        switch ($this$toUnmodifiableMap.size()) {
            case 0:
                return EmptyMapHolder.INSTANCE;
            case 1: {
                Map.Entry entry = (Map.Entry) CollectionUtilsKt.first((Iterable) $this$toUnmodifiableMap.entrySet());
                return Collections.singletonMap(entry.getKey(), entry.getValue());
            }
            default:
                return Collections.unmodifiableMap(new LinkedHashMap<>($this$toUnmodifiableMap));
        }
    }


    /**
     * Renders a ticket status entry in one of two layouts. When both ticketNumber and
     * ticketSubject are present, a column shows a row of icon, spacer and subject with date, and
     * then the ticket number. Otherwise a row shows the icon next to a localized sentence built
     * from the status.
     */
    public static final void TicketStatusEvent(String status, String statusMessage, String date, LayoutState modifier, String ticketNumber, String ticketSubject, Composer $composer, int $changed) {
        ArrangementKey centerArrangement = CharExtensions.CENTER;
        Composer $composer2 = $composer.startRestartGroup(-1382529243);
        int dirty = $changed | ($composer2.changed(status) ? 4 : 2) | ($composer2.changed(statusMessage) ? 32 : 16)
                | ($composer2.changed(date) ? 256 : 128) | ($composer2.changed(modifier) ? 2048 : 1024)
                | ($composer2.changed(ticketNumber) ? 16384 : 8192) | ($composer2.changed(ticketSubject) ? 131072 : 65536);

        // 0x12493 covers bit 0 and the low bit of six slots; 74898 means none of the six arguments
        // changed.
        if ((dirty & 0x12493) == 74898 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            Modifier2 emptyModifier = Modifier2.INSTANCE;
            // The two branches use different replace-group keys, so switching between them
            // discards the other branch's nodes instead of reusing them.
            if (ticketNumber != null && ticketSubject != null) {
                $composer2.startReplaceGroup(1097246694);
                LayoutState columnModifier = androidx.compose.foundation.layout.b.p(androidx.compose.foundation.layout.b.c(modifier, 1.0F));
                ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(centerArrangement, LayoutHelper.START, $composer2, 54);
                int hashCode = Long.hashCode($composer2.getCompositeKeyHashCode());
                LocalMap localMap = $composer2.getCurrentCompositionLocalMap();
                LayoutState materialized = ScopeFactory.materialize(columnModifier, $composer2);
                NodeFactory factory = NodeSetters.CONSTRUCTOR;
                if ($composer2.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                $composer2.startReusableNode();
                if ($composer2.getInserting()) {
                    $composer2.createNode(factory);
                } else {
                    $composer2.useNode();
                }
                NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
                NodeUpdater.set($composer2, columnPolicy, setMeasurePolicy);
                NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
                NodeUpdater.set($composer2, localMap, setLocalMap);
                Integer hashCodeBoxed = hashCode;
                NodeSetter setHash = NodeSetters.SET_COMPOSITE_KEY_HASH;
                NodeUpdater.set($composer2, hashCodeBoxed, setHash);
                NodeCallback applyReused = NodeSetters.APPLY_REUSED;
                NodeUpdater.run($composer2, applyReused);
                NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                NodeUpdater.set($composer2, materialized, setModifier);
                RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(CharExtensions.DEFAULT_MODIFIER, LayoutHelper.TOP, $composer2, 0);
                int rowHashCode = Long.hashCode($composer2.getCompositeKeyHashCode());
                LocalMap rowLocalMap = $composer2.getCurrentCompositionLocalMap();
                LayoutState rowModifier = ScopeFactory.materialize(emptyModifier, $composer2);
                if ($composer2.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                $composer2.startReusableNode();
                if ($composer2.getInserting()) {
                    $composer2.createNode(factory);
                } else {
                    $composer2.useNode();
                }
                NodeUpdater.set($composer2, rowPolicy, setMeasurePolicy);
                NodeUpdater.set($composer2, rowLocalMap, setLocalMap);
                // Applies the same hash, reuse and modifier steps as the outer column, here for
                // the inner row.
                NodeHelpers.setHashAndReuse(rowHashCode, $composer2, setHash, $composer2, applyReused);
                NodeUpdater.set($composer2, rowModifier, setModifier);
                IconRenderer.icon(ContentState.painterResource(2131231120, 0, $composer2), null, null,
                        ScopeFactory.colors($composer2).iconColor.value, $composer2, 56, 4);
                LayoutContainer(androidx.compose.foundation.layout.b.n(emptyModifier, 8.0F), $composer2);
                long subjectColor = ScopeFactory.colors($composer2).textColor.value;
                // dirty >> 15 & 0xe moves the ticketSubject slot (bits 16-18) to bits 1-3, and
                // dirty >> 3 & 0x70 moves the date slot (bits 7-9) to bits 4-6.
                TextRenderers.labeledText(ticketSubject, date, null, null, ScopeFactory.typography($composer2).bodyStyle, subjectColor, 2, 1,
                        new TextAlignValue(3), $composer2, dirty >> 15 & 0xe | 0xd80000 | dirty >> 3 & 0x70, 12);
                $composer2.endNode();
                LayoutContainer(androidx.compose.foundation.layout.b.d(emptyModifier, 4.0F), $composer2);
                long numberColor = ScopeFactory.colors($composer2).textColor.value;
                TextStyleData numberStyle = ScopeFactory.typography($composer2).bodyStyle;
                // dirty >> 12 & 0xe moves the ticketNumber slot (bits 13-15) into the text call's
                // first slot.
                TextHelpers.text(ticketNumber, null, numberColor, 0L, FontWeights.EMPHASIS, 0L, new TextAlignValue(3), 0L, 2, false, 1, 0,
                        null, numberStyle, $composer2, dirty >> 12 & 0xe | 0x180000, 24960, 109498);
                $composer2.endNode();
                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(1098662774);
                // Lowercasing with Locale.ROOT gives the same result on every device locale;
                // "IN_PROGRESS" becomes "in_progress" even under a Turkish locale.
                final String statusMsg = statusMessage.toLowerCase(Locale.ROOT);
                LocalKey contextLocal;
                CharSequence sequence;
                // Only the exact string "submitted" uses the submission wording; any other status,
                // including a differently cased one, uses the status-change wording.
                if (status.equals("submitted")) {
                    $composer2.startReplaceGroup(1098733020);
                    contextLocal = AndroidCompositionLocals_androidKt.b;
                    MessageCard message = MessageCard.from(R.string.intercom_tickets_status_event_submitted, (Context) $composer2.consume(contextLocal));
                    // The status is wrapped in b tags before substitution, so the HTML parse below
                    // renders it bold.
                    message.put("<b>" + statusMsg + "</b>", "submitted_status");
                    message.put(date, "timestamp");
                    sequence = message.format();
                    $composer2.endReplaceGroup();
                } else {
                    $composer2.startReplaceGroup(1098981609);
                    contextLocal = AndroidCompositionLocals_androidKt.b;
                    MessageCard cardMessage = MessageCard.from(R.string.intercom_tickets_status_change_event, (Context) $composer2.consume(contextLocal));
                    cardMessage.put("<b>" + statusMsg + "</b>", "status");
                    cardMessage.put(date, "timestamp");
                    sequence = cardMessage.format();
                    $composer2.endReplaceGroup();
                }

                // The formatted text is parsed as HTML and then converted to annotated text, so
                // the bold span reaches the text composable.
                Spanned spanned = Html.fromHtml(sequence.toString(), 0);
                AnnotatedText statusMessageText = SpannedConverter.toAnnotated(spanned, (Context) $composer2.consume(contextLocal));

                LayoutState modifier2 = androidx.compose.foundation.layout.b.p(androidx.compose.foundation.layout.b.c(modifier, 1.0F));
                RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(centerArrangement, LayoutHelper.CENTER_VERTICALLY, $composer2, 54);

                int compositeKeyHash = Long.hashCode($composer2.getCompositeKeyHashCode());
                LocalMap currentLocalMap = $composer2.getCurrentCompositionLocalMap();
                LayoutState materializedModifier = ScopeFactory.materialize(modifier2, $composer2);

                NodeFactory constructor = NodeSetters.CONSTRUCTOR;

                if ($composer2.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                $composer2.startReusableNode();
                if ($composer2.getInserting()) {
                    $composer2.createNode(constructor);
                } else {
                    $composer2.useNode();
                }

                NodeUpdater.set($composer2, rowPolicy, NodeSetters.SET_MEASURE_POLICY);
                NodeUpdater.set($composer2, currentLocalMap, NodeSetters.SET_LOCAL_MAP);
                NodeUpdater.set($composer2, compositeKeyHash, NodeSetters.SET_COMPOSITE_KEY_HASH);
                NodeUpdater.run($composer2, NodeSetters.APPLY_REUSED);
                NodeUpdater.set($composer2, materializedModifier, NodeSetters.SET_MODIFIER);

                PainterRef icon = ContentState.painterResource(2131231120, 0, $composer2);

                // Each local lookup sits in its own replace group; the palette is read twice, once
                // for the icon color and once for the text color.
                $composer2.startReplaceGroup(159743073);
                LocalKey paletteLocal = ColorPaletteLocal.LOCAL;
                ColorPalette palette = (ColorPalette) $composer2.consume(paletteLocal);
                $composer2.endReplaceGroup();

                IconRenderer.icon(icon, null, null, palette.iconColor.value, $composer2, 56, 4);
                LayoutContainer(androidx.compose.foundation.layout.b.n(emptyModifier, 8.0F), $composer2);

                $composer2.startReplaceGroup(159743073);
                ColorPalette palette2 = (ColorPalette) $composer2.consume(paletteLocal);
                $composer2.endReplaceGroup();
                long textColor = palette2.textColor.value;

                $composer2.startReplaceGroup(-989585502);
                ThemeColors themeColors = (ThemeColors) $composer2.consume(ThemeColorsKey.LOCAL);
                $composer2.endReplaceGroup();

                TextHelpers.annotatedText(statusMessageText, null, textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        themeColors.bodyStyle, $composer2, 0, 0, 262138);
                $composer2.endNode();
                $composer2.endReplaceGroup();
            }
        }
        ScopeUpdater scope = $composer2.endRestartGroup();
        if (scope == null) {
            return;
        }
        StatusBlock block = new StatusBlock(status, statusMessage, date, modifier, ticketNumber, ticketSubject, $changed);
        ((RestartScope) scope).updateBlock = block;
    }

    /**
     * Recursively turns org.json values into plain ones: objects become a built NotificationMap,
     * arrays become an ArrayList, and JSONObject.NULL becomes null. Any other value is returned
     * unchanged. Example: {"a":[1,null],"b":"x"} gives a map with a → [1, null] and b → "x".
     */
    public static final Object jsonToNative(final Object $this$jsonToNative) {
        if ($this$jsonToNative instanceof JSONObject) {
            NotificationMap result = new NotificationMap();
            JSONObject object = (JSONObject) $this$jsonToNative;
            Iterator<String> keys = object.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                Object converted;
                if (value != null) {
                    // JSONObject.NULL is a sentinel object rather than Java null, so it is
                    // normalized before recursion; the key is still stored, with a null value.
                    if (value.equals(JSONObject.NULL)) {
                        value = null;
                    }
                    if (value != null) {
                        converted = jsonToNative(value);
                    } else {
                        converted = null;
                    }
                } else {
                    converted = null;
                }
                result.put(key, converted);
            }
            return result.build();
        }
        if ($this$jsonToNative instanceof JSONArray) {
            JSONArray array = (JSONArray) $this$jsonToNative;
            // Iterates indices 0 to length - 1, and the list is presized to that count.
            IndexRange indices = MathUtil.until(0, array.length());
            ArrayList destination = new ArrayList<>(ListUtils2.collectionSizeOrDefault(indices, 10));

            IndexIterator iterator = indices.iterator();
            while (iterator.hasNext) {
                Object value = array.opt(iterator.nextInt());
                Object converted;
                if (value != null) {
                    if (value.equals(JSONObject.NULL)) {
                        value = null;
                    }
                    if (value != null) {
                        converted = jsonToNative(value);
                    } else {
                        converted = null;
                    }
                } else {
                    converted = null;
                }
                destination.add(converted);
            }
            return destination;
        }
        return $this$jsonToNative;
    }

    /**
     * Mirrors the bitmap about its center for EXIF orientations 2, 4, 5 and 7. Orientations 1, 3,
     * 6 and 8 and null bitmaps are returned unchanged, and unknown values are logged and returned
     * as they are.
     */
    public static Bitmap fixExifOrientation(Bitmap bitmap, int exifOrientation) {
        String TAG = "ImageUtils";
        if (bitmap == null) {
            return bitmap;
        }

        switch (exifOrientation) {
            case 1:
            case 3:
            case 6:
            case 8:
                return bitmap;
            case 2:
            case 4:
            case 5:
            case 7: {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();

                // Scaling by -1 about the center keeps the flipped image within its original
                // bounds; 2 and 7 flip horizontally, while 4 and 5 flip vertically.
                float px1 = width / 2.0f;
                float py1 = height / 2.0f;

                // Only mirrored orientations are transformed here
                switch (exifOrientation) {
                    case 2:
                        matrix.setScale(-1.0f, 1.0f, px1, py1);
                        break;
                    case 4:
                        matrix.setScale(1.0f, -1.0f, px1, py1);
                        break;
                    case 5:
                        matrix.setScale(1.0f, -1.0f, px1, py1);
                        break;
                    case 7:
                        matrix.setScale(-1.0f, 1.0f, px1, py1);
                        break;
                    default:
                        return bitmap;
                }

                // createBitmap may return the source itself; the source is recycled only when a
                // new bitmap was made, so the returned bitmap is never one recycled here.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                if (newBitmap != bitmap) {
                    bitmap.recycle();
                }
                return newBitmap;
            }

            default:
                Log.e(TAG, "Unknown EXIF orientation: " + exifOrientation);
                return bitmap;
        }

    }

    /**
     * Builds a NotificationMap from a string-keyed map, converting each value with jsonToNative.
     * Entries with null values are left out entirely, unlike nulls inside jsonToNative objects,
     * which are stored. Keys must be Strings, or the cast fails.
     */
    public static final NotificationMap toBundleValues(final Map $this$toBundleValues) {
        NotificationMap map = new NotificationMap();
        Iterator iterator = $this$toBundleValues.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                Object converted = jsonToNative(value);
                map.put(name, converted);
            }
        }

        return map.build();
    }


    /**
     * Works like launchCoroutineDefaults but creates a result-bearing coroutine. Bit 1 of defaults
     * selects the empty context and bit 2 the DEFAULT start, and a lazy start keeps the block in
     * the coroutine instead of running it.
     */
    public static CoroutineResult asyncCoroutine(CoroutineScopeNode scope, CoroutineContextNode context, CoroutineStart start, Function2 block, int defaults) {
        CoroutineContextNode finalContext = (defaults & 1) != 0 ? EmptyContext.INSTANCE : context;
        CoroutineStart finalStart = (defaults & 2) != 0 ? CoroutineStart.DEFAULT : start;

        CoroutineContextNode combinedContext = IntentFactory.newContext(scope, finalContext);
        CoroutineResult coroutine;

        if (finalStart.isLazy()) {
            coroutine = new LazyCoroutineResult(combinedContext, block);
        } else {
            coroutine = new CoroutineResult(combinedContext, true);
        }

        // The coroutine serves as both receiver and completion, so the block's outcome becomes
        // this coroutine's result.
        finalStart.invoke(block, coroutine, coroutine);
        return coroutine;
    }

    /**
     * Defaults-mask variant: bit 1 gives a duration of 300, bit 2 zero delay and bit 4 the default
     * easing. For example, mask 5 keeps the delay but uses 300 and the default curve.
     */
    public static DragAnimationSpec newIntSpec(int durationMillis, int delayMillis, EasingCurve easing, int flagsmask) {
        int duration = durationMillis;
        int delay = delayMillis;
        EasingCurve curve = easing;
        if ((flagsmask & 1) != 0) {
            duration = 300;
        }
        if ((flagsmask & 2) != 0) {
            delay = 0;
        }
        if ((flagsmask & 4) != 0) {
            curve = Easings.DEFAULT;
        }
        return new DragAnimationSpec(duration, delay, curve);
    }

    /**
     * Runs block in the caller's context merged with context, taking one of three paths. An
     * identical context runs the block undispatched. A context with the same interceptor also runs
     * it undispatched, with thread-context elements switched. A different interceptor dispatches
     * the block and suspends unless it has already finished.
     */
    public static final Object runWithCoroutineContext(CoroutineContextNode context, Function2 block, Continuation continuation) {
        try {
            CoroutineContextNode oldContext = continuation.getContext();
            CoroutineContextNode newContext;
            // The fold result decides whether a plain plus suffices or the contexts need
            // IntentFactory's combining fold.
            if (!(Boolean) context.fold(Boolean.FALSE, new ByteHolder(4, (byte) 0))) {
                newContext = oldContext.plus(context);
            } else {
                newContext = IntentFactory.foldContexts(oldContext, context, false);
            }
            // Fails before the block starts if the merged context is no longer active.
            CoroutineScopes.ensureActive(newContext);
            Object result;
            if (newContext == oldContext) {
                ScopeBlock switchedScope = new ScopeBlock(newContext, continuation);
                result = ResultWrapper.startUndispatched(switchedScope, true, switchedScope, block);
            } else {
                ArrangementKey key = ArrangementKey.INTERCEPTOR_KEY;
                if (!Equality.areEqual(newContext.get(key), oldContext.get(key))) {
                    // Different dispatcher: start the block and suspend unless it already completed
                    SuspendRunner runner = new SuspendRunner(newContext, continuation);
                    EffectHelpers.startCancellable(block, runner, runner);
                    Unsafe unsafe;
                    long offset;
                    // The decision field starts at 0, and compare-and-swap to 1 records that the
                    // caller suspends. A value of 2 means the block already finished on the other
                    // dispatcher, so its result is returned directly; a lost race retries the
                    // loop.
                    do {
                        unsafe = UnsafeHolder.UNSAFE;
                        offset = SuspendRunner.DECISION_OFFSET;
                        int state = unsafe.getIntVolatile(runner, offset);
                        if (state != 0) {
                            if (state == 2) {
                                result = StateUnboxer.unbox(runner.getCompletedState());
                                // A completed failure is thrown to the caller as its cause rather
                                // than returned.
                                if (result instanceof CompletedFailure) {
                                    throw ((CompletedFailure) result).cause;
                                }
                                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                                return result;
                            }
                            // Any other non-zero decision means suspension was already recorded,
                            // which is reported as an illegal state.
                            SdkLogMessage.throwIllegalState("Already suspended");
                            return null;
                        }
                    } while (!unsafe.compareAndSwapInt(runner, offset, 0, 1));
                    result = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                } else {
                    UndispatchedBlock undispatchedScope = new UndispatchedBlock(newContext, continuation);
                    CoroutineContextNode targetContext = undispatchedScope.context;
                    // Thread-context elements of the new context are installed for the
                    // undispatched run and restored in finally, even if the block throws.
                    Object oldValue = ThreadContexts.update(targetContext, null);
                    try {
                        result = ResultWrapper.startUndispatched(undispatchedScope, true, undispatchedScope, block);
                    } finally {
                        ThreadContexts.restore(targetContext, oldValue);
                    }
                }
            }
            CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            return result;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * For each axis, takes the middle of the overlap between target and bounds as a fraction of
     * the target's size, and packs the x and y fractions into one long. Example on x: bounds 0-100
     * and target 50-150 overlap on 50-100, whose middle is 75, giving (75 - 50) / 100 = 0.25.
     */
    public static final long rectOverlapRatio(final RectData bounds, final RectData target) {
        int targetLeft = target.left;
        int targetBottom = target.bottom;
        int targetRight = target.right;
        int targetTop = target.top;
        int boundsRight = bounds.right;
        int boundsTop = bounds.top;
        int boundsBottom = bounds.bottom;
        int boundsLeft = bounds.left;
        float ratioY = 1.0F;
        float ratioX;
        // A target starting at or after the bounds' end gives 0; one ending at or before their
        // start gives 1, which for y is the initial value.
        if (targetLeft < boundsRight) {
            if (targetRight <= boundsLeft) {
                ratioX = 1.0F;
            } else if (target.width() != 0) {
                int max = Math.max(boundsLeft, targetLeft);
                // The midpoint uses integer division before the float cast, so odd sums drop the
                // half: (101 + 50) / 2 is 75.
                ratioX = (float) ((Math.min(bounds.right, targetRight) + max) / 2 - targetLeft) / target.width();
            } else {
                ratioX = 0.0F;
            }
        } else {
            ratioX = 0.0F;
        }
        if (targetTop < boundsBottom) {
            if (targetBottom > boundsTop) {
                // A zero-height target yields 0, as a zero width does, instead of dividing by
                // zero.
                if (target.height() != 0) {
                    int max = Math.max(boundsTop, targetTop);
                    ratioY = (float) ((Math.min(boundsBottom, targetBottom) + max) / 2 - targetTop) / target.height();
                } else {
                    ratioY = 0.0F;
                }
            }
        } else {
            ratioY = 0.0F;
        }
        return StorageDirs.packFloats(ratioX, ratioY);
    }

    /**
     * Each check helper below throws only when expression is false. The message is formatted with
     * lenientFormat, substituting values for %s markers; for example, checkIntArgument(5, "size
     * (%s) too big", false) fails with "size (5) too big".
     */
    public static void checkIntArgument(int value, String message, boolean expression) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(BlockListFactory.lenientFormat(message, value));
        }
    }

    public static void checkLongArgument(long value, String message, boolean expression) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(BlockListFactory.lenientFormat(message, value));
        }
    }

    /**
     * Two-value variant of checkIntArgument.
     */
    public static void checkArgumentIntPair(String message, int first, int second, boolean expression) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(BlockListFactory.lenientFormat(message, first, second));
        }
    }

    /**
     * Passes message verbatim, without formatting.
     */
    public static void checkArgumentText(String message, boolean expression) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(message);
        }
    }

    /**
     * Same formatting as checkArgumentObject, but the failure is reported as an illegal state.
     */
    public static void checkStateFormatted(boolean expression, String message, Object arg) {
        if (!expression) {
            SdkLogMessage.throwIllegalState(BlockListFactory.lenientFormat(message, arg));
        }
    }

    /**
     * Fails through StateChecks.fail without a message.
     */
    public static void checkStateOrFail(boolean expression) {
        if (!expression) {
            StateChecks.fail();
        }
    }

    public static void checkArgumentLongs(boolean expression, String message, long first, long second) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(BlockListFactory.lenientFormat(message, first, second));
        }
    }

    public static void checkArgumentObject(boolean expression, String message, Object arg) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(BlockListFactory.lenientFormat(message, arg));
        }
    }

    public static void checkArgumentComparable(boolean expression, String message, Object first, Comparable second) {
        if (!expression) {
            SdkLogMessage.throwIllegalArgumentText(BlockListFactory.lenientFormat(message, first, second));
        }
    }

    public static void checkStateInt(int value, String message, boolean expression) {
        if (!expression) {
            SdkLogMessage.throwIllegalState(BlockListFactory.lenientFormat(message, value));
        }
    }

    /**
     * Reports failure through throwIllegalState with message unformatted.
     */
    public static void checkArgumentMessage(String message, boolean expression) {
        if (!expression) {
            SdkLogMessage.throwIllegalState(message);
        }
    }

    /**
     * Message-free state check through ErrorReport2.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            ErrorReport2.throwIllegalState();
        }
    }

    /**
     * A null receiver fails with a NullPointerException from the getClass call; any other value
     * passes without effect.
     */
    public static void requireNonNullReceiver(Object receiver) {
        Class receiverClass = receiver.getClass();

        receiverClass.getClass();
    }

    /**
     * Only the reference is checked; message and arg are formatted only when it is null.
     */
    public static void checkNotNullWithMessage(CheckedReference reference, String message, Object arg) {
        if (reference == null) {
            ErrorReport2.throwNullPointer(BlockListFactory.lenientFormat(message, arg));
        }
    }


    /**
     * A null value fails with message as the null-pointer text.
     */
    public static void requireNonNullMessage(Object value, String message) {
        if (value == null) {
            ErrorReport2.throwNullPointer(message);
        }
    }

    /**
     * Checks a position index, for which size itself is valid: 0 <= index <= size. Index 5 with
     * size 5 passes, while index 6 fails with "index (6) must not be greater than size (5)".
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index > size) {
            String message = outOfBoundsMessage(index, size, "index");
            BoundsErrors.throwIndexOutOfBounds(message);
        }

    }

    /**
     * Checks an element index, for which size itself is excluded: 0 <= index < size. Index 5 with
     * size 5 throws "index (5) must be less than size (5)". A negative size with a non-negative
     * index goes to the illegal-argument helper instead.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = BlockListFactory.lenientFormat("%s (%s) must not be negative", new Object[]{"index", index});
            } else {
                if (size < 0) {
                    SdkLogMessage.throwIllegalArgumentText(MessageFormatter.prefixed(size, "negative size: "));
                    return;
                }

                message = BlockListFactory.lenientFormat("%s (%s) must be less than size (%s)", new Object[]{"index", index, size});
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Requires 0 <= start <= end <= size, and the message names the first bad bound in the order
     * start, end, then their order. Example: start 2, end 1 and size 5 give "end index (1) must
     * not be less than start index (2)".
     */
    public static void checkFromToIndex(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    message = BlockListFactory.lenientFormat("end index (%s) must not be less than start index (%s)", new Object[]{end, start});
                } else {
                    message = outOfBoundsMessage(end, size, "end index");
                }
            } else {
                message = outOfBoundsMessage(start, size, "start index");
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original throwable propagates
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t) to
        // end their control flow.
        throw (T) thrown;
    }

}
