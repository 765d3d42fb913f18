/*
 * Implements one three-argument Compose content lambda whose behavior is chosen by kind. Kind 0
 * renders a list with a remembered change callback. Kind 1 switches on a screen state. Kind 2
 * delegates to InboxSheetContent. Kind 3 pushes a measured size to an image request controller
 * before calling a content lambda, and any other kind renders an image with a launched effect, a
 * pointer-input handler and a layer transform. The five Object slots are untyped and mean
 * different things per kind, so each constructor and its switch case must agree on which slot
 * holds what. clampOffset is a separate static helper for pan offsets packed as two floats in one
 * long.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import coil.compose.AsyncImagePainter;

import com.talravel.android.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaBlock implements TriFunction {
    /**
     * Selects the branch in invoke: 0 and 1 are fixed by the typed constructors, and any other
     * value comes from the generic constructor.
     */
    public final int kind;
    public final Object model;
    public final Object onValueChange;
    public final Object onEvent;
    public final Object onRetry;
    public final Object onClick;

    public ComposeLambdaBlock(ScreenState screenState, Function0 function0, Function0 function02, Function1 function1, Function1 function12) {
        this.kind = 1;
        this.model = screenState;
        this.onRetry = function0;
        this.onClick = function02;
        this.onValueChange = function1;
        this.onEvent = function12;
    }

    /**
     * This constructor stores the ValueState in onRetry and the FocusHandle in onClick, which is
     * the layout case 0 of invoke casts from.
     */
    public ComposeLambdaBlock(TopAppBarUiState topAppBarUiState, Function1 function1, ValueState valueState, Function1 function12, FocusHandle focusHandle) {
        this.kind = 0;
        this.model = topAppBarUiState;
        this.onValueChange = function1;
        this.onRetry = valueState;
        this.onEvent = function12;
        this.onClick = focusHandle;
    }

    /**
     * Slot order is model, onValueChange, onEvent, onRetry, onClick, with the kind last; kinds 2,
     * 3 and the default case read their slots in this order.
     */
    public ComposeLambdaBlock(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.model = obj;
        this.onValueChange = obj2;
        this.onEvent = obj3;
        this.onRetry = obj4;
        this.onClick = obj5;
    }

    // Fits the content into width x height by the given aspect ratio, then clamps the packed
    // pan offset so that the content scaled by scale never leaves the viewport.
    public static final long clampOffset(float width, float height, MutableFloatHolder aspectRatio, long offset, float scale) {
        float ratio = aspectRatio.getFloatValue();
        float maxY = 0.0f;
        Tuple2 fitted;
        // Fits the content inside the box by its ratio: a ratio wider than the box fills the
        // width, otherwise the height. E.g. 400x200 with ratio 4 (wider than 2) fits as 400x100,
        // and with ratio 1 as 200x200. A non-positive ratio or size keeps width x height
        // unchanged.
        if (!(ratio <= 0.0f) && !(width <= 0.0f) && !(height <= 0.0f)) {
            if (ratio > width / height) {
                Float fittedWidth = width;
                Float fittedHeight = width / ratio;
                fitted = new Tuple2(fittedWidth, fittedHeight);
            } else {
                Float fittedWidth = ratio * height;
                Float fittedHeight = height;
                fitted = new Tuple2(fittedWidth, fittedHeight);
            }
        } else {
            Float fittedWidth = width;
            Float fittedHeight = height;
            fitted = new Tuple2(fittedWidth, fittedHeight);
        }
        float contentWidth = ((Number) fitted.first).floatValue();
        float contentHeight = ((Number) fitted.second).floatValue();
        // The allowed pan on each axis is half of how far the scaled content overflows the
        // viewport, floored at 0. E.g. content width 400, scale 2 and width 400 give (800-400)/2 =
        // 200, so x stays in [-200, 200]; at scale 1 the limit is 0 and x is forced to 0.
        float maxX = (contentWidth * scale - width) / 2.0f;
        if (maxX < 0.0f) {
            maxX = 0.0f;
        }
        float excessY = (scale * contentHeight - height) / 2.0f;
        if (!(excessY < 0.0f)) {
            maxY = excessY;
        }
        // The long holds x as raw float bits in the high 32 bits and y in the low 32 bits.
        float x = RangeUtils.coerceIn(Float.intBitsToFloat((int) (offset >> 32)), -maxX, maxX);
        float y = RangeUtils.coerceIn(Float.intBitsToFloat((int) (offset & 0xffffffffL)), -maxY, maxY);
        long xBits = Float.floatToRawIntBits(x);
        // Masking y to 32 bits stops its sign extension from overwriting the x bits when the two
        // halves are ORed back together.
        return Float.floatToRawIntBits(y) & 0xffffffffL | xBits << 32;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each case casts the three arguments to the types it expects for its kind, so a
        // mismatched caller fails with ClassCastException.
        int i = this.kind;
        ModifierCompanion companion = ModifierCompanion.INSTANCE;
        // Compared with the composer's remembered value to detect a remember slot that has not
        // been filled yet.
        EmptyMarker empty = EmptyValueSentinel.EMPTY;
        switch (i) {
            case 0: {
                LayoutModifierFactory layoutModifierFactory = (LayoutModifierFactory) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                Function1 function1 = (Function1) this.onValueChange;
                // Fails with NullPointerException on a null first argument.
                layoutModifierFactory.getClass();
                // This case never asks the composer whether its first argument changed, so only
                // the caller's flags and the composer's skipping state decide whether the body is
                // skipped.
                if ((intValue & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    TopAppBarUiState topAppBarUiState = (TopAppBarUiState) this.model;
                    List list = topAppBarUiState.items;
                    InboxEvent inboxEvent = topAppBarUiState.event;
                    // The ValueChangeWrapper is rebuilt only when function1 changes or the slot is
                    // still empty, so renderList receives the same callback object across
                    // recompositions.
                    composer.startReplaceGroup(-1166845836);
                    boolean changed = composer.changed(function1);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new ValueChangeWrapper(1, function1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onChange = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    // Reads the current ParsedColor out of the ValueState slot and passes its
                    // value along with the event callback and focus handle.
                    InboxMapper.renderList(list, inboxEvent, onChange, ((ParsedColor) ((ValueState) this.onRetry).getValue()).value, (Function1) this.onEvent, (FocusHandle) this.onClick, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                StateHolder stateHolder = (StateHolder) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                ScreenState screenState = (ScreenState) this.model;
                stateHolder.getClass();
                // When the caller has not supplied a change state for the holder (bits under mask
                // 6 clear), the composer is asked and the answer is recorded as 4 (changed) or 2
                // (same). E.g. caller flags 16 with an unchanged holder give 18, which passes the
                // skip test; a changed holder gives 20, and 20 & 19 = 16 fails it.
                int flags = (intValue2 & 6) == 0 ? intValue2 | (composer2.changed(stateHolder) ? 4 : 2) : intValue2;
                if ((flags & 19) == 18 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else if (StringUtils.areEqual(screenState, IdleState.INSTANCE)) {
                    composer2.startReplaceGroup(-1277266838);
                    composer2.endReplaceGroup();
                } else if (screenState instanceof ErrorState) {
                    composer2.startReplaceGroup(-1277226414);
                    // Error content gets the holder-padded modifier and all four callback slots,
                    // with onRetry and onClick as the two Function0 callbacks.
                    ErrorContent.render(ThrowableStringKt.padded(companion, stateHolder), (ErrorState) screenState, (Function0) this.onRetry, (Function0) this.onClick, (Function1) this.onValueChange, (Function1) this.onEvent, composer2, 0, 0);
                    composer2.endReplaceGroup();
                } else if (screenState instanceof ContentState) {
                    composer2.startReplaceGroup(-1276787423);
                    Modifier2 modifier = ThrowableStringKt.padded(companion, stateHolder);
                    NodeStackUtils.show(((ContentState) screenState).content, modifier, composer2, 0);
                    composer2.endReplaceGroup();
                } else {
                    // Loading is the last accepted state; any other ScreenState reaches
                    // unexpectedBranch, and its result is thrown.
                    if (!StringUtils.areEqual(screenState, LoadingState.INSTANCE)) {
                        throw MessageFormatter.unexpectedBranch(composer2, 97343367);
                    }
                    composer2.startReplaceGroup(97367382);
                    VectorUtils.showDrawable(ThrowableStringKt.padded(companion, stateHolder), R.drawable.intercom_content_loading, false, composer2, 0, 4);
                    composer2.endReplaceGroup();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Builds a new InboxSheetContent from the slots on every call and forwards the
                // three arguments unchanged.
                return new InboxSheetContent((BellConfig) this.model, (InboxController) this.onValueChange, (InboxColors) this.onEvent, (BooleanState) this.onRetry, (BooleanState) this.onClick).invoke(obj, obj2, obj3);
            }
            case 3: {
                ImageSize imageSize = (ImageSize) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = ((Number) obj3).intValue();
                // Uses the same change-flag step with mask 14 for the size argument; the body is
                // skipped only when the 91 mask reads exactly 18 and the composer allows skipping.
                if ((intValue4 & 14) == 0) {
                    intValue4 |= composer4.changed(imageSize) ? 4 : 2;
                }
                if ((intValue4 & 91) == 18 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // The constraints are pushed to the controller's target before the content
                    // lambda is called with the size, painter, string and callbacks, so the size
                    // update always comes first.
                    ImageRequestController imageRequestController = (ImageRequestController) ((ImageSource) this.model);
                    long constraints = imageSize.constraints;
                    imageRequestController.target.update(null, new PackedSize(constraints));
                    ((ModifierState) this.onValueChange).invoke(new SliderState(imageSize, (AsyncImagePainter) this.onEvent, (String) this.onRetry, (ImageCallbacks) this.onClick), composer4, Integer.valueOf(0));
                }
                return Unit.INSTANCE;
            }
            default: {
                ImageSize imageSize2 = (ImageSize) obj;
                Composer composer5 = (Composer) obj2;
                int intValue5 = ((Number) obj3).intValue();
                Context context = (Context) this.onClick;
                MediaItem mediaItem = (MediaItem) this.onRetry;
                MutableFloatHolder floatHolder = (MutableFloatHolder) this.onEvent;
                BooleanState booleanState = (BooleanState) this.model;
                MutableFloatHolder floatHolder2 = (MutableFloatHolder) this.onValueChange;
                imageSize2.getClass();
                long constraints = imageSize2.constraints;
                if ((intValue5 & 6) == 0) {
                    intValue5 |= composer5.changed(imageSize2) ? 4 : 2;
                }
                if ((intValue5 & 19) == 18 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // The maximum width and height from the constraints key the effect, the
                    // pointer handler and the pointer input element below, so a new size rebuilds
                    // all three.
                    float width = PackedSize.maxWidth(constraints);
                    float height = PackedSize.maxHeight(constraints);
                    Float key1 = floatHolder2.getFloatValue();
                    Float key2 = width;
                    Float key3 = height;
                    composer5.startReplaceGroup(-832814138);
                    // SizeEffect is rebuilt when any of its five inputs changes; it is then
                    // launched with the current float value, width and height as its keys.
                    boolean effectChanged = composer5.changed(booleanState) | composer5.changed(floatHolder2) | composer5.changed(width)
                            | composer5.changed(height) | composer5.changed(floatHolder);
                    Object rememberedValue3 = composer5.rememberedValue();
                    if (effectChanged || rememberedValue3 == empty) {
                        rememberedValue3 = new SizeEffect(booleanState, floatHolder, width, height, floatHolder2, null);
                        composer5.updateRememberedValue(rememberedValue3);
                    }
                    Function2 effect = (Function2) rememberedValue3;
                    composer5.endReplaceGroup();
                    EffectHelper.launchEffect(key1, key2, key3, effect, composer5);
                    Modifier2 modifier2 = androidx.compose.foundation.layout.b.c;
                    // mediaItem, width and height form the key array of the pointer input element,
                    // so a change in any of them gives it a new key set.
                    Object[] objArr = {mediaItem, width, height};
                    composer5.startReplaceGroup(-832805621);
                    boolean handlerChanged = composer5.changed(floatHolder) | composer5.changed(booleanState) | composer5.changed(width)
                            | composer5.changed(height) | composer5.changed(floatHolder2);
                    Object rememberedValue4 = composer5.rememberedValue();
                    if (handlerChanged || rememberedValue4 == empty) {
                        // The handler is remembered under the same five inputs as the effect, so
                        // gesture handling and the effect see the same state objects.
                        PointerInputBlock pointerInputBlock = new PointerInputBlock(width, height, booleanState, floatHolder, floatHolder2);
                        composer5.updateRememberedValue(pointerInputBlock);
                        rememberedValue4 = pointerInputBlock;
                    }
                    PointerInputEventHandler pointerInputEventHandler = (PointerInputEventHandler) rememberedValue4;
                    composer5.endReplaceGroup();
                    ScaleConfig scaleConfig = ScaleDefaults.CONFIG;
                    Modifier2 pointerModifier = modifier2.then(new PointerInputElement(null, null, objArr, pointerInputEventHandler, 3));
                    composer5.startReplaceGroup(-832749860);
                    boolean transformChanged = composer5.changed(floatHolder) | composer5.changed(booleanState);
                    Object rememberedValue5 = composer5.rememberedValue();
                    if (transformChanged || rememberedValue5 == empty) {
                        // The transform is rebuilt only when floatHolder or booleanState changes,
                        // and it is applied as a layer over the pointer-input modifier.
                        rememberedValue5 = new ZoomTransform(23, floatHolder, booleanState);
                        composer5.updateRememberedValue(rememberedValue5);
                    }
                    Function1 transform = (Function1) rememberedValue5;
                    composer5.endReplaceGroup();
                    Modifier2 imageModifier = ModifierExtensions.withLayer(pointerModifier, transform);
                    AppImageLoader imageLoader = SharedUiUtils.getImageLoader(context);
                    // The image request is rebuilt from mediaItem.data on every recomposition;
                    // only the callbacks and effect objects are remembered.
                    ImageSizeCallback imageSizeCallback = new ImageSizeCallback(context);
                    imageSizeCallback.data = mediaItem.data;
                    imageSizeCallback.prepare();
                    ImageLoadRequest imageRequest = imageSizeCallback.build();
                    composer5.startReplaceGroup(-832735561);
                    boolean callbackChanged = composer5.changed(floatHolder2);
                    Object rememberedValue6 = composer5.rememberedValue();
                    if (callbackChanged || rememberedValue6 == empty) {
                        // The callback is remembered per floatHolder2 and handed to renderImage
                        // together with the request, loader and layered modifier.
                        rememberedValue6 = new SizeCallback(floatHolder2, 1);
                        composer5.updateRememberedValue(rememberedValue6);
                    }
                    Function1 onSize = (Function1) rememberedValue6;
                    composer5.endReplaceGroup();
                    InboxMapper.renderImage(imageRequest, "Image", imageLoader, imageModifier, onSize, Singletons.defaultOps, null, composer5, 12582960, 8016);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
