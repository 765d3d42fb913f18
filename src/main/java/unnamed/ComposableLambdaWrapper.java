/*
 * Bundles the arguments of five different composable calls into one Function2, so a composer can
 * call it again later with the same inputs. Each constructor stores its arguments in the shared
 * Object fields and sets a variant code. invoke switches on that code, casts the fields back to
 * the types that constructor stored, and calls the matching composable. Each field holds a
 * different type per variant, so any change to a constructor's field assignments has to be matched
 * in the invoke branch for that variant.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaWrapper implements Function2 {
    /**
     * Chooses the invoke branch. The first three constructors fix it at 0, 1 and 2. The fourth
     * takes it as a parameter, and any value other than 0 to 3 falls through to the default
     * branch.
     */
    public final int variant;
    public final Object subject;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object function;
    public final Object state;
    public final Object last;
    /**
     * Passed through to the target composable. For variants 0 to 2 it gets bit 1 set before going
     * to interleaveBits; for variants 3 and up it is passed unchanged.
     */
    public final int firstFlags;
    public final int secondFlags;

    public ComposableLambdaWrapper(io.intercom.android.sdk.models.j model, LayoutState layoutState, BackgroundStyle background, BorderStyle border, ContentPadding padding, Function0 onClick, ModifierState modifierState, int firstFlags, int secondFlags) {
        this.variant = 0;
        this.subject = model;
        this.state = layoutState;
        this.primary = background;
        this.secondary = border;
        this.tertiary = padding;
        this.function = onClick;
        this.last = modifierState;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
    }

    public ComposableLambdaWrapper(ScreenUiState uiState, Function0 first, Function0 second, Function0 third, Function1 fourth, Function1 fifth, Function0 sixth, int firstFlags, int secondFlags) {
        this.variant = 1;
        this.subject = uiState;
        this.function = first;
        this.state = second;
        this.primary = third;
        this.secondary = fourth;
        this.tertiary = fifth;
        this.last = sixth;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
    }

    public ComposableLambdaWrapper(ModelRef modelRef, Function1 onValueChange, String text, Function0 onAction, LayoutState layoutState, Function2 leading, Function2 trailing, int firstFlags, int secondFlags) {
        this.variant = 2;
        this.subject = modelRef;
        this.primary = onValueChange;
        this.secondary = text;
        this.function = onAction;
        this.state = layoutState;
        this.tertiary = leading;
        this.last = trailing;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
    }

    /**
     * The payload is cast to LayoutSpec for variant 3 and to ActionNode for every other value, so
     * it must have the type that matches the variant passed in.
     */
    public ComposableLambdaWrapper(Payload payload, Map map, JsonThemeResolver jsonThemeResolver, Function2 content, Function1 onEvent, LayoutState layoutState, Map extraMap, int firstFlags, int secondFlags, int variant) {
        this.variant = variant;
        this.subject = payload;
        this.primary = map;
        this.secondary = jsonThemeResolver;
        this.tertiary = content;
        this.function = onEvent;
        this.state = layoutState;
        this.last = extraMap;
        this.firstFlags = firstFlags;
        this.secondFlags = secondFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj is the Composer. obj2 is only cast to Integer, which throws ClassCastException for
        // any other type; its value does not affect the call.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 1 is set on firstFlags before interleaveBits. secondFlags is passed
                // unchanged.
                IntercomCards.Card((io.intercom.android.sdk.models.j) this.subject, (LayoutState) this.state, (BackgroundStyle) this.primary, (BorderStyle) this.secondary, (ContentPadding) this.tertiary, (Function0) this.function, (ModifierState) this.last, composer, BarcodeEncoderBase.interleaveBits(this.firstFlags | 1), this.secondFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ScreenLayouts.Screen((ScreenUiState) this.subject, (Function0) this.function, (Function0) this.state, (Function0) this.primary, (Function1) this.secondary, (Function1) this.tertiary, (Function0) this.last, composer2, BarcodeEncoderBase.interleaveBits(this.firstFlags | 1), this.secondFlags);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                InputFields.InputField((ModelRef) this.subject, (Function1) this.primary, (String) this.secondary, (Function0) this.function, (LayoutState) this.state, (Function2) this.tertiary, (Function2) this.last, composer3, BarcodeEncoderBase.interleaveBits(this.firstFlags | 1), this.secondFlags);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Here the roles swap: firstFlags goes in raw and comes before the composer, while
                // secondFlags gets bit 1 set and is passed through interleaveBits.
                ThemedLayouts.LayoutSpecView((LayoutSpec) this.subject, (Map) this.primary, (JsonThemeResolver) this.secondary, (Function2) this.tertiary, (Function1) this.function, (LayoutState) this.state, (Map) this.last, this.firstFlags, composer4, BarcodeEncoderBase.interleaveBits(this.secondFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                ThemedLayouts.ActionNodeView((ActionNode) this.subject, (Map) this.primary, (JsonThemeResolver) this.secondary, (Function2) this.tertiary, (Function1) this.function, (LayoutState) this.state, (Map) this.last, this.firstFlags, composer5, BarcodeEncoderBase.interleaveBits(this.secondFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
