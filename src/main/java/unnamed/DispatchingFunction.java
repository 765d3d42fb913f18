/*
 * One Function1 whose behaviour is chosen by the variant field set at construction; invoke
 * switches on it and casts its single argument to the type that branch expects. The branches
 * convert survey types, prune set-valued attributes down to the current formatted timestamp,
 * configure option builders and route options, and pick navigation transitions from back-stack
 * entries. Others forward to in-app messaging, version-string and Result helpers. An argument of
 * the wrong type for the chosen variant throws ClassCastException. The TimestampFormatter
 * constructor ignores its argument and fixes variant 2.
 */
package unnamed;

import android.app.Activity;

import com.mapbox.maps.mapbox_maps.InteractionsController;
import com.brimelio.surveys.SurveyType;

import io.customer.messaginginapp.gist.presentation.hostwindow.HostActivityTracker;
import io.customer.messaginginapp.gist.presentation.hostwindow.InAppMessagingManagerModalStateSource;
import io.customer.messaginginapp.inbox.data.InboxRepository;
import io.customer.messaginginapp.state.InAppMessagingState;
import io.intercom.android.sdk.m5.navigation.transitions.EnterTransitionStyle;
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchingFunction implements Function1 {
    public final int variant;

    /**
     * The formatter is not stored; this constructor always selects the attribute-pruning branch.
     */
    public DispatchingFunction(TimestampFormatter formatter) {
        variant = 2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        int variant = this.variant;
        StyleSpec primary = StyleSpecs.primary;
        // Returned by variant 23 when its argument is not a String.
        String none = null;
        switch (variant) {
            case 0:
                // Variants 0 and 1 convert between a SurveyType and its string value, in opposite
                // directions.
                return ((SurveyType) p0).getValue();
            case 1:
                return SurveyType.Companion.fromValue((String) p0);
            // Variant 2 keeps, for each Set-valued key, only the formatted current time, and
            // removes keys whose set lacks it. Example: three set-valued keys, two containing that
            // string, leave one key removed, two replaced by one-element sets, and countKey set to
            // 2.
            case 2: {
                MutableAttributeMap attributes = (MutableAttributeMap) p0;
                AttributeKey countKey = TimestampFormatter.countKey;
                long count = 0L;
                for (Map.Entry entry : (Set<Map.Entry>) attributes.asMap().entrySet()) {
                    // The Long this branch stores under countKey is not a Set, so later runs skip
                    // it.
                    if (!(entry.getValue() instanceof Set)) {
                        continue;
                    }
                    AttributeKey key = (AttributeKey) entry.getKey();
                    Set value = (Set) entry.getValue();
                    // The current time is formatted again for every entry, not once before the
                    // loop.
                    String today = TimestampFormatter.format(System.currentTimeMillis());
                    if (!value.contains(today)) {
                        attributes.remove(key);
                        continue;
                    }
                    // only today's entry is kept for this key
                    HashSet kept = new HashSet<>(1);
                    Object element = today;
                    Objects.requireNonNull(element);
                    if (!kept.add(element)) {
                        Errors.fail(CommonUtils.prefixed(element, "duplicate element: "));
                        return null;
                    }
                    // The replacement is wrapped as unmodifiable, so later code cannot add to it
                    // in place.
                    attributes.set(key, Collections.unmodifiableSet(kept));
                    count += 1L;
                }
                // When no key survives, the count attribute is removed rather than stored as zero.
                if (count == 0L) {
                    attributes.remove(countKey);
                } else {
                    attributes.set(countKey, count);
                }
                return null;
            }
            // Variants 3, 4, 9 and 10 configure an OptionsBuilder. Variant 3 sets the default
            // style and a TransitionArgs value. Variants 4 and 10 set the primary style and a
            // false value, and 4 also clears enabled. Variant 9 sets only the secondary style.
            case 3: {
                OptionsBuilder builder = (OptionsBuilder) p0;
                builder.options.style = Styles.defaultStyle;
                builder.setValue(new TransitionArgs(null, null, 15));
                return Unit.INSTANCE;
            }
            case 4: {
                OptionsBuilder builder = (OptionsBuilder) p0;
                OptionsState options = builder.options;
                options.style = primary;
                options.enabled = false;
                builder.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            // Variants 5 to 8 read TransitionArgs from a back-stack entry and return one of its
            // transitions. Variants 5 and 7 use the target state, 6 and 8 the initial state, and
            // each calls a different accessor.
            case 5: {
                TransitionScope scope = (TransitionScope) p0;
                return ((TransitionArgs) CommonUtils.readArgs(null, null, 15, (BackStackEntry) scope.getTargetState())).c().transition();
            }
            case 6: {
                TransitionScope scope = (TransitionScope) p0;
                return ((TransitionArgs) CommonUtils.readArgs(null, null, 15, (BackStackEntry) scope.getInitialState())).d().transition();
            }
            case 7: {
                TransitionScope scope = (TransitionScope) p0;
                return ((TransitionArgs) CommonUtils.readArgs(null, null, 15, (BackStackEntry) scope.getTargetState())).e().transition();
            }
            case 8: {
                TransitionScope scope = (TransitionScope) p0;
                return ((TransitionArgs) CommonUtils.readArgs(null, null, 15, (BackStackEntry) scope.getInitialState())).f().transition();
            }
            case 9: {
                OptionsBuilder builder = (OptionsBuilder) p0;
                builder.options.style = StyleSpecs.secondary;
                return Unit.INSTANCE;
            }
            case 10: {
                OptionsBuilder builder = (OptionsBuilder) p0;
                builder.options.style = primary;
                builder.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            // Variants 11, 14, 15 and 16 fill RouteOptions with destination id -1 and saveState
            // false. They differ only in route name and inclusive, and 15 and 16 are identical.
            case 11: {
                RouteOptions route = (RouteOptions) p0;
                route.setRoute("COLLECTIONS");
                route.setDestinationId(-1);
                route.inclusive = true;
                route.saveState = false;
                return Unit.INSTANCE;
            }
            case 12: {
                TextStyleBuilder builder = (TextStyleBuilder) p0;
                TextStyleBuilder.withDefaults(builder, ColorUtils.color(4292544041L), 22.0F, 0L, 0, 124);
                return Unit.INSTANCE;
            }
            case 13:
                // Variant 13 ignores its argument.
                return EnterTransitionStyle.PEEK_BEHIND.transition();
            case 14: {
                RouteOptions route = (RouteOptions) p0;
                route.setRoute("HOME");
                route.setDestinationId(-1);
                route.inclusive = true;
                route.saveState = false;
                return Unit.INSTANCE;
            }
            case 15: {
                RouteOptions route = (RouteOptions) p0;
                route.setRoute("HOME");
                route.setDestinationId(-1);
                route.inclusive = false;
                route.saveState = false;
                return Unit.INSTANCE;
            }
            case 16: {
                RouteOptions route = (RouteOptions) p0;
                route.setRoute("HOME");
                route.setDestinationId(-1);
                route.inclusive = false;
                route.saveState = false;
                return Unit.INSTANCE;
            }
            // Variants 17, 20 and 22 forward to helpers, 18 updates the processor state with 0,
            // and 19, 24, 25 and 26 only return Unit.
            case 17:
                return HostActivityTracker.a((Activity) p0);
            case 18:
                ProcessorActions.update((ProcessorState) p0, 0);
                return Unit.INSTANCE;
            case 19:
                return Unit.INSTANCE;
            case 20:
                return InAppMessagingManagerModalStateSource.a((InAppMessagingState) p0);
            case 21: {
                // Variant 21 reads group 1 of the version match, shortens it to at most three
                // characters and pads it to three with '0' before combining it with ".".
                VersionHolder match = (VersionHolder) p0;
                return SupportFunctions.concat(".", StringFunctions.padEnd(StringFunctions.take(3, (String) ((GroupValues) ((VersionMatch) match).groupValues()).get(1)), 3, '0'));
            }
            case 22:
                return InboxRepository.b((InAppMessagingState) p0);
            case 23:
                // A checked cast: any non-String argument, including null, yields null.
                return p0 instanceof String ? (String) p0 : none;
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            // Variants 27 and 28 and every other value hand the Result to different
            // InteractionsController helpers, so an out-of-range variant falls through to c.
            case 27:
                return InteractionsController.f((Result) p0);
            case 28:
                return InteractionsController.d((Result) p0);
            default:
                return InteractionsController.c((Result) p0);
        }
    }

    /**
     * Selects the branch invoke runs; any value outside 0 to 28 reaches the default branch.
     */
    public DispatchingFunction(int i) {
        this.variant = i;
    }
}
