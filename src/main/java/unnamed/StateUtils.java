/*
 * Independent static helpers with no shared state. They turn numeric state and stage codes into
 * names, fold values into hash codes, and chain StringBuilder appends. Others wrap values in
 * Kotlin Result or run short Compose composer steps before returning.
 */
package unnamed;

import android.os.Parcelable;

import androidx.compose.runtime.Composer;

import com.google.gson.JsonElement;
import com.mapbox.bindgen.RecordUtils;

import io.intercom.android.sdk.m5.navigation.transitions.EnterTransitionStyle;
import io.intercom.android.sdk.m5.navigation.transitions.ExitTransitionStyle;
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs;
import io.intercom.android.sdk.models.Part$Builder;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public abstract class StateUtils {
    /**
     * Codes 1 to 9 map to lifecycle names. Any other code, including 0, returns the four-letter
     * string "null" rather than a null reference.
     */
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "CONFIGURED";
            case 2:
                return "STARTED";
            case 3:
                return "PAUSED";
            case 4:
                return "STOPPING";
            case 5:
                return "PENDING_START";
            case 6:
                return "PENDING_START_PAUSED";
            case 7:
                return "PENDING_RELEASE";
            case 8:
                return "ERROR";
            case 9:
                return "RELEASED";
            default:
                return "null";
        }
    }

    /**
     * Computes b minus a times the leading-zero count. For example, value 1 has 31 leading zeros,
     * so a=1 and b=32 give 1; value 0 has 32 leading zeros.
     */
    public static int leadingZeroOffset(int value, int a, int b) {
        return b - Integer.numberOfLeadingZeros(value) * a;
    }

    /**
     * One step of a hash fold. An empty ArrayList hashes to 1, so a=0 and c=31 give 31; overflow
     * wraps silently.
     */
    public static int combineListHash(ArrayList list, int a, int c) {
        return (list.hashCode() + a) * c;
    }

    /**
     * The value is added before build, so the result includes it. listener.getClass() throws
     * NullPointerException for a null listener, but only after the build has run.
     */
    public static ExpressionValue applyAndGet(ExpressionBuilder providerBuilder, ExpressionValue value, ExpressionListener listener) {
        providerBuilder.add(value);
        ExpressionValue result = providerBuilder.build();
        listener.getClass();
        return result;
    }

    /**
     * Each call creates a new FreezeCallback, stores it as the composer's remembered value and
     * returns that same instance.
     */
    public static FreezeCallback rememberNewValue(Composer composer) {
        FreezeCallback newValue = new FreezeCallback();
        composer.updateRememberedValue(newValue);
        return newValue;
    }

    public static LazyValue createLazyState(InitialValueProvider initializer, ValueCalculator calculation, int mode) {
        return LazyValues.of(new LazyStateFactory(mode, 3, initializer, calculation));
    }

    public static LazyValue createDerivedState(ValueComputer compute, int mode) {
        return LazyValues.of(new DerivedStateFactory(compute, mode, 5));
    }

    public static Parcelable createTransitionArgs(EnterTransitionStyle enter, ExitTransitionStyle exit, int flags, NavRequest request) {
        return CommonUtils2.getTransitionArgs(request, new TransitionArgs(enter, exit, flags));
    }

    /**
     * Lays out a container from the modifier and alpha first, then returns a new Part$Builder that
     * the layout call does not touch.
     */
    public static Part$Builder createPartBuilder(Modifier2 modifier, float alpha, Composer composer) {
        AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(modifier, alpha), composer);
        return new Part$Builder();
    }

    /**
     * getClass() throws NullPointerException if getAsString returned null, before the text is
     * parsed as an RGB color.
     */
    public static Integer parseIntElement(JsonElement element) {
        String value = element.getAsString();
        value.getClass();
        return BarcodeEncoderBase.parseRgbColor(value);
    }

    /**
     * Returns the builder's whole content, including any earlier text. For example, "id=" and 5 on
     * an empty builder give "id=5".
     */
    public static String appendIntAndString(int value, String prefix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }

    public static String concatObject(Object value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String joinFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending.
     */
    public static StringBuilder buildIntString(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static void applyComposers(int key, Composer composer1, DefaultContent content, Composer composer2, MultiCaseFunction1 case2) {
        ComposerUpdater.setKeyed(composer1, key, content);
        ComposerUpdater.apply(composer2, case2);
    }

    public static void putTwoEntries(int value, HashMap map, String key1, int value1, String key2) {
        map.put(key1, value);
        map.put(key2, value1);
    }

    /**
     * The separator is appended after the field, so it trails every field, including the last.
     */
    public static void appendLongField(long value, String separator, StringBuilder builder) {
        builder.append(RecordUtils.fieldToString(Long.valueOf(value)));
        builder.append(separator);
    }

    public static void failWith(CallbackFailure throwable) {
        Result.box_impl(Result.constructor_impl(new Result.Failure(throwable)));
    }

    /**
     * Wraps the value as a successful Result and passes it to the continuation.
     */
    public static void resumeWithDouble(Double value, Function1 continuation) {
        continuation.invoke(Result.box_impl(Result.constructor_impl(value)));
    }

    public static void emitOp(String op, ExpressionValue value, ExpressionListener listener) {
        listener.onProperty(new SourceProperty(op, value));
    }

    public static void sendConcatenated(String a, String b, String c) {
        IntentRouter.route(c, new StringBuilder(a).append(b).toString());
    }

    public static void postConcatenated(String a, String b, String c, LogTarget logger) {
        CioLogger.log(logger, new StringBuilder(a).append(b).append(c).toString());
    }

    public static void appendStringField(String value, String separator, StringBuilder builder) {
        builder.append(RecordUtils.fieldToString(value));
        builder.append(separator);
    }

    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * Same fold as combineListHash, but for an int. Integer.hashCode(7) is 7, so a=1 and c=31 give
     * 248.
     */
    public static int combineIntHash(int value, int a, int c) {
        return (Integer.hashCode(value) + a) * c;
    }

    /**
     * Closes the current replace group and opens a new one under the key, then reports whether the
     * viewModel instance differs from the one recorded at this position.
     */
    public static boolean replaceGroupChanged(Composer composer, int key, ConsentViewModel viewModel) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        return composer.changedInstance(viewModel);
    }

    /**
     * Stage codes 1 to 6 map to names. Any other code returns the string "null".
     */
    public static String cacheStageName(int stage) {
        switch (stage) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }
}
