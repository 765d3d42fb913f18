/*
 * Packs many small one-argument functions into one class, and each shared instance's case index
 * picks the branch that invoke runs. The branches set up or zero the duration of value animators
 * and build a compass image view. Others convert packed colors and offsets, check layout-node
 * state, post work to the main thread, and test view visibility. Branches that compute a value
 * return it, and all others return Unit.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.node.LayoutNode;

import com.talravel.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiCaseFunction1 extends LambdaBase implements Function1 {
    /**
     * Each constant is built with arity 1 and a distinct index from 0 to 29, and the last one,
     * index 29, is handled by the default branch.
     */
    public static final MultiCaseFunction1 ANIMATOR_SETUP_FIRST = new MultiCaseFunction1(1, 0);
    public static final MultiCaseFunction1 ANIMATOR_SETUP_SECOND = new MultiCaseFunction1(1, 1);
    public static final MultiCaseFunction1 ANIMATOR_SETUP_THIRD = new MultiCaseFunction1(1, 2);
    public static final MultiCaseFunction1 COMPASS_VIEW_FACTORY = new MultiCaseFunction1(1, 3);
    public static final MultiCaseFunction1 PARAMS_FROM_FLOAT_PAIR = new MultiCaseFunction1(1, 4);
    public static final MultiCaseFunction1 CONTEXT_TO_MAP_VIEW = new MultiCaseFunction1(1, 5);
    public static final MultiCaseFunction1 NODE_APPLY_CHECK = new MultiCaseFunction1(1, 6);
    public static final MultiCaseFunction1 NOT_WU1_CHECK = new MultiCaseFunction1(1, 7);
    public static final MultiCaseFunction1 IDENTITY_FUNCTION = new MultiCaseFunction1(1, 8);
    public static final MultiCaseFunction1 FLOAT_ARRAY_RESET_FIRST = new MultiCaseFunction1(1, 9);
    public static final MultiCaseFunction1 FLOAT_ARRAY_RESET_SECOND = new MultiCaseFunction1(1, 10);
    public static final MultiCaseFunction1 UNIT_WRAP = new MultiCaseFunction1(1, 11);
    public static final MultiCaseFunction1 OFFSET_TO_VECTOR = new MultiCaseFunction1(1, 12);
    public static final MultiCaseFunction1 VECTOR_TO_OFFSET = new MultiCaseFunction1(1, 13);
    public static final MultiCaseFunction1 ZERO_SIZE_MAKER = new MultiCaseFunction1(1, 14);
    public static final MultiCaseFunction1 ZERO_SIZE_MAKER_ALT = new MultiCaseFunction1(1, 15);
    public static final MultiCaseFunction1 INT_HALF_NEGATE = new MultiCaseFunction1(1, 16);
    public static final MultiCaseFunction1 DEFAULT_COLOR_FACTORY = new MultiCaseFunction1(1, 17);
    public static final MultiCaseFunction1 SIGNAL_MAIN_HANDLER = new MultiCaseFunction1(1, 18);
    public static final MultiCaseFunction1 VIEW_WINDOW_WRAP = new MultiCaseFunction1(1, 19);
    public static final MultiCaseFunction1 VIEW_VISIBLE_CHECK = new MultiCaseFunction1(1, 20);
    public static final MultiCaseFunction1 ANIMATOR_ZERO_FIRST = new MultiCaseFunction1(1, 21);
    public static final MultiCaseFunction1 ANIMATOR_ZERO_SECOND = new MultiCaseFunction1(1, 22);
    public static final MultiCaseFunction1 ANIMATOR_ZERO_THIRD = new MultiCaseFunction1(1, 23);
    public static final MultiCaseFunction1 ANIMATOR_ZERO_FOURTH = new MultiCaseFunction1(1, 24);
    public static final MultiCaseFunction1 STATE_RESET = new MultiCaseFunction1(1, 25);
    public static final MultiCaseFunction1 STATE_RESET_ALT = new MultiCaseFunction1(1, 26);
    public static final MultiCaseFunction1 STATE_CLEAR = new MultiCaseFunction1(1, 27);
    public static final MultiCaseFunction1 STATE_CLEAR_ALT = new MultiCaseFunction1(1, 28);
    public static final MultiCaseFunction1 DEFAULT_STATE_APPLY = new MultiCaseFunction1(1, 29);

    /**
     * Fixed at construction and read only by invoke, so an instance always runs the same branch.
     */
    public final int caseIndex;

    public MultiCaseFunction1(int arity, int caseIndex) {
        super(arity);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        boolean flag = false;
        // The node stays null unless the case 6 argument is a LayoutNode, so other targets skip
        // the deactivation check.
        LayoutNode node = null;
        // Each shared instance runs the branch selected by its case index.
        switch (caseIndex) {
            case 0:
                // Cases 0, 1 and 2 give the animator a 300 ms duration and the shared
                // interpolator, then fall through to the Unit return.
                ValueAnimator zoomAnimator = (ValueAnimator) obj;
                zoomAnimator.getClass();
                zoomAnimator.setDuration(300);
                zoomAnimator.setInterpolator(AnimatorDefaults.INTERPOLATOR);
                break;
            case 1:
                ValueAnimator mapElevationAnimator = (ValueAnimator) obj;
                mapElevationAnimator.getClass();
                mapElevationAnimator.setDuration(300);
                mapElevationAnimator.setInterpolator(AnimatorDefaults.INTERPOLATOR);
                break;
            case 2:
                ValueAnimator xAnimator = (ValueAnimator) obj;
                xAnimator.getClass();
                xAnimator.setDuration(300);
                xAnimator.setInterpolator(AnimatorDefaults.INTERPOLATOR);
                break;
            case 3: {
                // Case 3 converts the packed color into the conversion color space, reads its four
                // channels, and returns them ordered alpha, red, green, blue.
                long packedColor = ((ParsedColor) obj).value;
                long converted = ParsedColor.convert(packedColor, ColorSpaceConstants.CONVERSION_SPACE);
                float redAlpha = ParsedColor.red(converted);
                float greenAlpha = ParsedColor.green(converted);
                float blueAlpha = ParsedColor.blue(converted);
                float alpha = ParsedColor.alpha(converted);
                return new Vector4(alpha, redAlpha, greenAlpha, blueAlpha);
            }
            case 4:
                Context context = (Context) obj;
                context.getClass();
                // Case 4 builds the compass view. The icon is set only when the drawable lookup
                // returns non-null, and the view then gets square layout params from the size
                // dimension, a click listener and a localized content description.
                CompassImageView compassView = new CompassImageView(context, null, 0);
                Resources resources = compassView.getResources();
                ThreadLocal tempValues = ResourcesHelper.TEMP_VALUE;
                Drawable res = resources.getDrawable(R.drawable.mapbox_compass_icon, null);
                if (res != null) {
                    compassView.setCompassImage(res);
                }
                int dimension = compassView.getResources().getDimensionPixelSize(R.dimen.compass_view_size);
                FrameLayout.LayoutParams compassLayoutParams = new FrameLayout.LayoutParams(dimension, dimension);
                compassView.setLayoutParams(compassLayoutParams);
                compassView.setOnClickListener(new ViewClickListener(1, compassView));
                String compassContentDescription = context.getString(R.string.mapbox_compassContentDescription);
                compassView.setContentDescription(compassContentDescription);
                return compassView;
            case 5:
                ((Number) obj).longValue();
                break;
            case 6:
                DefaultsHolder3 target = (DefaultsHolder3) obj;
                if (target instanceof LayoutNode) {
                    node = (LayoutNode) target;
                }
                // A deactivated node is passed to NodeChecks.fail with the target in the message,
                // and active nodes pass through.
                if (node != null && node.isDeactivated) {
                    NodeChecks.fail("Apply is called on deactivated node " + target);
                }
                break;
            case 7:
                FoldableElement modifier = (FoldableElement) obj;
                // Case 7 returns true for every element except a FilteredElement.
                return Boolean.valueOf(!(modifier instanceof FilteredElement));
            case 8:
                Object element = obj;
                // Case 8 returns its argument unchanged.
                return element;
            case 9: {
                float[] values = ((FloatArrayHolder) obj).values;
                break;
            }
            case 10: {
                float[] values = ((FloatArrayHolder) obj).values;
                break;
            }
            case 11:
                // Case 11 returns whatever MapFactory.create builds from the argument.
                return MapFactory.create(obj);
            case 12: {
                // Unpacks two floats stored in the high and low 32 bits.
                long packed = ((PackedOffset) obj).packed;
                // The mask keeps only the low word for y, and the shift moves the high word down
                // for x. For example, 0x3F80000040000000L yields x = 1.0f and y = 2.0f.
                float x = Float.intBitsToFloat((int) (packed >> 32));
                float y = Float.intBitsToFloat((int) (packed & 0xffffffffL));
                return new Vector2(x, y);
            }
            case 13: {
                Vector2 offset = (Vector2) obj;
                // Case 13 goes the other way, packing the vector's x and y through
                // PathResolver.pack into a PackedOffset.
                long packed = PathResolver.pack(offset.x, offset.y);
                return new PackedOffset(packed);
            }
            case 14:
                PairEquality p = (PairEquality) obj;
                // Case 14 uses the argument only for the cast and returns a tween spec built from
                // defaults.
                return AppHelpers2.newTweenSpec$default(0.0f, 0.0f, null, 7);
            case 15: {
                long packed = ((PackedId) obj).packed;
                // Cases 15 and 16 return PackedId(0L) whatever id is passed in.
                return new PackedId(0L);
            }
            case 16: {
                long packed = ((PackedId) obj).packed;
                return new PackedId(0L);
            }
            case 17:
                // Integer division truncates toward zero, so 7 gives -3 and -5 gives 2.
                return -((Number) obj).intValue() / 2;
            case 18:
                PairEquality state = (PairEquality) obj;
                // Case 18 always returns DefaultValues.EMPTY.
                return DefaultValues.EMPTY;
            case 19:
                // Cases 19, 20 and 28 only cast the argument and return Unit.
                CounterState renderEffect = (CounterState) obj;
                break;
            case 20:
                CounterState renderEffect2 = (CounterState) obj;
                break;
            case 21:
                Runnable runnable = (Runnable) obj;
                runnable.getClass();
                // Posting to a main-looper Handler defers the runnable to a later main-thread
                // message, even when invoke is already on the main thread.
                new Handler(Looper.getMainLooper()).post(runnable);
                break;
            case 22:
                View view = (View) obj;
                view.getClass();
                return new ViewWrapper(view);
            case 23:
                View view2 = (View) obj;
                view2.getClass();
                // A window visibility of 0 is View.VISIBLE, so only that state gives true.
                return Boolean.valueOf(view2.getWindowVisibility() == 0 ? true : flag);
            case 24:
                ValueAnimator rotationAnimator = (ValueAnimator) obj;
                rotationAnimator.getClass();
                // Cases 24 to 27 set a zero duration, so these animators have no animated span,
                // and they leave the interpolator untouched.
                rotationAnimator.setDuration(0);
                break;
            case 25:
                ValueAnimator zoomAnimator2 = (ValueAnimator) obj;
                zoomAnimator2.getClass();
                zoomAnimator2.setDuration(0);
                break;
            case 26:
                ValueAnimator mapElevationAnimator2 = (ValueAnimator) obj;
                mapElevationAnimator2.getClass();
                mapElevationAnimator2.setDuration(0);
                break;
            case 27:
                ValueAnimator xAnimator2 = (ValueAnimator) obj;
                xAnimator2.getClass();
                xAnimator2.setDuration(0);
                break;
            case 28:
                RenderScope renderEffect3 = (RenderScope) obj;
                break;
            default:
                RenderScope renderEffect4 = (RenderScope) obj;
                // The default branch runs for index 29 and for any index outside 0 to 28, drawing
                // with the default color and zero offsets.
                RenderScope.drawWithDefaults((RenderScope) obj, ParsedColor.DEFAULT_COLOR, 0L, 0L, 0.0f, 126);
                break;
        }

        // Every branch that breaks instead of returning ends here with Unit.
        return Unit.INSTANCE;
    }
}
