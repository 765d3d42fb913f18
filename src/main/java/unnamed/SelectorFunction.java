/*
 * Packs many unrelated one-argument functions into one Function1, and the mode fixed at
 * construction selects which body invoke runs. The bodies cover navigation lookups, context
 * unwrapping, transition specs, small side effects, offline map conversions and building a
 * safe-area holder. The ObserverHost constructor sets mode 17, the observer error logger, without
 * reading the host. Modes 23, 26, 27 and 28 and any unlisted mode throw what FailureWrapper2.wrap
 * returns for the argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.mapbox.bindgen.Value;
import com.mapbox.maps.StylePack;
import com.mapbox.maps.mapbox_maps.offline.OfflineController;

import io.customer.messaginginapp.inbox.NotificationInbox;
import io.customer.messaginginapp.inbox.jist.JistInboxMessage;
import io.customer.messaginginapp.state.InAppMessagingState;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Small one-argument functions, chosen by mode
public final class SelectorFunction implements Function1 {
    public final int mode;

    public SelectorFunction(ObserverHost host) {
        mode = 17;
    }

    @Override
    public final Object invoke(Object arg) {
        NavRequest request;
        switch (mode) {
            case 0: {
                request = (NavRequest) arg;
                // getClass() works as a null check here: a null argument throws
                // NullPointerException at once rather than later.
                request.getClass();
                NavEntry parent = request.parentEntry;
                // The parent is returned only when its accumulator key equals this request's info
                // id. A missing parent or a different key gives null.
                return parent != null && parent.accumulator.key == request.info.id
                    ? parent : null;
            }
            case 1:
                request = (NavRequest) arg;
                request.getClass();
                return request.info.id;
            case 2:
                ((CreationArgs) arg).getClass();
                return new NavScope();
            case 3: {
                Context ctx = (Context) arg;
                ctx.getClass();
                // Only a ContextWrapper has a base context to unwrap, so any other Context yields
                // null.
                ContextWrapper wrapper = ctx instanceof ContextWrapper ? (ContextWrapper) ctx : null;
                return wrapper != null ? wrapper.getBaseContext() : null;
            }
            case 4: {
                Context ctx = (Context) arg;
                ctx.getClass();
                // The argument is cast only when it is an Activity; any other context gives null.
                return ctx instanceof Activity ? (Activity) ctx : null;
            }
            case 5:
                request = (NavRequest) arg;
                request.getClass();
                return request.parentEntry;
            case 6: {
                request = (NavRequest) arg;
                request.getClass();
                // Only a NavEntry carries a registry, and the lookup uses that registry's own key.
                // Other request types give null.
                if (request instanceof NavEntry) {
                    EntryRegistry registry = ((NavEntry) request).accumulator;
                    return registry.lookup(registry.key);
                } else {
                    return null;
                }
            }
            case 7: {
                ArgsHolder holder = (ArgsHolder) arg;
                // The enter spec here and the exit spec in mode 9 use identical int spec arguments
                // and differ only in the factory called.
                return SpecFactory.createEnter(AppHelpers2.newIntSpec(700, 0, null, 6), 2);
            }
            case 8: {
                NavRequest target = ((NavStackEntry) ((ArgsHolder) arg).getTargetState()).destination;
                target.getClass();
                NavGraphNode graph = (NavGraphNode) target;
                int depth = NavRequest.depth;
                Iterator iterator = HttpStatusUtils.childrenOf(graph).iterator();
                while (iterator.hasNext()) {
                    NavRequest child = (NavRequest) iterator.next();
                }
                return null;
            }
            case 9: {
                ArgsHolder holder = (ArgsHolder) arg;
                return SpecFactory.createExit(AppHelpers2.newIntSpec(700, 0, null, 6), 2);
            }
            case 10:
                return ((NavStackEntry) arg).id;
            case 11: {
                ActionHolder holder = (ActionHolder) arg;
                Function0 action = holder.action;
                // A holder with no action does nothing and still returns Unit.
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 12:
                ((Long) arg).longValue();
                return Unit.INSTANCE;
            case 13: {
                InAppMessagingState state = (InAppMessagingState) arg;
                return NotificationInbox.b(state);
            }
            case 14: {
                ProcessorState procState = (ProcessorState) arg;
                procState.getClass();
                ProcessorDefaults procCfg = ProcessorDefaults.DEFAULT;
                // Processing always uses the shared DEFAULT configuration.
                ProcessorHelper.process(procState, procCfg);
                return Unit.INSTANCE;
            }
            case 15:
                ((ProcessorState) arg).getClass();
                return Unit.INSTANCE;
            case 16: {
                JistInboxMessage inboxMsg = (JistInboxMessage) arg;
                inboxMsg.getClass();
                return inboxMsg.getQueueId();
            }
            case 17: {
                ObserverEvent observerEvent = (ObserverEvent) arg;
                // Only events flagged with an error are logged. For a flagged event with a null
                // error, requireNonNull throws before anything is logged. This mode always returns
                // null.
                if (observerEvent.hasError) {
                    Throwable throwable = observerEvent.error;
                    Objects.requireNonNull(throwable);
                    ErrorLogger.log("Observer.onChanged", throwable);
                }
                return null;
            }
            // Modes 18 to 22 pass style packs, lists and bindgen values to OfflineController for
            // conversion.
            case 18:
                return OfflineController.c((StylePack) arg);
            case 19:
                return OfflineController.o((List) arg);
            case 20:
                return OfflineController.j((StylePack) arg);
            case 21:
                return OfflineController.g((StylePack) arg);
            case 22:
                return OfflineController.p((Value) arg);
            case 23:
                throw FailureWrapper2.wrap(arg);
            case 24: {
                ProcessorState procState = (ProcessorState) arg;
                return Unit.INSTANCE;
            }
            case 25: {
                // Builds the holder from the current context, density and insets locals
                ComposeScope node = (ComposeScope) arg;
                int composeVersion = ComposeVersion.version;
                SourceBuilder sourceBuilder = AndroidCompositionLocals_androidKt.b;
                node.getClass();
                // Each value is read from the scope through its composition local key: context
                // first, then density, then window insets.
                Context context = (Context) ThrowableStringKt.read(node, sourceBuilder);
                SourceBuilder densityLocal = LayoutLocals.density;
                DisplayDensity density = (DisplayDensity) ThrowableStringKt.read(node, densityLocal);
                WindowInsetsValue insets = (WindowInsetsValue) ThrowableStringKt.read(node, WindowInsetsLocals.instance);
                // Without insets, no holder is built and null is returned. Otherwise only the top
                // and bottom insets are kept.
                return insets != null ? new SafeAreaHolder(context, density, insets.top, insets.bottom) : null;
            }
            case 26:
                throw FailureWrapper2.wrap(arg);
            case 27:
                throw FailureWrapper2.wrap(arg);
            case 28:
                throw FailureWrapper2.wrap(arg);
            default:
                throw FailureWrapper2.wrap(arg);
        }
    }

    /**
     * Takes the mode directly and accepts any value. Values that are not listed reach the throwing
     * default branch.
     */
    public SelectorFunction(int mode) {
        this.mode = mode;
    }
}
