/*
 * One Function1 class backs thirty single-argument callbacks, each a shared constant that differs
 * only in its opcode. invoke switches on the opcode. Several branches act on plugins: flush,
 * release or shut them down. Others read or mark Compose semantics, or return the argument
 * unchanged or unboxed. Some ignore the argument and return Unit. The rest build a JSON
 * serializers module, reject dispatch, create a map attribution button or give animators a default
 * duration and interpolator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.viewinterop.AndroidViewHolder;

import com.talravel.android.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LambdaDispatcher3 extends LambdaBase implements Function1 {
    /**
     * All constants pass arity 1, matching Function1. The second argument is the opcode that
     * invoke switches on.
     */
    public static final LambdaDispatcher3 FLUSH_PLUGIN = new LambdaDispatcher3(1, 0);
    public static final LambdaDispatcher3 RELEASE_PLUGIN = new LambdaDispatcher3(1, 1);
    public static final LambdaDispatcher3 SHUTDOWN_PLUGIN = new LambdaDispatcher3(1, 2);
    public static final LambdaDispatcher3 ALWAYS_TRUE = new LambdaDispatcher3(1, 3);
    public static final LambdaDispatcher3 HAS_LINK_TEST_MARKER = new LambdaDispatcher3(1, 4);
    public static final LambdaDispatcher3 RESOURCES_FROM_LOCALS = new LambdaDispatcher3(1, 5);
    public static final LambdaDispatcher3 HAS_LINK_TEST_MARKER_ALT = new LambdaDispatcher3(1, 6);
    public static final LambdaDispatcher3 MARK_DIALOG = new LambdaDispatcher3(1, 7);
    public static final LambdaDispatcher3 IGNORE_POSITION = new LambdaDispatcher3(1, 8);
    public static final LambdaDispatcher3 IGNORE_RESULT = new LambdaDispatcher3(1, 9);
    public static final LambdaDispatcher3 MARK_POPUP = new LambdaDispatcher3(1, 10);
    public static final LambdaDispatcher3 IGNORE_RESULT_2 = new LambdaDispatcher3(1, 11);
    public static final LambdaDispatcher3 POST_HOLDER_UPDATE = new LambdaDispatcher3(1, 12);
    public static final LambdaDispatcher3 IGNORE_RESULT_3 = new LambdaDispatcher3(1, 13);
    public static final LambdaDispatcher3 IGNORE_SEMANTICS = new LambdaDispatcher3(1, 14);
    public static final LambdaDispatcher3 IGNORE_VIEW = new LambdaDispatcher3(1, 15);
    public static final LambdaDispatcher3 IDENTITY = new LambdaDispatcher3(1, 16);
    public static final LambdaDispatcher3 INT_IDENTITY = new LambdaDispatcher3(1, 17);
    public static final LambdaDispatcher3 INT_IDENTITY_2 = new LambdaDispatcher3(1, 18);
    public static final LambdaDispatcher3 BOOLEAN_IDENTITY = new LambdaDispatcher3(1, 19);
    public static final LambdaDispatcher3 BOOLEAN_IDENTITY_2 = new LambdaDispatcher3(1, 20);
    public static final LambdaDispatcher3 BOOLEAN_IDENTITY_3 = new LambdaDispatcher3(1, 21);
    public static final LambdaDispatcher3 PASSTHROUGH_SERIALIZER = new LambdaDispatcher3(1, 22);
    public static final LambdaDispatcher3 CONFIGURE_JSON = new LambdaDispatcher3(1, 23);
    public static final LambdaDispatcher3 REJECT_DISPATCH = new LambdaDispatcher3(1, 24);
    public static final LambdaDispatcher3 CREATE_ATTRIBUTION_VIEW = new LambdaDispatcher3(1, 25);
    public static final LambdaDispatcher3 ANIMATOR_DEFAULTS = new LambdaDispatcher3(1, 26);
    public static final LambdaDispatcher3 ANIMATOR_DEFAULTS_2 = new LambdaDispatcher3(1, 27);
    public static final LambdaDispatcher3 ANIMATOR_DEFAULTS_3 = new LambdaDispatcher3(1, 28);
    public static final LambdaDispatcher3 ANIMATOR_DEFAULTS_4 = new LambdaDispatcher3(1, 29);

    /**
     * Chooses the branch in invoke. Any value not matched by an earlier case, 29 included, falls
     * into the default animator branch.
     */
    public final int opcode;

    public LambdaDispatcher3(int arity, int opcode) {
        super(arity);
        this.opcode = opcode;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.opcode) {
            case 0: {
                Plugin value = (Plugin) obj;
                value.getClass();
                // Only plugins that also implement FlushablePlugin are flushed. Other plugins are
                // skipped without error, but a null plugin still throws at the getClass check.
                FlushablePlugin flushable = (FlushablePlugin) (value instanceof FlushablePlugin ? value : null);
                if (flushable != null) {
                    flushable.flush();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Plugin value = (Plugin) obj;
                value.getClass();
                FlushablePlugin flushable = (FlushablePlugin) (value instanceof FlushablePlugin ? value : null);
                if (flushable != null) {
                    flushable.release();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Plugin value = (Plugin) obj;
                value.getClass();
                // Unlike the flush and release branches, shutdown is called on every plugin, with
                // no capability check.
                value.shutdown();
                return Unit.INSTANCE;
            }
            case 3: {
                CapabilityNode uiType = (CapabilityNode) obj;
                // Returns true for any argument, including null, since the cast value is never
                // used.
                return Boolean.TRUE;
            }
            case 4: {
                SemanticsNode node = (SemanticsNode) obj;
                // Reports whether the node's semantics configuration has the link test marker.
                // Opcode 6 runs the same check.
                return node.getConfig().contains(SemanticsProperties.INSTANCE.getLinkTestMarker());
            }
            case 5: {
                LocalValueScope localConfiguration = (LocalValueScope) obj;
                SourceBuilder localMap = AndroidCompositionLocals_androidKt.a;
                LocalValueScope compositionLocalMap = localConfiguration;
                compositionLocalMap.getClass();
                Object localValue = ThrowableStringKt.readLocal(compositionLocalMap, localMap);
                SourceBuilder localMap2 = AndroidCompositionLocals_androidKt.b;
                // Resolves the second composition local from the scope and casts it to Context to
                // return its Resources. The lookup throws if that value is not a Context.
                Object context = ThrowableStringKt.readLocal(compositionLocalMap, localMap2);
                return ((Context) context).getResources();
            }
            case 6: {
                SemanticsNode node = (SemanticsNode) obj;
                return node.getConfig().contains(SemanticsProperties.INSTANCE.getLinkTestMarker());
            }
            case 7: {
                ProcessorState semanticsPropertyReceiver = (ProcessorState) obj;
                Property[] linkTestMarker = ProcessorHelper.PROPERTIES;
                PropertyKey isDialog = SemanticsProperties.INSTANCE.getIsDialog();
                Unit value = Unit.INSTANCE;
                // Marks the receiver's semantics as a dialog by storing Unit under the isDialog
                // key. Opcode 10 does the same for isPopup.
                semanticsPropertyReceiver.set(isDialog, value);
                return value;
            }
            case 8: {
                // Unboxes the argument, so a non-Number argument fails with a ClassCastException,
                // but the value itself is discarded. Opcodes 9, 11 and 13 through 15 likewise cast
                // their argument and return Unit.
                long changedPosition = ((Number) obj).longValue();
                return Unit.INSTANCE;
            }
            case 9: {
                EmptyResult result = (EmptyResult) obj;
                return Unit.INSTANCE;
            }
            case 10: {
                ProcessorState semanticsPropertyReceiver = (ProcessorState) obj;
                Property[] linkTestMarker = ProcessorHelper.PROPERTIES;
                PropertyKey isPopup = SemanticsProperties.INSTANCE.getIsPopup();
                Unit value = Unit.INSTANCE;
                semanticsPropertyReceiver.set(isPopup, value);
                return value;
            }
            case 11: {
                EmptyResult result = (EmptyResult) obj;
                return Unit.INSTANCE;
            }
            case 12: {
                AndroidViewHolder acceptDelay = (AndroidViewHolder) obj;
                // getHandler returns null while the holder's view is not attached, so this branch
                // expects an attached holder. The callback is posted for a later loop pass rather
                // than run inline.
                Handler force = acceptDelay.getHandler();
                HolderCallback callback = acceptDelay.y;
                force.post(new DispatchRunnable3(4, callback));
                return Unit.INSTANCE;
            }
            case 13: {
                EmptyResult result = (EmptyResult) obj;
                return Unit.INSTANCE;
            }
            case 14: {
                ProcessorState dialogId = (ProcessorState) obj;
                return Unit.INSTANCE;
            }
            case 15: {
                View view = (View) obj;
                return Unit.INSTANCE;
            }
            case 16: {
                // Returns the argument unchanged.
                return obj;
            }
            case 17: {
                int startPosition = ((Number) obj).intValue();
                // Narrows via Number.intValue. For example, a Long of 4294967297 becomes 1, since
                // only the low 32 bits are kept.
                return startPosition;
            }
            case 18: {
                int startPosition = ((Number) obj).intValue();
                return startPosition;
            }
            case 19: {
                Boolean groupEncoding = (Boolean) obj;
                // Unboxing here makes a null Boolean throw before it is returned. Opcodes 20 and
                // 21 behave the same way.
                groupEncoding.booleanValue();
                return groupEncoding;
            }
            case 20: {
                Boolean groupEncoding = (Boolean) obj;
                groupEncoding.booleanValue();
                return groupEncoding;
            }
            case 21: {
                Boolean encodeFloatsAsStrings = (Boolean) obj;
                encodeFloatsAsStrings.booleanValue();
                return encodeFloatsAsStrings;
            }
            case 22: {
                List mapValues = (List) obj;
                mapValues.getClass();
                // Whatever the list holds, the same passthrough serializer is returned. Only a
                // null list fails.
                return JsonPassthroughSerializer.INSTANCE;
            }
            case 23: {
                JsonConfigBuilder jsonBuilder = (JsonConfigBuilder) obj;
                jsonBuilder.getClass();
                ActiveCounter serializersModuleBuilder = new ActiveCounter(3);
                ClassRef kClass = ReflectionFactory.classFor(Object.class);
                kClass.getClass();
                FunctionSerializerProvider serializer = new FunctionSerializerProvider(PASSTHROUGH_SERIALIZER);
                HashMap serializersModuleBuilder2 = (HashMap) serializersModuleBuilder.contextualProviders;
                // Registering the same provider twice is allowed. A different provider already
                // stored for the Object class is rejected with an exception.
                SerializerProvider existing = (SerializerProvider) serializersModuleBuilder2.get(kClass);
                if (existing != null && !existing.equals(serializer)) {
                    throw new RegistrationException("Contextual serializer or serializer provider for " + kClass + " already registered in this module");
                }
                serializersModuleBuilder2.put(kClass, serializer);
                CommonUtils.toJavaClass(kClass).isInterface();
                // Builds the finished module from the builder's five provider maps and installs it
                // on the JSON configuration, replacing any module set before.
                ActiveCounter builder = new ActiveCounter((HashMap) serializersModuleBuilder.contextualProviders, (HashMap) serializersModuleBuilder.polymorphicProviders, (HashMap) serializersModuleBuilder.polymorphicByName, (HashMap) serializersModuleBuilder.defaultSerializerProviders, (HashMap) serializersModuleBuilder.defaultDeserializerProviders, 25);
                jsonBuilder.serializersModule = builder;
                return Unit.INSTANCE;
            }
            case 24: {
                obj.getClass();
                // Throws for any non-null argument, so this callback can never complete a
                // dispatch. A null argument fails earlier, at getClass.
                throw new IllegalStateException(("Dispatching while constructing your middleware is not allowed.\n                    Other middleware would not be applied to this dispatch."));
            }
            case 25: {
                Context context = (Context) obj;
                context.getClass();
                ImageViewAttributionButton attributionView = new ImageViewAttributionButton(context, null, 0);
                Resources resources = attributionView.getResources();
                ThreadLocal threadLocal = DrawableLoader.TEMP_VALUE;
                // The drawable is loaded with no theme. If the lookup returns null the button is
                // left without an image rather than failing.
                Drawable drawable = resources.getDrawable(R.drawable.mapbox_attribution_selector, null);
                if (drawable != null) {
                    attributionView.setImageDrawable(drawable);
                }
                // Both -2 values are WRAP_CONTENT, so the button sizes itself to its image inside
                // a FrameLayout parent.
                attributionView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                attributionView.setContentDescription(context.getString(R.string.mapbox_attributionsDialogTitle));
                return attributionView;
            }
            case 26: {
                ValueAnimator startDelay = (ValueAnimator) obj;
                startDelay.getClass();
                // Opcodes 26 to 28 and the default all apply the same 300 ms duration and standard
                // interpolator to the animator they receive.
                startDelay.setDuration(300L);
                startDelay.setInterpolator(Interpolators.STANDARD);
                return Unit.INSTANCE;
            }
            case 27: {
                ValueAnimator arc = (ValueAnimator) obj;
                arc.getClass();
                arc.setDuration(300L);
                arc.setInterpolator(Interpolators.STANDARD);
                return Unit.INSTANCE;
            }
            case 28: {
                ValueAnimator ellipse = (ValueAnimator) obj;
                ellipse.getClass();
                ellipse.setDuration(300L);
                ellipse.setInterpolator(Interpolators.STANDARD);
                return Unit.INSTANCE;
            }
            default: {
                ValueAnimator polygon = (ValueAnimator) obj;
                polygon.getClass();
                polygon.setDuration(300L);
                polygon.setInterpolator(Interpolators.STANDARD);
                return Unit.INSTANCE;
            }
        }
    }
}
