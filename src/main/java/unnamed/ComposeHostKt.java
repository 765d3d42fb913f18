/*
 * Hosts a HostController inside a Compose layout node. ComposeHost reads view, density, locale
 * string, layout direction and preview flag from composition locals. It creates the controller
 * once in a remembered slot and attaches it to the current composition context. On each pass it
 * rebuilds, through remembered lambdas, only the callbacks whose inputs changed. It then emits a
 * reusable layout node carrying the controller's measure policy and size-change modifier. The
 * changed-bits in the caller's int let the whole body be skipped when no argument changed.
 * isSecureWindow separately reports whether the view's root window forbids screenshots.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ComposeHostKt {
    /**
     * Local providers created with defaults from LocalProviders; below they are consumed as the
     * string handed to the controller and as the Boolean preview flag.
     */
    public static final SourceBuilder DefaultLocalProvider;
    public static final SourceBuilder DefaultLocalProvider2;

    static {
        SourceBuilder sourceBuilder = new SourceBuilder(0, LocalProviders.FIRST);
        DefaultLocalProvider = sourceBuilder;
        SourceBuilder sourceBuilder2 = new SourceBuilder(0, LocalProviders.SECOND);
        DefaultLocalProvider2 = sourceBuilder2;
    }

    /**
     * i packs three change bits per parameter (hostKey in mask 6, function0 in 48, hostScope in
     * 384, modifierState in 3072); i2 bit 2 marks that function0 was omitted and defaults to null.
     */
    public static final void ComposeHost(HostKey hostKey, Function0 function0, HostScope hostScope, ModifierState modifierState, Composer composer, int i, int i2) {
        int $dirty;
        Function0 onCleared;
        Composer startRestartGroup = composer.startRestartGroup(-1772091631);
        // When the caller gave no verdict for a slot, the composer is asked: 4 means changed and 2
        // means unchanged for the first slot, and the same pattern shifted gives 32/16, 256/128
        // and 2048/1024.
        if ((i & 6) == 0) {
            $dirty = (startRestartGroup.changed(hostKey) ? 4 : 2) | i;
        } else {
            $dirty = i;
        }
        if ((i2 & 2) != 0) {
            $dirty |= 48;
            onCleared = function0;
        } else if ((i & 48) == 0) {
            onCleared = function0;
            $dirty |= startRestartGroup.changedInstance(function0) ? 32 : 16;
        } else {
            onCleared = function0;
        }
        if ((i & 384) == 0) {
            $dirty |= startRestartGroup.changed(hostScope) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            $dirty |= startRestartGroup.changedInstance(modifierState) ? 2048 : 1024;
        }
        // 1171 is bit 0 plus the four unchanged bits (2+16+128+1024), so the body runs unless all
        // four arguments are known unchanged and no forced recomposition bit is set.
        if (startRestartGroup.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            if ((i2 & 2) != 0) {
                // The null default is applied only when the body actually runs, so a skipped pass
                // keeps whatever was passed in.
                onCleared = null;
            }
            View view = (View) startRestartGroup.consume(AndroidCompositionLocals_androidKt.f);
            Density density = (Density) startRestartGroup.consume(CompositionLocals.DENSITY);
            String str = (String) startRestartGroup.consume(DefaultLocalProvider);
            LayoutDirection direction = (LayoutDirection) startRestartGroup.consume(CompositionLocals.LAYOUT_DIRECTION);
            CompositionContext rememberCompositionContext = startRestartGroup.buildContext();
            BooleanState collectState = AnimateRunner.rememberBooleanState(modifierState, startRestartGroup);
            Object[] arr$iv = new Object[0];
            // The UUID factory is cached in its own slot so the same lambda instance goes to
            // rememberArrayValue on every pass, and the empty input array gives it no keys that
            // could change.
            Object value$iv$iv$iv = startRestartGroup.rememberedValue();
            Composer.Companion.getClass();
            if (value$iv$iv$iv == EmptyValueSentinel.EMPTY) {
                value$iv$iv$iv = LocalProviders.UUID_FACTORY;
                startRestartGroup.updateRememberedValue(value$iv$iv$iv);
            }
            UUID uuid = (UUID) AppHelpers.rememberArrayValue(arr$iv, (Function0) value$iv$iv$iv, startRestartGroup, 48);
            boolean isPreview = ((Boolean) startRestartGroup.consume(DefaultLocalProvider2)).booleanValue();
            Object rememberedController = startRestartGroup.rememberedValue();
            // The controller is built and attached only while the slot is empty, so the callback,
            // scope, string, view, density, key and UUID it captures are those of the first pass;
            // later changes reach it only through the callbacks below.
            if (rememberedController == EmptyValueSentinel.EMPTY) {
                HostController controller = new HostController(onCleared, hostScope, str, view, density, hostKey, uuid, isPreview);
                StateBinder connector = new StateBinder(controller, collectState, 1);
                ModifierState content = new ModifierState(connector, true, -297523940);
                controller.attach(rememberCompositionContext, content);
                startRestartGroup.updateRememberedValue(controller);
                rememberedController = controller;
            }
            HostController hostController = (HostController) rememberedController;
            // (dirty & 112) == 32 and (dirty & 896) == 256 test the changed bit of function0 and
            // hostScope, and direction is compared by ordinal, so any of these changing rebuilds
            // the event callback.
            boolean changed = startRestartGroup.changedInstance(hostController) | ((($dirty & 112) == 32) | (($dirty & 896) == 256) | startRestartGroup.changed(str) | startRestartGroup.changed(direction.ordinal()));
            Object value$iv = startRestartGroup.rememberedValue();
            if (changed || value$iv == EmptyValueSentinel.EMPTY) {
                value$iv = new EventCallback(hostController, onCleared, hostScope, str, direction, 0);
                startRestartGroup.updateRememberedValue(value$iv);
            }
            ComposeEffects.bindState(hostController, (Function1) value$iv, startRestartGroup);
            boolean changed2 = startRestartGroup.changedInstance(hostController) | ((($dirty & 112) == 32) | (($dirty & 896) == 256) | startRestartGroup.changed(str) | startRestartGroup.changed(direction.ordinal()));
            Object value$iv2 = startRestartGroup.rememberedValue();
            if (changed2 || value$iv2 == EmptyValueSentinel.EMPTY) {
                value$iv2 = new DisposeCallback(hostController, onCleared, hostScope, str, direction);
                startRestartGroup.updateRememberedValue(value$iv2);
            }
            // The dispose callback is rebuilt on the same inputs as the event callback and handed
            // to the composer to run as a side effect after this pass applies.
            startRestartGroup.recordSideEffect((Function0) value$iv2);
            // (dirty & 14) == 4 is the changed bit of hostKey, so a new key gives the controller a
            // fresh key binding.
            boolean changed3 = startRestartGroup.changedInstance(hostController) | (($dirty & 14) == 4);
            Object value$iv3 = startRestartGroup.rememberedValue();
            if (changed3 || value$iv3 == EmptyValueSentinel.EMPTY) {
                value$iv3 = new LambdaAdapter(2, hostController, hostKey);
                startRestartGroup.updateRememberedValue(value$iv3);
            }
            ComposeEffects.bindState(hostKey, (Function1) value$iv3, startRestartGroup);
            boolean changed4 = startRestartGroup.changedInstance(hostController);
            Object value$iv4 = startRestartGroup.rememberedValue();
            if (changed4 || value$iv4 == EmptyValueSentinel.EMPTY) {
                value$iv4 = new SuspendLambdaHost(hostController, null, 10);
                startRestartGroup.updateRememberedValue(value$iv4);
            }
            ComposeEffects.runAsync(startRestartGroup, hostController, (Function2) value$iv4);
            boolean changed5 = startRestartGroup.changedInstance(hostController);
            Object value$iv5 = startRestartGroup.rememberedValue();
            if (changed5 || value$iv5 == EmptyValueSentinel.EMPTY) {
                value$iv5 = new ControllerCallback(hostController, 0);
                startRestartGroup.updateRememberedValue(value$iv5);
            }
            Function1 onLayoutSizeChanged = (Function1) value$iv5;
            // Layout size changes reach the controller through the remembered ControllerCallback
            // attached as a modifier.
            LayoutState hostModifier = Modifier3.withLayout(Modifier2.EMPTY, onLayoutSizeChanged);
            boolean changed6 = startRestartGroup.changedInstance(hostController) | startRestartGroup.changed(direction.ordinal());
            Object value$iv6 = startRestartGroup.rememberedValue();
            if (changed6 || value$iv6 == EmptyValueSentinel.EMPTY) {
                // The measure policy is rebuilt only when the controller or the layout direction
                // changes.
                value$iv6 = new PolicyFactory(0, hostController, direction);
                startRestartGroup.updateRememberedValue(value$iv6);
            }
            PolicyHolder measurePolicy = (PolicyHolder) value$iv6;
            int compositeKeyHash = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            LayoutState composedModifier = ScopeFactory.rememberComposed(hostModifier, startRestartGroup);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory factory = ComposeNodes.FACTORY;
            // A node cannot be emitted without an applier, so this path throws instead of
            // continuing.
            if (startRestartGroup.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            // A new node is created while inserting and the existing one reused otherwise; the
            // setters that follow then push policy, locals, key hash and modifier onto it before
            // the node ends.
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(factory);
            } else {
                startRestartGroup.useNode();
            }
            NodeUpdater.set(startRestartGroup, measurePolicy, ComposeNodes.SET_MEASURE_POLICY);
            NodeUpdater.set(startRestartGroup, currentCompositionLocalMap, ComposeNodes.SET_COMPOSITION_LOCALS);
            NodeUpdater.set(startRestartGroup, compositeKeyHash, ComposeNodes.SET_COMPOSITE_HASH);
            NodeUpdater.update(startRestartGroup, ComposeNodes.UPDATE_NODE);
            NodeUpdater.set(startRestartGroup, composedModifier, ComposeNodes.SET_MODIFIER);
            startRestartGroup.endNode();
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeHandle scopeUpdateScope = startRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            // The restart block captures the original arguments and flag ints so the composer can
            // rerun this function alone when its state is invalidated.
            HostUpdateBlock block = new HostUpdateBlock(hostKey, onCleared, hostScope, modifierState, i, i2);
            ((RecomposeScope) scopeUpdateScope).block = block;
        }
    }

    /**
     * Returns true only when the root view's layout params are window params with flag 8192
     * (FLAG_SECURE) set; any other params type yields false.
     */
    public static final boolean isSecureWindow(View view) {
        ViewGroup.LayoutParams layoutParams = view.getRootView().getLayoutParams();
        Object obj = null;
        if (layoutParams instanceof WindowManager.LayoutParams) {
            obj = layoutParams;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) obj;
        return params != null && (params.flags & 8192) != 0;
    }
}
