/*
 * Gathers independent static helpers together with five abstract hooks that subclasses implement;
 * none of the static helpers reads instance state. The helpers cover a path-data parser whose ox7
 * node array feeds applyPathData to build an android Path, and a reflective search that tries
 * several conventions in turn to find a KSerializer. They also cover an integer max-heap insert
 * and remove over a d17, metadata atom readers that share parseIntDataAtom, and small converters
 * for byte counts, query strings, bundles, proxies and auth headers. The Compose functions drive
 * the Composer API directly: each opens a restart group, computes per-parameter change flags,
 * either skips or emits nodes, and registers a lambda that can recompose it with the same
 * arguments. Shared mutable state is limited to the volatile imageLoader, built once under
 * cacheLock, and the vectorDrawableSupported flag that loadDrawable may clear.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.auth0.android.dpop.DPoPException;
import com.talravel.android.R;

import io.ably.lib.network.ProxyAuthType;
import io.ably.lib.types.ClientOptions;
import io.ably.lib.types.ProxyOptions;
import io.customer.jist.JistMode;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement the five abstract hooks below; every other member is static, so the helpers
 * are called on the class and never need an instance.
 */
public abstract class SharedUiUtils {
    public abstract boolean isSameKey(p3 future, l3 expect, l3 update);

    public abstract boolean isSameValue(p3 future, Object expect, Object update);

    public abstract void onPairChanged(o3 waiter, o3 next);

    public abstract void onThreadBound(o3 waiter, Thread thread);

    public abstract boolean isSameTarget(p3 future, o3 expect, o3 update);

    public static final int DEFAULT_FLAGS = 0;
    public static final float iconWidthDp = 24.0f;
    public static final float iconHeightDp = 24.0f;
    public static volatile be8 sharedInstance = null;
    /**
     * Starts true and is cleared by loadDrawable the first time jo6.C throws NoClassDefFoundError;
     * nothing here sets it back, so from then on every call goes straight to the framework lookup.
     * It is volatile so that the cleared value is seen by other threads.
     */
    public static volatile boolean vectorDrawableSupported = true;
    /**
     * Cache for getImageLoader: it is read once without a lock on the fast path, then re-read and
     * assigned only while cacheLock is held, so at most one loader is built even when the first
     * calls race.
     */
    public static volatile gw8 imageLoader = null;
    public static final float[][] cat02Matrix = {new float[]{0.401288f, 0.650173f, -0.051461f}, new float[]{-0.250268f, 1.204414f, 0.045854f}, new float[]{-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] inverseCat02Matrix = {new float[]{1.8620678f, -1.0112547f, 0.14918678f}, new float[]{0.38752654f, 0.62144744f, -0.00897398f}, new float[]{-0.0158415f, -0.03412294f, 1.0499644f}};
    /**
     * Per-component scales used by lstarToArgb; the middle entry is 100, so for the middle
     * component the lightness factor is simply multiplied by 100.
     */
    public static final float[] d65WhitePoint = {95.047f, 100.0f, 108.883f};
    public static final float[][] srgbToXyzMatrix = {new float[]{0.41233894f, 0.35762063f, 0.18051042f}, new float[]{0.2126f, 0.7152f, 0.0722f}, new float[]{0.01932141f, 0.11916382f, 0.9503448f}};
    /**
     * Guards the one-time construction of imageLoader in getImageLoader.
     */
    public static final Object cacheLock = new Object();
    public static final Object stateLock = new Object();
    public static final aya titleTextPair = new aya(new opa(17), new u9b(4));
    public static final aya bodyTextPair = new aya(new opa(18), new opa(19));
    public static final aya labelTextPair = new aya(new opa(20), new opa(21));
    public static final aya headlineTextPair = new aya(new opa(22), new opa(23));
    public static final aya displayTextPair = new aya(new opa(24), new opa(25));
    public static final aya captionTextPair = new aya(new opa(26), new opa(27));
    public static final aya overlineTextPair = new aya(new opa(28), new opa(29));
    public static final aya smallShapePair = new aya(new u9b(0), new u9b(1));
    public static final aya largeShapePair = new aya(new u9b(2), new u9b(3));

    /**
     * Builds the metadata stored in formatBuilder.k from two sources: wk6 entries filtered out of
     * metadata, then every xs6 in additional, each merged through result.b. A null result starts
     * from a new empty xs6, and a null metadata skips the filtering but still merges additional.
     * formatBuilder is left untouched when the combined result has no entries, so an earlier value
     * of k survives.
     */
    public static void applyMetadataFilters(int trackType, xs6 metadata, v74 formatBuilder, xs6 result, xs6... additional) {
        if (result == null) {
            result = new xs6();
        }
        if (metadata != null) {
            b45 builder = h45.k();
            // Only entries whose runtime class is wk6 or a subclass are collected; other entry
            // types in metadata are dropped rather than copied through.
            for (vs6 entry : metadata.a) {
                if (wk6.class.isAssignableFrom(entry.getClass())) {
                    builder.b((vs6) wk6.class.cast(entry));
                }
            }
            // The collected entries are walked from index 0 of the h45 list, which keeps the order
            // they had in metadata.a.
            c45 iterator = builder.g().listIterator(0);
            while (iterator.hasNext()) {
                wk6 entry = (wk6) iterator.next();
                // The capture frame rate entry is only kept for track type 2.
                if (!entry.a.equals("com.android.capture.fps") || trackType == 2) {
                    result = result.a(entry);
                }
            }
        }
        for (xs6 extra : additional) {
            result = result.b(extra);
        }
        if (result.a.length > 0) {
            formatBuilder.k = result;
        }
    }

    /**
     * Returns the value heap.c gives for index 0. It keeps looping while heap.b is nonzero and
     * index 0 still gives that same value, so all copies of the top are taken out in one call.
     * Each pass puts heap.d() at index 0, passes heap.b - 1 to heap.e and then runs the sift-down.
     * The method does not test heap.b before the first heap.c(0) call.
     */
    public static final int removeTopHeap(d17 heap) {
        int top = heap.c(0);
        while (heap.b != 0 && heap.c(0) == top) {
            heap.f(0, heap.d());
            heap.e(heap.b - 1);
            int size = heap.b;
            // Indices at or above half have no children: for size 5, half is 2, and index 2 would
            // have its left child at 5, which is past the end.
            int half = size >>> 1;
            int index = 0;
            // Sift the moved element down the max-heap.
            while (index < half) {
                int parent = heap.c(index);
                // The children of index i sit at 2i + 1 and 2i + 2; for index 0 that is 1 and 2,
                // and for index 1 it is 3 and 4.
                int right = (index + 1) * 2;
                int left = right - 1;
                int leftValue = heap.c(left);
                // A right child exists only when right < size; otherwise only the left child is
                // compared with the parent.
                if (right < size) {
                    int rightValue = heap.c(right);
                    // The right child is the swap candidate only when it is strictly larger than
                    // the left; on a tie the left child is used, through the check below.
                    if (rightValue > leftValue) {
                        if (rightValue > parent) {
                            heap.f(index, rightValue);
                            heap.f(right, parent);
                            index = right;
                            continue;
                        }
                        // The right child was the larger but not above the parent, so heap order
                        // already holds and the descent ends.
                        break;
                    }
                }
                // Reached when there is no right child or the left one is at least as large; the
                // descent stops once the parent is not smaller than it.
                if (leftValue <= parent) {
                    break;
                }
                heap.f(index, leftValue);
                heap.f(left, parent);
                index = left;
            }
        }
        return top;
    }

    /**
     * Cubes the fixed ratio 0.5689655172413793 and scales the result by 100, which gives about
     * 18.42.
     */
    public static float getLabDelta() {
        return ((float) Math.pow(0.5689655172413793d, 3.0d)) * 100.0f;
    }

    /**
     * Maps an 8-bit channel in 0..255 to 0..1, applies the piecewise sRGB transfer curve (a linear
     * segment up to 0.04045, the 2.4 power above it) and scales the result to 0..100. For example,
     * 255 gives 100 and 0 gives 0, while 10 gives (10/255)/12.92*100, about 0.30, because 0.0392
     * lies in the linear segment. Inputs outside 0..255 are not clamped.
     */
    public static float srgbToLinear(int i) {
        float f = i / 255.0f;
        return (f <= 0.04045f ? f / 12.92f : (float) Math.pow((f + 0.055f) / 1.055f, 2.4000000953674316d)) * 100.0f;
    }

    /**
     * Turns a lightness value into the int returned by hn1.b. Inputs below 1 return -16777216 and
     * inputs above 99 return -1 without further work. Otherwise f2 = (f + 16) / 116. The middle
     * component uses f2 cubed when f > 8 and f / 903.2963 otherwise; the outer two use f2 cubed
     * when that cube exceeds 0.008856452. Each component is then scaled by the matching
     * d65WhitePoint entry. For f = 50, f2 is 0.5690 and its cube is 0.1842, so hn1.b receives
     * about 17.51, 18.42 and 20.05.
     */
    public static int lstarToArgb(float f) {
        if (f < 1.0f) {
            return -16777216;
        }
        if (f > 99.0f) {
            return -1;
        }
        float f2 = (f + 16.0f) / 116.0f;
        float f3 = f > 8.0f ? f2 * f2 * f2 : f / 903.2963f;
        float f4 = f2 * f2 * f2;
        boolean z = f4 > 0.008856452f;
        float f5 = z ? f4 : ((f2 * 116.0f) - 16.0f) / 903.2963f;
        if (!z) {
            f4 = ((f2 * 116.0f) - 16.0f) / 903.2963f;
        }
        return hn1.b(f5 * d65WhitePoint[0], f3 * d65WhitePoint[1], f4 * d65WhitePoint[2]);
    }

    /**
     * Looks up each key in source, with NaN as the missing marker, and keeps the largest value
     * when pickLarger is true or the smallest otherwise; the first key's value is always taken as
     * the starting candidate. With values 3, 7 and 5, pickLarger true gives 7 and pickLarger false
     * keeps 3. An empty keys array, or lookups that all return NaN, yield fallback.
     */
    public static final float pickBestValue(v48 source, boolean pickLarger, av4[] keys, float fallback) {
        float best = Float.NaN;
        for (av4 key : keys) {
            float value = source.a(key, Float.NaN);
            if (Float.isNaN(best) || pickLarger == value > best) {
                best = value;
            }
        }
        return Float.isNaN(best) ? fallback : best;
    }

    /**
     * True only for an o87 whose b matches the marker string under tj5.l; every other q87 subtype
     * gives false, and so does null, because instanceof fails for it.
     */
    public static final boolean isJwtExpired(q87 result) {
        return (result instanceof o87) && tj5.l(((o87) result).b, "intercom_user_jwt_expired");
    }

    /**
     * Walks the cause chain recursively. The first throwable whose message passes i6a.w0 against
     * the phrase (called with false) gives true, and reaching a null cause gives false, so a match
     * deep inside wrapped exceptions is still found.
     */
    public static final boolean isOutOfSpace(Throwable th) {
        if (th == null) {
            return false;
        }
        String message = th.getMessage();
        if (message == null || !i6a.w0(message, "No space left on device", false)) {
            return isOutOfSpace(th.getCause());
        }
        return true;
    }

    /**
     * Maps each q87 subtype to a flag: p87 and m87 give false, n87 gives true, and o87 gives true
     * only when its a is at least 500, so 503 gives true and 404 gives false. Any other subtype
     * reaches f53.c() and then returns false.
     */
    public static final boolean isServerError(q87 result) {
        if (result instanceof p87) {
            return false;
        }
        if (result instanceof n87) {
            return true;
        }
        if (result instanceof m87) {
            return false;
        }
        if (result instanceof o87) {
            return ((o87) result).a >= 500;
        }
        f53.c();
        return false;
    }

    /**
     * Compares i with the upper 32 bits of the long returned by ied.A(keyEvent); after the shift,
     * the int cast keeps exactly those bits, so a value of (5L << 32) | 9 matches i = 5.
     */
    public static final boolean hasKeyCode(int i, KeyEvent keyEvent) {
        return ((int) (ied.A(keyEvent) >> 32)) == i;
    }

    /**
     * Reflectively calls a method named serializer that is declared on the companion's own class
     * and takes exactly argSerializers.length KSerializer parameters, passing the given
     * serializers in order. Returns null when no such method exists or when the call returns
     * something that is not a KSerializer. Inherited methods are not found, because
     * getDeclaredMethod searches only the class itself.
     */
    public static final KSerializer findGeneratedSerializer(Object companion, KSerializer... argSerializers) {
        try {
            try {
                // For two type arguments this builds {KSerializer.class, KSerializer.class}, so
                // only a serializer(KSerializer, KSerializer) signature matches.
                Class[] parameterTypes = new Class[argSerializers.length];
                for (int i = 0; i < parameterTypes.length; i++) {
                    parameterTypes[i] = KSerializer.class;
                }
                Method declaredMethod = companion.getClass().getDeclaredMethod("serializer", (Class[]) Arrays.copyOf(parameterTypes, parameterTypes.length));
                Object result = declaredMethod.invoke(companion, Arrays.copyOf(argSerializers, argSerializers.length));
                if (result instanceof KSerializer) {
                    return (KSerializer) result;
                }
            } catch (NoSuchMethodException e) {
                // No generated serializer with this signature.
            } catch (InvocationTargetException e) {
                // An exception thrown inside serializer() arrives wrapped. It is rewrapped with
                // the cause's own message when that is non-null, falling back to the wrapper's
                // message, and rethrown; a wrapper without a cause is rethrown as it is.
                Throwable cause = e.getCause();
                if (cause == null) {
                    throw e;
                }
                String message = cause.getMessage();
                if (message == null) {
                    message = e.getMessage();
                }
                throw new InvocationTargetException(cause, message);
            }
            return null;
        } catch (Throwable th) {
            // Every throwable leaves through rethrowUnchecked, so callers receive the original
            // exception even though this method declares no checked exceptions.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Tries each source below in order and returns the first serializer found. They are an enum
     * shortcut, the static Companion field's serializer(args), and an object's static INSTANCE
     * with a no-argument serializer(). Next come a nested class annotated v37 that is used as a
     * named companion, and a nested class named $serializer that exposes INSTANCE. Last, an ic8 is
     * built for the class when fc8 is present or when al9 names ic8 in with(). Returns null when
     * none apply; failures outside the guarded lookups are rethrown unchecked.
     */
    public static final KSerializer findSerializerForClass(Class cls, KSerializer... argSerializers) {
        try {
            // Enums that carry neither al9 nor fc8 get an if3 built from the canonical name and
            // all their constants; annotated enums fall through to the other lookups.
            if (cls.isEnum() && cls.getAnnotation(al9.class) == null && cls.getAnnotation(fc8.class) == null) {
                Object[] enumConstants = cls.getEnumConstants();
                String canonicalName = cls.getCanonicalName();
                return new if3(canonicalName, (Enum[]) enumConstants);
            }
            KSerializer[] companionArgs = Arrays.copyOf(argSerializers, argSerializers.length);
            Object companion = null;
            try {
                // When a class has no Companion field, or the field cannot be read, companion
                // stays null; the broad catch means any failure here just skips this step.
                Field declaredField = cls.getDeclaredField("Companion");
                declaredField.setAccessible(true);
                companion = declaredField.get(null);
            } catch (Throwable ignored) {
            }
            KSerializer companionSerializer = companion == null ? null : findGeneratedSerializer(companion, Arrays.copyOf(companionArgs, companionArgs.length));
            if (companionSerializer != null) {
                return companionSerializer;
            }
            String canonicalName = cls.getCanonicalName();
            KSerializer objectSerializer = null;
            // Names starting with java. or kotlin. skip the INSTANCE probe. So does a class with
            // no canonical name, such as an anonymous or local class.
            if (canonicalName != null && !p6a.s0(canonicalName, "java.", false) && !p6a.s0(canonicalName, "kotlin.", false)) {
                // Object declarations expose a single static INSTANCE field and a serializer() method.
                Field instanceField = null;
                boolean fieldFound = false;
                // The field must be named INSTANCE, typed as cls itself and static. Finding a
                // second such field clears the choice, so a class with two of them gets no
                // serializer from this step.
                for (Field candidate : cls.getDeclaredFields()) {
                    if (tj5.l(candidate.getName(), "INSTANCE") && tj5.l(candidate.getType(), cls) && Modifier.isStatic(candidate.getModifiers())) {
                        if (fieldFound) {
                            instanceField = null;
                            break;
                        }
                        fieldFound = true;
                        instanceField = candidate;
                    }
                }
                if (instanceField != null) {
                    Object instance = instanceField.get(null);
                    Method serializerMethod = null;
                    boolean methodFound = false;
                    // getMethods() also returns public inherited methods. Exactly one public
                    // no-argument serializer() returning KSerializer must exist, because a second
                    // match cancels the choice.
                    for (Method candidate : cls.getMethods()) {
                        if (tj5.l(candidate.getName(), "serializer") && candidate.getParameterTypes().length == 0 && tj5.l(candidate.getReturnType(), KSerializer.class)) {
                            if (methodFound) {
                                serializerMethod = null;
                                break;
                            }
                            methodFound = true;
                            serializerMethod = candidate;
                        }
                    }
                    if (serializerMethod != null) {
                        // The method is invoked on the INSTANCE value with no arguments; a result
                        // that is not a KSerializer leaves objectSerializer null, and the search
                        // continues.
                        Object result = serializerMethod.invoke(instance, (Object[]) null);
                        if (result instanceof KSerializer) {
                            objectSerializer = (KSerializer) result;
                        }
                    }
                }
            }
            if (objectSerializer != null) {
                return objectSerializer;
            }
            KSerializer[] namedCompanionArgs = Arrays.copyOf(argSerializers, argSerializers.length);
            Class[] declaredClasses = cls.getDeclaredClasses();
            Class namedCompanionClass = null;
            // Only the first declared nested class that carries v37 is used; its simple name is
            // taken as the name of the static field that holds the instance.
            for (Class candidate : declaredClasses) {
                if (candidate.getAnnotation(v37.class) != null) {
                    namedCompanionClass = candidate;
                    break;
                }
            }
            Object namedCompanion;
            if (namedCompanionClass != null) {
                String simpleName = namedCompanionClass.getSimpleName();
                try {
                    Field declaredField = cls.getDeclaredField(simpleName);
                    declaredField.setAccessible(true);
                    namedCompanion = declaredField.get(null);
                } catch (Throwable e) {
                    namedCompanion = null;
                }
            } else {
                namedCompanion = null;
            }
            KSerializer serializer;
            // The $serializer probe runs only when there is no named companion or when the named
            // companion's serializer lookup returned null.
            if (namedCompanion == null || (serializer = findGeneratedSerializer(namedCompanion, Arrays.copyOf(namedCompanionArgs, namedCompanionArgs.length))) == null) {
                try {
                    Class serializerClass = null;
                    boolean classFound = false;
                    // The nested class named exactly $serializer must be unique, since a second
                    // one clears the choice. Its public INSTANCE must itself be a KSerializer, and
                    // a missing INSTANCE field gives null here.
                    for (Class candidate : cls.getDeclaredClasses()) {
                        if (candidate.getSimpleName().equals("$serializer")) {
                            if (classFound) {
                                serializerClass = null;
                                break;
                            }
                            classFound = true;
                            serializerClass = candidate;
                        }
                    }
                    Field field;
                    Object instance;
                    if (serializerClass != null && (field = serializerClass.getField("INSTANCE")) != null) {
                        instance = field.get(null);
                    } else {
                        instance = null;
                    }
                    serializer = instance instanceof KSerializer ? (KSerializer) instance : null;
                } catch (NoSuchFieldException e) {
                    serializer = null;
                }
            }
            if (serializer != null) {
                return serializer;
            }
            // Last resort. Without fc8, the class must carry al9 whose with() class maps under
            // gz8.a to the same value as ic8, or the result is null. When fc8 is present this test
            // is skipped and an ic8 for the class is returned.
            if (cls.getAnnotation(fc8.class) == null) {
                al9 annotation = (al9) cls.getAnnotation(al9.class);
                if (annotation == null || !gz8.a(annotation.with()).equals(gz8.a(ic8.class))) {
                    return null;
                }
            }
            fi1 kClass = gz8.a(cls);
            return new ic8(kClass);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Adds value to the max-heap unless it equals the entry at index 0 or at index heap.b - 1.
     * Only those two positions are checked, so an equal value sitting elsewhere can still be
     * added; removeTopHeap later drains such copies together.
     */
    public static final void insertHeap(d17 heap, int value) {
        if (heap.b != 0 && (heap.c(0) == value || heap.c(heap.b - 1) == value)) {
            return;
        }
        int index = heap.b;
        // heap.a(value) runs before the sift. index, taken as the old heap.b, names the new last
        // position; parents are moved down into the hole and value is written once, at its final
        // index.
        heap.a(value);
        // Sift the new value up the max-heap.
        while (index > 0) {
            // The parent of index i is ((i + 1) >>> 1) - 1, the same as (i - 1) / 2: indices 1 and
            // 2 map to 0, 3 and 4 to 1, and 5 and 6 to 2.
            int parentIndex = ((index + 1) >>> 1) - 1;
            int parent = heap.c(parentIndex);
            // Equal values stop the climb, so a new value never rises past an equal parent.
            if (value <= parent) {
                break;
            }
            heap.f(index, parent);
            index = parentIndex;
        }
        heap.f(index, value);
    }

    /**
     * Returns a one-field JSON object whose init member holds System.currentTimeMillis(). If put
     * fails, the error is logged through t7b.C and the text of the still-empty object is returned
     * instead.
     */
    public static String asJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("init", System.currentTimeMillis());
        } catch (JSONException e) {
            t7b.C("vc6", "Failed to create e2e JSON", e);
        }
        return jSONObject.toString();
    }

    /**
     * Maps an encoding code to a fixed rate; codes 6 and 18 share 768000, and codes 8 and 30 share
     * 2250000. Codes not listed, such as 13 or 19, return -2147483647, which is Integer.MIN_VALUE
     * + 1 and differs from every listed rate.
     */
    public static int getMaxBitrate(int encoding) {
        switch (encoding) {
            case 5:
                return 80000;
            case 6:
                return 768000;
            case 7:
                return 192000;
            case 8:
                return 2250000;
            case 9:
                return 40000;
            case 10:
                return 100000;
            case 11:
                return 16000;
            case 12:
                return 7000;
            case 14:
                return 3062500;
            case 15:
                return 8000;
            case 16:
                return 256000;
            case 17:
                return 336000;
            case 18:
                return 768000;
            case 20:
                return 63750;
            case 30:
                return 2250000;
            default:
                return -2147483647;
        }
    }

    /**
     * Packs the raw IEEE 754 bits of f into the upper 32 bits, z into bit 0 and z2 into bit 1,
     * leaving bits 2 to 31 at zero. For f = 1.0f (bits 0x3F800000) with z true and z2 false, the
     * result is 0x3F80000000000001. floatToRawIntBits keeps the exact NaN bit pattern instead of
     * collapsing it.
     */
    public static final long packFloatWithFlags(float f, boolean z, boolean z2) {
        return (z ? 1L : 0L) | ((z2 ? 2L : 0L) & 4294967295L) | (((long) Float.floatToRawIntBits(f)) << 32);
    }

    /**
     * Returns a new array of length size that holds the first min(size, source.length) values of
     * source, with any extra slots left at 0.0f. For example, size 4 from {1, 2} gives {1, 2, 0,
     * 0}, and size 1 gives {1}. A negative size is reported through q49.b() and the method returns
     * null.
     */
    public static float[] resizeFloatArray(int size, float[] source) {
        if (size < 0) {
            q49.b();
            return null;
        }
        float[] resized = new float[size];
        System.arraycopy(source, 0, resized, 0, Math.min(size, source.length));
        return resized;
    }

    /**
     * Splits path text into ox7 nodes, each a command letter plus its numbers, where a segment
     * runs from one command letter up to the next. Numbers are separated by spaces, by commas, by
     * a minus sign that does not follow an exponent, or by a second decimal point. Any malformed
     * number makes the whole call return null after logging through ecc.d, so callers get either
     * all nodes or none.
     */
    public static ox7[] parsePathData(String pathData) {
        ArrayList nodes = new ArrayList();
        int start = 0;
        int end;
        // The outer loop starts at 1 so that the first character, normally the opening command, is
        // never taken as a boundary. After each segment, end moves one past the new command letter
        // before scanning resumes.
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents.
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z'
                // inclusive, and the second product does the same for lowercase letters. e and E
                // are excluded so that a number such as 1e-3 is not split.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] values;
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // Sized by the segment length, an upper bound on how many numbers the
                        // segment can hold; resizeFloatArray trims it to count afterwards.
                        float[] results = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        // Parsing starts at 1 to skip the command letter.
                        int startPosition = 1;
                        while (startPosition < length) {
                            boolean previousWasExponent = false;
                            boolean seenDot = false;
                            boolean foundSeparator = false;
                            boolean endsAtNextNumber = false;
                            int currentIndex;
                            for (currentIndex = startPosition; currentIndex < segment.length(); currentIndex++) {
                                char c = segment.charAt(currentIndex);
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        switch (c) {
                                            case ',':
                                                previousWasExponent = false;
                                                foundSeparator = true;
                                                break;
                                            case '-':
                                                // A minus that is not at the start of a number and
                                                // does not come right after e or E begins the next
                                                // number. endsAtNextNumber keeps that character for
                                                // the next round instead of skipping it, so "L10-5"
                                                // yields 10 and -5.
                                                if (currentIndex != startPosition && !previousWasExponent) {
                                                    previousWasExponent = false;
                                                    foundSeparator = true;
                                                    endsAtNextNumber = true;
                                                    break;
                                                }
                                                previousWasExponent = false;
                                                break;
                                            case '.':
                                                // A second point also starts a new number, so
                                                // "M10-5.5.5" gives 10, -5.5 and 0.5.
                                                if (!seenDot) {
                                                    previousWasExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                previousWasExponent = false;
                                                foundSeparator = true;
                                                endsAtNextNumber = true;
                                                break;
                                            default:
                                                previousWasExponent = false;
                                                break;
                                        }
                                    } else {
                                        previousWasExponent = true;
                                    }
                                } else {
                                    previousWasExponent = false;
                                    foundSeparator = true;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            // An empty span adds no number, such as the one the space after the
                            // comma in "1, 2" produces.
                            if (startPosition < currentIndex) {
                                results[count] = Float.parseFloat(segment.substring(startPosition, currentIndex));
                                count++;
                            }
                            if (endsAtNextNumber) {
                                startPosition = currentIndex;
                            } else {
                                startPosition = currentIndex + 1;
                            }
                        }
                        values = resizeFloatArray(count, results);
                    } catch (NumberFormatException e) {
                        ecc.d(e38.m("error in parsing \"", segment, "\""), e);
                        return null;
                    }
                } else {
                    // z and Z carry no numbers, so any text after the letter is ignored.
                    values = new float[0];
                }
                nodes.add(new ox7(segment.charAt(0), values));
            }
            start = end;
        }
        // Adds a final single-letter command that the loop leaves behind. For "M1 1z", the loop
        // stops with start on z and end one past it, so z is added here; for "z" alone the loop
        // never runs and the same test adds it. When the last command has numbers, start equals
        // the length and nothing is added.
        if (end - start == 1 && start < pathData.length()) {
            nodes.add(new ox7(pathData.charAt(start), new float[0]));
        }
        return (ox7[]) nodes.toArray(new ox7[0]);
    }

    /**
     * Replays nodes onto path. current carries the current point, the last control point and the
     * current subpath's start from node to node, so relative commands and the S, s, T and t
     * reflections work. Each node's numbers are read in groups of incr, so a node holding several
     * groups repeats its command. Each node must carry a whole number of groups, since a partial
     * group indexes past val. Arc nodes hand their arguments to ox7.a.
     */
    public static void applyPathData(ox7[] nodes, Path path) {
        // current: x, y, control x, control y, segment start x, segment start y
        float[] current = new float[6];
        // Starts as m so that the first S or T, having no earlier cubic or quadratic, uses the
        // current point as its first control point.
        char previousCmd = 'm';
        for (ox7 node : nodes) {
            char cmd = node.a;
            float[] val = node.b;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float segmentStartX = current[4];
            float segmentStartY = current[5];
            int incr;
            // incr is the count of numbers per repetition: 7 for arcs (rx, ry, rotation, two
            // flags, x, y), 6 for cubics, and 4 for quadratics and smooth cubics. It is 1 for
            // horizontal and vertical lines and 2 for everything else, including M, L and T.
            switch (cmd) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                // Closing returns to the subpath start recorded by the last M or m and resets both
                // the current and control points there. The loop that follows does nothing,
                // because z carries no numbers.
                case 'Z':
                case 'z':
                    path.close();
                    path.moveTo(segmentStartX, segmentStartY);
                    currentX = segmentStartX;
                    ctrlPointX = currentX;
                    currentY = segmentStartY;
                    ctrlPointY = currentY;
                    // falls through
                default:
                    incr = 2;
                    break;
            }
            for (int k = 0; k < val.length; k += incr) {
                float nextX;
                float nextY;
                switch (cmd) {
                    case 'A':
                        // Absolute arc with its end point at val[k+5], val[k+6]. That end point is
                        // also stored as the control point, so a following S or T reflects around
                        // it with zero offset.
                        ox7.a(path, currentX, currentY, val[k + 5], val[k + 6], val[k], val[k + 1], val[k + 2], val[k + 3] != 0.0f, val[k + 4] != 0.0f);
                        ctrlPointX = val[k + 5];
                        nextY = val[k + 6];
                        ctrlPointY = nextY;
                        nextX = ctrlPointX;
                        break;
                    case 'C':
                        // The absolute cubic keeps its second control point for a later S
                        // reflection.
                        path.cubicTo(val[k], val[k + 1], val[k + 2], val[k + 3], val[k + 4], val[k + 5]);
                        nextX = val[k + 4];
                        nextY = val[k + 5];
                        ctrlPointX = val[k + 2];
                        ctrlPointY = val[k + 3];
                        break;
                    case 'H':
                        nextY = currentY;
                        path.lineTo(val[k], nextY);
                        nextX = val[k];
                        break;
                    case 'Q':
                        path.quadTo(val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k];
                        ctrlPointY = val[k + 1];
                        nextX = val[k + 2];
                        nextY = val[k + 3];
                        break;
                    case 'V':
                        nextX = currentX;
                        path.lineTo(nextX, val[k]);
                        nextY = val[k];
                        break;
                    case 'a':
                        // Relative arc: the end offset is added to the current point before being
                        // handed to ox7.a. The relative curve commands differ: they pass their
                        // offsets straight to the r-prefixed Path methods.
                        ox7.a(path, currentX, currentY, val[k + 5] + currentX, val[k + 6] + currentY, val[k], val[k + 1], val[k + 2], val[k + 3] != 0.0f, val[k + 4] != 0.0f);
                        nextX = currentX + val[k + 5];
                        nextY = currentY + val[k + 6];
                        ctrlPointX = nextX;
                        ctrlPointY = nextY;
                        break;
                    case 'c':
                        path.rCubicTo(val[k], val[k + 1], val[k + 2], val[k + 3], val[k + 4], val[k + 5]);
                        // rCubicTo takes offsets, but the stored control point must be absolute,
                        // so the current point is added before currentX moves to the new end.
                        ctrlPointX = val[k + 2] + currentX;
                        ctrlPointY = val[k + 3] + currentY;
                        currentX += val[k + 4];
                        currentY += val[k + 5];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'h':
                        path.rLineTo(val[k], 0.0f);
                        currentX += val[k];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'q':
                        path.rQuadTo(val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k] + currentX;
                        ctrlPointY = val[k + 1] + currentY;
                        currentX += val[k + 2];
                        currentY += val[k + 3];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'v':
                        path.rLineTo(0.0f, val[k]);
                        currentY += val[k];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'L':
                        path.lineTo(val[k], val[k + 1]);
                        nextX = val[k];
                        nextY = val[k + 1];
                        break;
                    case 'M':
                        nextX = val[k];
                        nextY = val[k + 1];
                        // Extra coordinate pairs after the first in an M are drawn as lines, as
                        // SVG path data specifies; only the first pair moves the pen and sets the
                        // subpath start.
                        if (k > 0) {
                            path.lineTo(nextX, nextY);
                        } else {
                            path.moveTo(nextX, nextY);
                            segmentStartX = nextX;
                            segmentStartY = nextY;
                        }
                        break;
                    case 'S':
                        // Reflect the previous control point after a cubic command.
                        if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                            // Here currentX and currentY are overwritten with the reflected
                            // control point, 2 * current - control: current (10, 10) with control
                            // (6, 8) gives (14, 12). That point serves only as cubicTo's first
                            // control; nextX and nextY restore the real end point afterwards.
                            currentX = currentX * 2.0f - ctrlPointX;
                            currentY = currentY * 2.0f - ctrlPointY;
                        }
                        path.cubicTo(currentX, currentY, val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k];
                        ctrlPointY = val[k + 1];
                        nextX = val[k + 2];
                        nextY = val[k + 3];
                        break;
                    case 'T':
                        // Reflect the previous control point after a quadratic command.
                        if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                            // The same reflection for quadratics. The reflected point is then
                            // saved as the control point, so a chain of T commands keeps
                            // reflecting the last implied control.
                            currentX = currentX * 2.0f - ctrlPointX;
                            currentY = currentY * 2.0f - ctrlPointY;
                        }
                        path.quadTo(currentX, currentY, val[k], val[k + 1]);
                        nextX = val[k];
                        nextY = val[k + 1];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'l':
                        path.rLineTo(val[k], val[k + 1]);
                        currentX += val[k];
                        currentY += val[k + 1];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    case 'm': {
                        float dx = val[k];
                        currentX += dx;
                        float dy = val[k + 1];
                        currentY += dy;
                        // As with M, only the first pair of an m moves the pen and starts a
                        // subpath; later pairs become relative lines.
                        if (k <= 0) {
                            path.rMoveTo(dx, dy);
                            segmentStartX = currentX;
                            segmentStartY = currentY;
                        } else {
                            path.rLineTo(dx, dy);
                        }
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    }
                    case 's': {
                        float reflectX;
                        float reflectY;
                        // Relative smooth cubic: the reflection is expressed as an offset from the
                        // current point, current - control, and is zero after any non-cubic
                        // command.
                        if (previousCmd != 'c' && previousCmd != 's' && previousCmd != 'C' && previousCmd != 'S') {
                            reflectX = 0.0f;
                            reflectY = 0.0f;
                        } else {
                            reflectY = currentY - ctrlPointY;
                            reflectX = currentX - ctrlPointX;
                        }
                        path.rCubicTo(reflectX, reflectY, val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k] + currentX;
                        ctrlPointY = val[k + 1] + currentY;
                        currentX += val[k + 2];
                        currentY += val[k + 3];
                        nextX = currentX;
                        nextY = currentY;
                        break;
                    }
                    case 't': {
                        float reflectX;
                        float reflectY;
                        if (previousCmd != 'q' && previousCmd != 't' && previousCmd != 'Q' && previousCmd != 'T') {
                            reflectY = 0.0f;
                            reflectX = 0.0f;
                        } else {
                            reflectX = currentX - ctrlPointX;
                            reflectY = currentY - ctrlPointY;
                        }
                        path.rQuadTo(reflectX, reflectY, val[k], val[k + 1]);
                        // ctrlPointY is computed before currentY moves two lines below, and
                        // ctrlPointX uses currentX, which this case never changes, so both control
                        // coordinates are absolute positions measured from the start point.
                        ctrlPointY = reflectY + currentY;
                        nextX = currentX + val[k];
                        currentY += val[k + 1];
                        ctrlPointX = reflectX + currentX;
                        nextY = currentY;
                        break;
                    }
                    default:
                        nextX = currentX;
                        nextY = currentY;
                        break;
                }
                // Updating the current point from nextX and nextY after each group lets a
                // multi-group node such as "l 1 1 2 2" continue from the previous group's end.
                currentX = nextX;
                currentY = nextY;
                previousCmd = cmd;
            }
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = segmentStartX;
            current[5] = segmentStartY;
            // previousCmd is set from the node after its groups, so the next node sees this
            // command letter even when val was empty.
            previousCmd = node.a;
        }
    }

    /**
     * Writes the key count, then for each key the key object, its value count and each value
     * object, in the collection's iteration order. A reader must consume the same sequence: an
     * int, then for each key an object, an int and that many objects. Keys and values must be
     * serializable, or ObjectOutputStream throws NotSerializableException.
     */
    public static void writeMultimap(a3 multimap, ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.writeInt(multimap.a().size());
        for (Map.Entry entry : (Set<Map.Entry>) multimap.a().entrySet()) {
            objectOutputStream.writeObject(entry.getKey());
            objectOutputStream.writeInt(((Collection) entry.getValue()).size());
            Iterator it = ((Collection) entry.getValue()).iterator();
            while (it.hasNext()) {
                objectOutputStream.writeObject(it.next());
            }
        }
    }

    /**
     * Reads the integer through parseIntDataAtom and formats it as decimal text. The result is a
     * kka when isTextInformationFrame is set and an io1 tagged und otherwise. For boolean
     * attributes, Math.min clamps any positive value to 1, so a stored 5 reads as "1"; the -1
     * failure marker passes through unchanged and is rejected below.
     */
    public static cz4 parseUint8Attribute(int type, String id, bv7 data, boolean isTextInformationFrame, boolean isBoolean) {
        int value = parseIntDataAtom(data);
        if (isBoolean) {
            value = Math.min(1, value);
        }
        if (value < 0) {
            bpd.R("MetadataUtil", "Failed to parse uint8 attribute: ".concat(eu0.c(type)));
            return null;
        }
        if (isTextInformationFrame) {
            return new kka(id, (String) null, h45.r(Integer.toString(value)));
        }
        return new io1("und", id, Integer.toString(value));
    }

    /**
     * Needs the second data.m() value to equal 1684108385 and atomSize to be at least 22. A zero
     * index counts as absent and fails; a zero count is left off. So index 3 with count 12 gives
     * "3/12", and index 3 with count 0 gives only the text from e38.j(3, "").
     */
    public static kka parseIndexCountAttribute(int type, bv7 data, String id) {
        int atomSize = data.m();
        if (data.m() == 1684108385 && atomSize >= 22) {
            data.N(10);
            int index = data.G();
            if (index > 0) {
                String value = e38.j(index, "");
                int count = data.G();
                if (count > 0) {
                    value = value + "/" + count;
                }
                return new kka(id, (String) null, h45.r(value));
            }
        }
        bpd.R("MetadataUtil", "Failed to parse index/count attribute: ".concat(eu0.c(type)));
        return null;
    }

    /**
     * Picks the reader by atomSize - 16: a value of 1 uses data.z(), 2 uses data.G(), 3 uses
     * data.C() and 4 uses data.D(), so an atomSize of 18 selects data.G(). The four-wide case is
     * read only when data.j() & 0x80 is zero. Any other length, or a mismatched second data.m()
     * value, logs and returns -1, which callers treat as failure.
     */
    public static int parseIntDataAtom(bv7 data) {
        int atomSize = data.m();
        // The two data.m() calls must stay in this order: the first result is kept as atomSize,
        // and the second is the one compared with 1684108385.
        if (data.m() == 1684108385) {
            data.N(8);
            int length = atomSize - 16;
            if (length == 1) {
                return data.z();
            }
            if (length == 2) {
                return data.G();
            }
            if (length == 3) {
                return data.C();
            }
            if (length == 4 && (data.j() & 0x80) == 0) {
                return data.D();
            }
        }
        bpd.R("MetadataUtil", "Failed to parse data atom to int");
        return -1;
    }

    /**
     * Passes atomSize - 16 to data.v and wraps the result as the single value of a kka under id. A
     * mismatched second data.m() value logs with the type text from eu0.c and returns null.
     */
    public static kka parseTextAttribute(int type, bv7 data, String id) {
        int atomSize = data.m();
        if (data.m() == 1684108385) {
            data.N(8);
            return new kka(id, (String) null, h45.r(data.v(atomSize - 16)));
        }
        bpd.R("MetadataUtil", "Failed to parse text attribute: ".concat(eu0.c(type)));
        return null;
    }

    /**
     * Reads three values through data.m(): atomSize, a value that must equal 1684108385, and a
     * flags word whose low 24 bits pick the MIME type, 13 for image/jpeg and 14 for image/png. Any
     * other flag value is logged and gives null. After data.N(4), atomSize - 16 bytes go into a
     * new array for the cv result.
     */
    public static cv parseCoverArt(bv7 data) {
        int atomSize = data.m();
        if (data.m() != 1684108385) {
            bpd.R("MetadataUtil", "Failed to parse cover art attribute");
            return null;
        }
        // Masking with 0xffffff drops the top 8 bits, so a word of 0x0100000D still counts as 13.
        int flags = data.m() & 0xffffff;
        String mimeType;
        if (flags == 13) {
            mimeType = "image/jpeg";
        } else if (flags == 14) {
            mimeType = "image/png";
        } else {
            mimeType = null;
        }
        if (mimeType == null) {
            v82.w(flags, "Unrecognized cover art flags: ", "MetadataUtil");
            return null;
        }
        data.N(4);
        int length = atomSize - 16;
        byte[] bArr = new byte[length];
        data.k(bArr, 0, length);
        return new cv(mimeType, (String) null, 3, bArr);
    }

    /**
     * Instantiates the named class through its no-argument constructor and passes the object to
     * v82.y; the class lock makes concurrent calls run one at a time. Each reflective failure is
     * logged through ied.J with the same message and level 5, and the method then returns
     * normally. An exception thrown by the constructor arrives as InvocationTargetException and is
     * logged the same way.
     */
    public static void initObjectsSerializer() {
        synchronized (SharedUiUtils.class) {
            try {
                Class<?> cls = Class.forName("io.ably.lib.objects.serialization.DefaultObjectsSerializer");
                v82.y(cls.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null));
            } catch (ClassNotFoundException e) {
                ied.J("vf7", 5, "Failed to init ObjectsSerializer, LiveObjects plugin not included in the classpath", e);
            } catch (InstantiationException e) {
                ied.J("vf7", 5, "Failed to init ObjectsSerializer, LiveObjects plugin not included in the classpath", e);
            } catch (IllegalAccessException e) {
                ied.J("vf7", 5, "Failed to init ObjectsSerializer, LiveObjects plugin not included in the classpath", e);
            } catch (NoSuchMethodException e) {
                ied.J("vf7", 5, "Failed to init ObjectsSerializer, LiveObjects plugin not included in the classpath", e);
            } catch (InvocationTargetException e) {
                ied.J("vf7", 5, "Failed to init ObjectsSerializer, LiveObjects plugin not included in the classpath", e);
            }
        }
    }

    /**
     * Reads with 0 as the default and maps 0 to null, so a missing key and a stored 0 both come
     * back as null; any other stored int, negatives included, is returned boxed.
     */
    public static final Integer getOptionalInt(Bundle bundle, String str) {
        Integer numValueOf = Integer.valueOf(bundle.getInt(str, 0));
        if (numValueOf.intValue() == 0) {
            return null;
        }
        return numValueOf;
    }

    /**
     * Returns null for a missing key, a null value or a string that i6a.G0 accepts; otherwise it
     * returns the original string, untrimmed.
     */
    public static final String getOptionalString(Bundle bundle, String str) {
        String string = bundle.getString(str, null);
        if (string == null || i6a.G0(string)) {
            return null;
        }
        return string;
    }

    /**
     * Parses key=value pairs from the query, or from the fragment when there is no query. A null
     * uri gives the immutable Collections.EMPTY_MAP, while a uri with neither part gives a new
     * mutable HashMap. Pairs are dropped when they lack '=', start with it or have nothing after
     * it, so "a=1&b=&c&=d" yields only {a=1}. Only the first '=' splits, so "a=b=c" maps a to
     * "b=c", and a repeated key keeps its last value.
     */
    public static Map parseQueryParams(Uri uri) {
        if (uri == null) {
            return Collections.EMPTY_MAP;
        }
        String query = uri.getQuery() != null ? uri.getQuery() : uri.getFragment();
        if (query == null) {
            return new HashMap();
        }
        // An empty query string gives no pairs instead of one empty pair.
        String[] pairs = query.length() > 0 ? query.split("&") : new String[0];
        HashMap map = new HashMap(pairs.length);
        for (String pair : pairs) {
            int separatorIndex = pair.indexOf("=");
            String key = separatorIndex > 0 ? pair.substring(0, separatorIndex) : pair;
            int valueStart = separatorIndex + 1;
            String value = (separatorIndex <= 0 || pair.length() <= valueStart) ? null : pair.substring(valueStart);
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Accumulates values in a single slot: the slot is null when empty, the bare element for one
     * value and an ArrayList for two or more. The list starts with room for 4 and then grows in
     * place, so the caller must store the returned object back into its slot. Because the test is
     * instanceof ArrayList, an element that is itself an ArrayList is treated as the list on the
     * next call.
     */
    public static final Object appendElement(Object current, Object element) {
        if (current == null) {
            return element;
        }
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(element);
            return current;
        }
        ArrayList list = new ArrayList(4);
        list.add(current);
        list.add(element);
        return list;
    }

    /**
     * Throws the sv7 built by sv7.a(null, message) when condition is false and does nothing
     * otherwise.
     */
    public static void checkParserCondition(String message, boolean condition) throws sv7 {
        if (!condition) {
            throw sv7.a(null, message);
        }
    }

    /**
     * Deletes the key-store entry under the fixed alias and then clears ug2.b. Key-store,
     * algorithm, I/O and certificate failures become a DPoPException with KEY_STORE_ERROR, and any
     * other exception one with UNKNOWN_ERROR. In both failure cases ug2.b keeps its value, because
     * the throw skips the final step.
     */
    public static void deleteDpopKey() {
        com.auth0.android.dpop.c keyStoreHolder = com.auth0.android.dpop.d.a;
        try {
            keyStoreHolder.c().deleteEntry("DPoPES256Alias");
        } catch (Exception e) {
            if (!(e instanceof KeyStoreException) && !(e instanceof NoSuchAlgorithmException)
                    && !(e instanceof IOException) && !(e instanceof CertificateException)) {
                throw new DPoPException(DPoPException.Code.UNKNOWN_ERROR, e);
            }
            throw new DPoPException(DPoPException.Code.KEY_STORE_ERROR, e);
        }
        ug2.b.set(null);
    }

    /**
     * Returns null when options.proxy is null. Otherwise it copies host, port, credentials and the
     * non-proxy host list into a new pq8 and maps the preferred auth type: only BASIC and DIGEST
     * carry over, and any other value leaves type null. The host list is an Arrays.asList view, so
     * it is backed by the original array and has a fixed size.
     */
    public static pq8 toProxyConfig(ClientOptions options) {
        ProxyOptions proxy = options.proxy;
        ProxyAuthType type = null;
        if (proxy == null) {
            return null;
        }
        String host = proxy.host;
        int port = proxy.port;
        String username = proxy.username;
        String password = proxy.password;
        String[] nonProxyHosts = proxy.nonProxyHosts;
        List nonProxyHostList = nonProxyHosts != null ? Arrays.asList(nonProxyHosts) : null;
        switch (options.proxy.prefAuthType) {
            case BASIC:
                type = ProxyAuthType.BASIC;
                break;
            case DIGEST:
                type = ProxyAuthType.DIGEST;
                break;
            default:
                break;
        }
        pq8 config = new pq8();
        config.a = host;
        config.b = port;
        config.c = username;
        config.d = password;
        config.e = nonProxyHostList;
        config.f = type;
        return config;
    }

    /**
     * Splits a non-negative byte count into descending powers of 1024 and prints each nonzero part
     * as a whole number with its unit. A count under 1024 returns a single value such as "512 B".
     * For 1536 the builder holds "1 KB 512 B " before i6a.g1 is applied, and for 1048576 it holds
     * "1 MB ". TB is the largest unit, so larger counts show a TB figure above 1023. A negative
     * count is reported through uzb.i and the method returns null.
     */
    public static final String formatBytes(long bytes) {
        if (bytes >= 0L) {
            String[] units = {"B", "KB", "MB", "GB", "TB"};
            NumberFormat format = new DecimalFormat("#.##");
            double remaining = bytes;
            int unitIndex = 0;
            double scaled;
            // Counts how many times 1024 divides in, up to 4; scaled itself is used only for the
            // under-1024 case.
            for (scaled = remaining; scaled >= 1024.0 && unitIndex < 4; scaled /= 1024.0, unitIndex++) {
            }
            if (unitIndex == 0) {
                return format.format(scaled) + " " + units[unitIndex];
            }
            StringBuilder builder = new StringBuilder();
            for (; -1 < unitIndex; unitIndex--) {
                double pow = Math.pow(1024.0, unitIndex);
                double floor = Math.floor(remaining / pow);
                if (floor > 0.0) {
                    builder.append(format.format(floor));
                    builder.append(" ");
                    builder.append(units[unitIndex]);
                    builder.append(" ");
                    remaining -= floor * pow;
                }
            }
            return i6a.g1(builder).toString();
        }
        uzb.i("Bytes cannot be negative");
        return null;
    }

    /**
     * Keeps the domain's host and path, replaces its scheme with scheme, and appends the segments
     * android, packageName and callback in that order, so the path becomes the domain's own path
     * followed by /android/<packageName>/callback. A domain that URLUtil.isValidUrl rejects is
     * logged and null is returned; the built URI is logged at verbose level.
     */
    public static String buildCallbackUri(String scheme, String packageName, String domain) {
        if (!URLUtil.isValidUrl(domain)) {
            Log.e("vf7", "The Domain is invalid and the Callback URI will not be set. You used: " + domain);
            return null;
        }
        Uri uri = Uri.parse(domain).buildUpon().scheme(scheme).appendPath("android").appendPath(packageName)
                .appendPath("callback").build();
        Log.v("vf7", "The Callback URI is: " + uri);
        return uri.toString();
    }

    /**
     * Expects value to be a vj whose b holds a Collection of strings. Any other type throws
     * ClassCastException, and a non-String element makes toArray throw ArrayStoreException.
     */
    public static final String[] toStringArray(q22 value) {
        return (String[]) ((Collection) ((vj) value).b).toArray(new String[0]);
    }

    /**
     * While vectorDrawableSupported holds, tries jo6.C on resourceContext, wrapped in a g32
     * carrying theme when one is given. A NoClassDefFoundError clears that flag for all later
     * calls and, like Resources.NotFoundException, falls through to Resources.getDrawable with
     * theme, or with resourceContext's own theme when theme is null. An IllegalStateException is
     * rethrown when both contexts share a package name; otherwise it is answered with
     * resourceContext.getDrawable(resId), which uses that context's theme.
     */
    public static Drawable loadDrawable(Context context, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            if (vectorDrawableSupported) {
                Context themedContext;
                if (theme != null) {
                    g32 wrapper = new g32(resourceContext);
                    themedContext = wrapper;
                    wrapper.b = theme;
                } else {
                    themedContext = resourceContext;
                }
                return jo6.C(resId, themedContext);
            }
        } catch (NoClassDefFoundError e) {
            vectorDrawableSupported = false;
        } catch (IllegalStateException e) {
            if (context.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            return resourceContext.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            // Fall back to the framework lookup below.
        }
        Resources.Theme resolvedTheme = theme == null ? resourceContext.getTheme() : theme;
        Resources resources = resourceContext.getResources();
        return resources.getDrawable(resId, resolvedTheme);
    }

    /**
     * Returns the authorization value built from tokenType and accessToken. Only when tokenType
     * equals DPoP, ignoring case, does it add a proof from com.auth0.android.dpop.d.e over method,
     * url, token and nonce; for any other type the second part is null.
     */
    public static zn4 buildAuthorizationHeader(String url, String method, String accessToken, String tokenType, String nonce) {
        String authorization = e38.m(tokenType, " ", accessToken);
        if (!tokenType.equalsIgnoreCase("DPoP")) {
            return new zn4(authorization, null);
        }
        String proof = com.auth0.android.dpop.d.e(method, url, accessToken, nonce);
        return new zn4(authorization, proof);
    }

    /**
     * Returns the process-wide loader, building it on first use with double-checked locking. The
     * volatile read avoids the lock once the loader is set, and the re-read under cacheLock keeps
     * two racing threads from both building one. Only the first caller's application context is
     * used, and later contexts are ignored. The builder gets empty interceptor, mapper, keyer and
     * fetcher lists and three decoder factories in the order n05, pcb, xx7.
     */
    public static final g15 getImageLoader(Context context) {
        gw8 loader = imageLoader;
        if (loader != null) {
            return loader;
        }
        gw8 current;
        synchronized (cacheLock) {
            current = imageLoader;
            if (current == null) {
                // Objects.requireNonNull makes a null application context fail here with
                // NullPointerException, before anything is cached.
                f15 builder = new f15(Objects.requireNonNull(context.getApplicationContext()));
                builder.a();
                ArrayList interceptors = new ArrayList();
                ArrayList mappers = new ArrayList();
                ArrayList keyers = new ArrayList();
                ArrayList fetcherFactories = new ArrayList();
                ArrayList decoderFactories = new ArrayList();
                decoderFactories.add(new n05());
                decoderFactories.add(new pcb());
                decoderFactories.add(new xx7());
                builder.c = new ar1(ry1.i0(interceptors), ry1.i0(mappers), ry1.i0(keyers), ry1.i0(fetcherFactories), ry1.i0(decoderFactories));
                // The assignment happens inside the lock, so the fully built loader is published
                // through the volatile field before other threads can take the slow path.
                return imageLoader = builder.b();
            }
        }
        return current;
    }

    public static final vj wrapValue(String str) {
        return new vj(urb.O(str));
    }

    /**
     * Emits one layout node built from in1.a with mf6.d and yo4.o. The node holds the title and
     * items through LabelledItemList and, when subtitle is nonempty, a ry1.j spacer of 8.0f
     * followed by the subtitle in typography.f with colors.h.b. The scope stored at the end
     * re-invokes this function with the same arguments and the original changed flags.
     */
    public static final void TitledSection(gx6 modifier, String title, String subtitle, List items, Composer composer, int changed) {
        Composer currentComposer = composer.startRestartGroup(-1076553086);
        // Each parameter gets a two-bit field in dirty, spaced three bits apart: 2, 16, 128 and
        // 1024 mark the four parameters as unchanged, and 4, 32, 256 and 2048 mark them as
        // changed.
        int dirty = changed | (currentComposer.changed(modifier) ? 4 : 2) | (currentComposer.changed(title) ? 32 : 16)
                | (currentComposer.changed(subtitle) ? 256 : 128) | (currentComposer.changedInstance(items) ? 2048 : 1024);
        // 0x493 keeps bit 0 and the low flag of each of the four parameter fields. 1170 (0x492)
        // therefore means every field has its low flag set and bit 0 is clear, and only then, when
        // the composer also allows skipping, is the body skipped.
        if ((dirty & 0x493) == 1170 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            dl0 horizontalAlignment = yo4.o;
            jn1 measurePolicy = in1.a(mf6.d, horizontalAlignment, currentComposer, 48);
            int compositeKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 currentCompositionLocalMap = currentComposer.getCurrentCompositionLocalMap();
            gx6 materializedModifier = o32.S(modifier, currentComposer);
            jw1 nodeFactory = pu1.b;
            // Without an applier, ev0.F() is called and throw null aborts, so the node work below
            // always runs with an applier present.
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            // A fresh node is created only while new content is being inserted; on recomposition
            // the existing node is reused. The x2b calls that follow then apply the values
            // gathered above to whichever node is current.
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            x2b.e(currentComposer, measurePolicy, pu1.f);
            x2b.e(currentComposer, currentCompositionLocalMap, pu1.e);
            x2b.e(currentComposer, compositeKeyHash, pu1.g);
            x2b.d(currentComposer, pu1.h);
            x2b.e(currentComposer, materializedModifier, pu1.d);
            int shiftedDirty = dirty >> 6;
            // LabelledItemList expects the title's flags in its first field and the items' flags
            // in its second. dirty >> 3 moves the title's bits 4-5 down to 1-2, and dirty >> 6
            // moves the items' bits 10-11 to 4-5; the masks drop every other bit.
            LabelledItemList(title, items, currentComposer, dirty >> 3 & 0xe | shiftedDirty & 0x70);
            // Replace groups must open and close in matching pairs on every path, so the optional
            // subtitle block sits inside its own group whether or not it is emitted.
            currentComposer.startReplaceGroup(2043466324);
            if (subtitle.length() > 0) {
                ry1.j(androidx.compose.foundation.layout.b.d(ex6.a, 8.0f), currentComposer);
                currentComposer.startReplaceGroup(-989585502);
                oi5 typography = (oi5) currentComposer.consume(pi5.a);
                currentComposer.endReplaceGroup();
                zla textStyle = typography.f;
                currentComposer.startReplaceGroup(159743073);
                ve5 colors = (ve5) currentComposer.consume(we5.a);
                currentComposer.endReplaceGroup();
                // shiftedDirty & 0xe carries the subtitle's bits 7-8, shifted down by 6 to bits
                // 1-2, as the flags for cla.c's first argument.
                cla.c(subtitle, null, colors.h.b, 0L, null, 0L, new uga(3), 0L, 0, false, 0, 0, null, textStyle, currentComposer, shiftedDirty & 0xe, 0, 130042);
            }
            currentComposer.endReplaceGroup();
            currentComposer.endNode();
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            ((bx8) scope).d = new wj0(modifier, title, subtitle, items, changed, 2);
        }
    }

    /**
     * Lays out a row from t79.a with mf6.e and yo4.l. When items is nonempty it goes through ry1.b
     * with 16.0f and wbd.A(10), followed by an 8.0f spacer, and then text is drawn in typography.f
     * with colors.h.b. Flags use the same field layout as TitledSection.
     */
    public static final void LabelledItemList(String text, List items, Composer composer, int changed) {
        int dirty;
        Composer currentComposer = composer.startRestartGroup(-973759395);
        // (changed & 6) == 0 means the caller supplied no flags for text, so the composer compares
        // it here; otherwise the caller's bits are used as given.
        if ((changed & 6) == 0) {
            dirty = (currentComposer.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= currentComposer.changedInstance(items) ? 32 : 16;
        }
        // 19 is 0x13, bit 0 plus the low flags of both fields; 18 means both parameters are
        // unchanged and bit 0 is clear.
        if ((dirty & 19) == 18 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            y79 measurePolicy = t79.a(mf6.e, yo4.l, currentComposer, 54);
            int compositeKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 currentCompositionLocalMap = currentComposer.getCurrentCompositionLocalMap();
            ex6 emptyModifier = ex6.a;
            gx6 materializedModifier = o32.S(emptyModifier, currentComposer);
            jw1 nodeFactory = pu1.b;
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            x2b.e(currentComposer, measurePolicy, pu1.f);
            x2b.e(currentComposer, currentCompositionLocalMap, pu1.e);
            x2b.e(currentComposer, compositeKeyHash, pu1.g);
            x2b.d(currentComposer, pu1.h);
            x2b.e(currentComposer, materializedModifier, pu1.d);
            currentComposer.startReplaceGroup(1829795499);
            if (!items.isEmpty()) {
                // dirty >> 3 & 0xe moves the items' flags from the second field to the first for
                // ry1.b, and 0xd80 is ORed in as constant flags.
                ry1.b(items, null, 16.0f, wbd.A(10), currentComposer, dirty >> 3 & 0xe | 0xd80, 2);
                ry1.j(androidx.compose.foundation.layout.b.n(emptyModifier, 8.0f), currentComposer);
            }
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(-989585502);
            oi5 typography = (oi5) currentComposer.consume(pi5.a);
            currentComposer.endReplaceGroup();
            zla textStyle = typography.f;
            currentComposer.startReplaceGroup(159743073);
            ve5 colors = (ve5) currentComposer.consume(we5.a);
            currentComposer.endReplaceGroup();
            cla.c(text, null, colors.h.b, 0L, null, 0L, new uga(3), 0L, 0, false, 0, 0, null, textStyle, currentComposer, dirty & 0xe, 0, 130042);
            currentComposer.endNode();
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            ((bx8) scope).d = new is(changed, 8, text, items);
        }
    }

    /**
     * Emits a node measured by zr0.c(yo4.b_2, false). Inside it, tm2.b receives a visibility
     * state, an int derived from 10.0f through the consumed lw1.h value and hwc.u, and content
     * built by ll0 from title, items and onDismiss. The flags of all four parameters are combined
     * inline only for the skip test; the stored wj0 uses tag 3.
     */
    public static final void ContentDialog(gx6 modifier, String title, List items, Function0 onDismiss, Composer composer, int changed) {
        Composer currentComposer = composer.startRestartGroup(2116373339);
        if ((((currentComposer.changed(modifier) ? 4 : 2) | changed | (currentComposer.changed(title) ? 32 : 16)
                | (currentComposer.changedInstance(items) ? 256 : 128) | (currentComposer.changedInstance(onDismiss) ? 2048 : 1024))
                & 0x493) == 1170 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            al6 measurePolicy = zr0.c(yo4.b_2, false);
            int compositeKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 currentCompositionLocalMap = currentComposer.getCurrentCompositionLocalMap();
            gx6 materializedModifier = o32.S(modifier, currentComposer);
            jw1 nodeFactory = pu1.b;
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            x2b.e(currentComposer, measurePolicy, pu1.f);
            x2b.e(currentComposer, currentCompositionLocalMap, pu1.e);
            x2b.e(currentComposer, compositeKeyHash, pu1.g);
            x2b.d(currentComposer, pu1.h);
            x2b.e(currentComposer, materializedModifier, pu1.d);
            currentComposer.startReplaceGroup(-2063426416);
            Object remembered = currentComposer.rememberedValue();
            // yu1.b marks an empty remember slot, so the state is created on the first composition
            // only and then kept across recompositions.
            if (remembered == yu1.b) {
                // Starts hidden and targets visible so the content animates in.
                p27 initialState = new p27(Boolean.FALSE);
                remembered = initialState;
                initialState.i0(Boolean.TRUE);
                currentComposer.updateRememberedValue(remembered);
            }
            p27 visibilityState = (p27) remembered;
            currentComposer.endReplaceGroup();
            tm2.b(visibilityState, null, hwc.u((int) ((dw2) currentComposer.consume(lw1.h)).d0(10.0f)), null, null,
                    cya.X(-1063955783, new ll0(title, items, onDismiss), currentComposer), currentComposer, 196608);
            currentComposer.endNode();
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            ((bx8) scope).d = new wj0(modifier, title, items, onDismiss, changed, 3);
        }
    }

    /**
     * Calls p3d.n with onDismiss, a modifier from rc5.L(ex6.a, 10.0f), an r8d.u value built from
     * shapes.e of the ji5.a local, and content from kl0 over title and items. dirty >> 6 & 0xe
     * moves onDismiss's flags from bits 7-8 into the first field, matching its position as p3d.n's
     * first argument; 0x30030 is ORed in as constant flags.
     */
    public static final void BottomSheet(String title, List items, Function0 onDismiss, Composer composer, int changed) {
        Composer currentComposer = composer.startRestartGroup(-2078164816);
        int dirty = (currentComposer.changed(title) ? 4 : 2) | changed | (currentComposer.changedInstance(items) ? 32 : 16)
                | (currentComposer.changedInstance(onDismiss) ? 256 : 128);
        // 0x93 is bit 0 plus the low flags of the three fields, and 146 means all three parameters
        // are unchanged with bit 0 clear.
        if ((dirty & 0x93) == 146 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            gx6 paddedModifier = rc5.L(ex6.a, 10.0f);
            currentComposer.startReplaceGroup(-474718694);
            yn9 shapes = (yn9) currentComposer.consume(ji5.a);
            currentComposer.endReplaceGroup();
            p3d.n(onDismiss, paddedModifier, false, r8d.u(shapes.e, 0L, 0L, null, currentComposer, 62), null,
                    cya.X(-1065463783, new kl0(3, title, items), currentComposer), currentComposer, dirty >> 6 & 0xe | 0x30030, 20);
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            ((bx8) scope).d = new t5(changed, 14, title, items, onDismiss);
        }
    }

    /**
     * Builds a column that holds a clickable row and, when title fails the i6a.G0 test, an ipd.e
     * element under it. The row holds an optional back button, the avatars, a weighted column with
     * the title and an optional subtitle row, and the actions slot. defaults has one bit per
     * defaultable parameter: 4 subtitle, 8 subtitleIcon, 0x10 avatars, 0x40 backIcon, 0x80
     * isActive, 0x100 to 0x400 the three colors, 0x800 onTitleClick and 0x1000 actions. Flags from
     * subtitleColor onward live in changed1 and dirty1.
     */
    public static final void MessageCard(gx6 modifier, String title, String subtitle, Integer subtitleIcon, List avatars,
            Function0 onBack, Integer backIcon, boolean isActive, long backgroundColor, long contentColor,
            long subtitleColor, Function0 onTitleClick, hd4 actions, Composer composer, int changed, int changed1,
            int defaults) {
        Composer currentComposer = composer.startRestartGroup(-1160200926);
        // modifier's field is set to 6 without any comparison, so its value never decides whether
        // the body is skipped.
        int dirty = changed | 6;
        if ((changed & 0x30) == 0) {
            dirty |= currentComposer.changed(title) ? 32 : 16;
        }
        int subtitleDefault = defaults & 4;
        String currentSubtitle = subtitle;
        // A defaulted parameter gets both flags of its field, 0x180 here, so it passes the skip
        // test without a comparison.
        if (subtitleDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= currentComposer.changed(subtitle) ? 256 : 128;
        }
        int subtitleIconDefault = defaults & 8;
        Integer currentSubtitleIcon = subtitleIcon;
        if (subtitleIconDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= currentComposer.changed(subtitleIcon) ? 2048 : 1024;
        }
        int avatarsDefault = defaults & 0x10;
        List currentAvatars = avatars;
        if (avatarsDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= currentComposer.changedInstance(avatars) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= currentComposer.changedInstance(onBack) ? 131072 : 65536;
        }
        Integer currentBackIcon = backIcon;
        if ((changed & 0x180000) == 0) {
            // backIcon and the three colors are compared only when they are not defaulted. A
            // defaulted one gets the low flag, and its flag bits are cleared again after the
            // default value has been applied.
            dirty |= (defaults & 0x40) == 0 && currentComposer.changed(backIcon) ? 1048576 : 524288;
        }
        int activeDefault = defaults & 0x80;
        if (activeDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= currentComposer.changed(isActive) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= (defaults & 0x100) == 0 && currentComposer.changed(backgroundColor) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= (defaults & 0x200) == 0 && currentComposer.changed(contentColor) ? 536870912 : 268435456;
        }
        int dirty1 = (changed1 & 6) == 0 ? ((defaults & 0x400) == 0 && currentComposer.changed(subtitleColor) ? 4 : 2) | changed1 : changed1;
        int clickDefault = defaults & 0x800;
        if (clickDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= currentComposer.changedInstance(onTitleClick) ? 32 : 16;
        }
        int actionsDefault = defaults & 0x1000;
        hd4 currentActions = actions;
        if (actionsDefault != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            dirty1 |= currentComposer.changedInstance(actions) ? 256 : 128;
        }
        gx6 currentModifier;
        Function0 currentOnTitleClick;
        // Skipping requires every field in both words to report unchanged: 0x12492493 and 0x93
        // pick out bit 0 and each field's low flag, and 306783378 and 146 are those same masks
        // without bit 0.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 0x93) == 146 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
            currentModifier = modifier;
            currentOnTitleClick = onTitleClick;
        } else {
            currentComposer.startDefaults();
            ex6 emptyModifier = ex6.a;
            xu1 empty = yu1.b;
            // When bit 0 of changed is set and the defaults group is still valid, the defaults
            // computed earlier stand: the group is skipped and the passed values are kept, with
            // the flags of defaulted fields cleared below.
            if ((changed & 1) != 0 && !currentComposer.getDefaultsInvalid()) {
                currentComposer.skipToGroupEnd();
                if ((defaults & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                if ((defaults & 0x100) != 0) {
                    dirty &= 0xf1ffffff;
                }
                if ((defaults & 0x200) != 0) {
                    dirty &= 0x8fffffff;
                }
                if ((defaults & 0x400) != 0) {
                    dirty1 &= ~0xe;
                }
                currentOnTitleClick = onTitleClick;
                currentModifier = modifier;
                currentActions = actions;
            } else {
                if (subtitleDefault != 0) {
                    currentSubtitle = null;
                }
                if (subtitleIconDefault != 0) {
                    currentSubtitleIcon = null;
                }
                if (avatarsDefault != 0) {
                    // Missing avatars default to m93.a, and the other omitted parameters take the
                    // values assigned below, with colors read from the we5.a local.
                    currentAvatars = m93.a;
                }
                if ((defaults & 0x40) != 0) {
                    currentBackIcon = R.drawable.intercom_ic_back;
                    dirty &= ~0x380000;
                }
                if (activeDefault != 0) {
                    isActive = false;
                }
                if ((defaults & 0x100) != 0) {
                    currentComposer.startReplaceGroup(159743073);
                    ve5 colors = (ve5) currentComposer.consume(we5.a);
                    currentComposer.endReplaceGroup();
                    backgroundColor = colors.e;
                    dirty &= 0xf1ffffff;
                }
                if ((defaults & 0x200) != 0) {
                    currentComposer.startReplaceGroup(159743073);
                    ve5 colors = (ve5) currentComposer.consume(we5.a);
                    currentComposer.endReplaceGroup();
                    contentColor = colors.f;
                    dirty &= 0x8fffffff;
                }
                if ((defaults & 0x400) != 0) {
                    currentComposer.startReplaceGroup(159743073);
                    ve5 colors = (ve5) currentComposer.consume(we5.a);
                    currentComposer.endReplaceGroup();
                    subtitleColor = colors.f;
                    dirty1 &= ~0xe;
                }
                // The default title click is a yf9(25) kept in a remembered slot, so the same
                // instance is reused across recompositions instead of being rebuilt each time.
                if (clickDefault != 0) {
                    currentComposer.startReplaceGroup(-1152545072);
                    Object remembered = currentComposer.rememberedValue();
                    if (remembered == empty) {
                        remembered = new yf9(25);
                        currentComposer.updateRememberedValue(remembered);
                    }
                    currentOnTitleClick = (Function0) remembered;
                    currentComposer.endReplaceGroup();
                } else {
                    currentOnTitleClick = onTitleClick;
                }
                currentActions = actionsDefault != 0 ? null : actions;
                currentModifier = emptyModifier;
            }
            currentComposer.endDefaults();
            // The hosting View's context counts only when it is an Activity; for any other context
            // no window is found and the side effect below is not recorded.
            Context context = ((View) currentComposer.consume(AndroidCompositionLocals_androidKt.f)).getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            Window window = activity != null ? activity.getWindow() : null;
            currentComposer.startReplaceGroup(-1152541054);
            if (window != null) {
                currentComposer.startReplaceGroup(369270712);
                boolean windowChanged = currentComposer.changedInstance(window);
                // The recorded effect, a uo over the window and contentColor, is rebuilt when the
                // window instance changes or when contentColor's field reports, or is compared
                // here as, changed; otherwise the remembered one is reused.
                boolean invalid = ((dirty & 0x70000000 ^ 0x30000000) > 536870912 && currentComposer.changed(contentColor)
                        || (dirty & 0x30000000) == 536870912) | windowChanged;
                Object remembered = currentComposer.rememberedValue();
                if (invalid || remembered == empty) {
                    remembered = new uo(window, contentColor, 2);
                    currentComposer.updateRememberedValue(remembered);
                }
                Function0 windowEffect = (Function0) remembered;
                currentComposer.endReplaceGroup();
                currentComposer.recordSideEffect(windowEffect);
            }
            currentComposer.endReplaceGroup();
            uy verticalArrangement = mf6.d;
            dl0 horizontalAlignment = yo4.n;
            jn1 columnPolicy = in1.a(verticalArrangement, horizontalAlignment, currentComposer, 0);
            int compositeKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 currentCompositionLocalMap = currentComposer.getCurrentCompositionLocalMap();
            gx6 columnModifier = o32.S(emptyModifier, currentComposer);
            jw1 nodeFactory = pu1.b;
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            yp setMeasurePolicy = pu1.f;
            x2b.e(currentComposer, columnPolicy, setMeasurePolicy);
            yp setCompositionLocalMap = pu1.e;
            x2b.e(currentComposer, currentCompositionLocalMap, setCompositionLocalMap);
            yp setCompositeKeyHash = pu1.g;
            x2b.e(currentComposer, compositeKeyHash, setCompositeKeyHash);
            d21 initNode = pu1.h;
            x2b.d(currentComposer, initNode);
            yp setModifier = pu1.d;
            x2b.e(currentComposer, columnModifier, setModifier);
            gx6 barModifier = rc5.P(androidx.compose.foundation.layout.b.d(dlb.U(jo6.i(androidx.compose.foundation.layout.b.c(currentModifier,
                    1.0f), backgroundColor, urb.c), dlb.g), 56.0f), 0.0f, 0.0f, 4.0f, 0.0f, 11);
            currentComposer.startReplaceGroup(369283809);
            // (dirty1 & 0x70) == 32 means onTitleClick's field reported changed, which rebuilds
            // the lsa wrapper; otherwise the remembered wrapper, holding the earlier callback, is
            // reused.
            boolean clickChanged = (dirty1 & 0x70) == 32;
            Object rememberedClick = currentComposer.rememberedValue();
            if (clickChanged || rememberedClick == empty) {
                rememberedClick = new lsa(0, currentOnTitleClick);
                currentComposer.updateRememberedValue(rememberedClick);
            }
            Function0 clickHandler = (Function0) rememberedClick;
            currentComposer.endReplaceGroup();
            gx6 clickableModifier = ym8.u(barModifier, false, null, null, clickHandler, 15);
            el0 verticalAlignment = yo4.l;
            ty horizontalArrangement = mf6.b_2;
            y79 rowPolicy = t79.a(horizontalArrangement, verticalAlignment, currentComposer, 48);
            int rowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 rowLocalMap = currentComposer.getCurrentCompositionLocalMap();
            gx6 rowModifier = o32.S(clickableModifier, currentComposer);
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            x2b.e(currentComposer, rowPolicy, setMeasurePolicy);
            x2b.e(currentComposer, rowLocalMap, setCompositionLocalMap);
            ph1.n(rowKeyHash, currentComposer, setCompositeKeyHash, currentComposer, initNode);
            x2b.e(currentComposer, rowModifier, setModifier);
            currentComposer.startReplaceGroup(-1851697040);
            if (onBack != null && currentBackIcon != null) {
                // The back button needs both onBack and an icon. dirty >> 15 & 0xe moves onBack's
                // bits 16-17 into the first field, matching onBack as p3d.k's first argument.
                p3d.k(onBack, null, false, null, null,
                        cya.X(-1893533585, new fd3(currentBackIcon, contentColor), currentComposer), currentComposer,
                        dirty >> 15 & 0xe | 0x180000, 62);
            }
            currentComposer.endReplaceGroup();
            float avatarSpacing;
            // When the back button is absent, the spacer before the avatars is 16.0f instead of
            // 0.0f.
            if (onBack != null && currentBackIcon != null) {
                avatarSpacing = 0.0f;
            } else {
                avatarSpacing = 16.0f;
            }
            // Exactly one avatar goes to o32.e at 32.0f with isActive, and dirty >> 12 & 0x1c00
            // moves isActive's field into that call's fourth field. Two or more avatars go to
            // ry1.b through xl1.T0(currentAvatars, 3). An empty list emits only an empty group, so
            // every branch opens and closes one group.
            if (currentAvatars.size() == 1) {
                currentComposer.startReplaceGroup(-1567427712);
                ry1.j(androidx.compose.foundation.layout.b.n(emptyModifier, avatarSpacing), currentComposer);
                nf0 avatar = (nf0) xl1.s0(currentAvatars);
                o32.e(androidx.compose.foundation.layout.b.j(emptyModifier, 32.0f), avatar, null, isActive, 0L, null, currentComposer,
                        dirty >> 12 & 0x1c00 | 6, 52);
                currentComposer.endReplaceGroup();
            } else if (currentAvatars.size() > 1) {
                currentComposer.startReplaceGroup(-1567125989);
                ry1.j(androidx.compose.foundation.layout.b.n(emptyModifier, avatarSpacing), currentComposer);
                ry1.b(xl1.T0(currentAvatars, 3), null, 32.0f, 0L, currentComposer, 384, 10);
                currentComposer.endReplaceGroup();
            } else {
                currentComposer.startReplaceGroup(-1566915530);
                currentComposer.endReplaceGroup();
            }
            ry1.j(androidx.compose.foundation.layout.b.n(emptyModifier, 8.0f), currentComposer);
            gx6 weightedModifier = z79.a(emptyModifier, 1.0f);
            jn1 textColumnPolicy = in1.a(verticalArrangement, horizontalAlignment, currentComposer, 48);
            int textColumnKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
            iw1 textColumnLocalMap = currentComposer.getCurrentCompositionLocalMap();
            gx6 textColumnModifier = o32.S(weightedModifier, currentComposer);
            if (currentComposer.getApplier() == null) {
                ev0.F();
                throw null;
            }
            currentComposer.startReusableNode();
            if (currentComposer.getInserting()) {
                currentComposer.createNode(nodeFactory);
            } else {
                currentComposer.useNode();
            }
            x2b.e(currentComposer, textColumnPolicy, setMeasurePolicy);
            x2b.e(currentComposer, textColumnLocalMap, setCompositionLocalMap);
            ph1.n(textColumnKeyHash, currentComposer, setCompositeKeyHash, currentComposer, initNode);
            x2b.e(currentComposer, textColumnModifier, setModifier);
            currentComposer.startReplaceGroup(-989585502);
            o63 typographyLocal = pi5.a;
            oi5 typography = (oi5) currentComposer.consume(typographyLocal);
            currentComposer.endReplaceGroup();
            // The title style copies typography.e with contentColor applied. The flags forward the
            // title's field to cla.c's first field and contentColor's bits 28-29 to its third
            // field, bits 7-8.
            zla titleStyle = zla.a(typography.e, contentColor, 0L, null, null, 0L, 0L, null, null, 16777214);
            cla.c(title, null, contentColor, 0L, null, 0L, new uga(5), 0L, 2, false, 1, 0, null, titleStyle, currentComposer,
                    dirty >> 3 & 0xe | dirty >> 21 & 0x380, 24960, 109562);
            currentComposer.startReplaceGroup(1212143845);
            // The subtitle row appears only for a non-null, nonempty subtitle. Its icon, when
            // present, is drawn through my4.b at 12.0f in subtitleColor and followed by a 4.0f
            // spacer.
            if (currentSubtitle != null && currentSubtitle.length() != 0) {
                y79 subtitleRowPolicy = t79.a(horizontalArrangement, verticalAlignment, currentComposer, 48);
                int subtitleRowKeyHash = Long.hashCode(currentComposer.getCompositeKeyHashCode());
                iw1 subtitleRowLocalMap = currentComposer.getCurrentCompositionLocalMap();
                gx6 subtitleRowModifier = o32.S(emptyModifier, currentComposer);
                if (currentComposer.getApplier() == null) {
                    ev0.F();
                    throw null;
                }
                currentComposer.startReusableNode();
                if (currentComposer.getInserting()) {
                    currentComposer.createNode(nodeFactory);
                } else {
                    currentComposer.useNode();
                }
                x2b.e(currentComposer, subtitleRowPolicy, setMeasurePolicy);
                x2b.e(currentComposer, subtitleRowLocalMap, setCompositionLocalMap);
                ph1.n(subtitleRowKeyHash, currentComposer, setCompositeKeyHash, currentComposer, initNode);
                x2b.e(currentComposer, subtitleRowModifier, setModifier);
                currentComposer.startReplaceGroup(559059533);
                if (currentSubtitleIcon != null) {
                    my4.b(nf6.t0(currentSubtitleIcon, dirty >> 9 & 0xe, currentComposer), null,
                            androidx.compose.foundation.layout.b.j(emptyModifier, 12.0f), subtitleColor, currentComposer,
                            dirty1 << 9 & 0x1c00 | 0x1b8, 0);
                    ry1.j(androidx.compose.foundation.layout.b.n(emptyModifier, 4.0f), currentComposer);
                }
                currentComposer.endReplaceGroup();
                currentComposer.startReplaceGroup(-989585502);
                oi5 subtitleTypography = (oi5) currentComposer.consume(typographyLocal);
                currentComposer.endReplaceGroup();
                zla subtitleStyle = subtitleTypography.g;
                cla.c(currentSubtitle, null, subtitleColor, 0L, null, 0L, new uga(5), 0L, 2, false, 1, 0, null, subtitleStyle,
                        currentComposer, dirty >> 6 & 0xe | dirty1 << 6 & 0x380, 24960, 109562);
                currentComposer.endNode();
            }
            currentComposer.endReplaceGroup();
            currentComposer.endNode();
            ry1.j(androidx.compose.foundation.layout.b.n(emptyModifier, 16.0f), currentComposer);
            currentComposer.startReplaceGroup(-1851610184);
            if (currentActions != null) {
                // actions receives a89.a as its first argument: 6 fills that argument's field, and
                // dirty1 >> 3 & 0x70 forwards the actions' own flags.
                currentActions.invoke(a89.a, currentComposer, Integer.valueOf(6 | dirty1 >> 3 & 0x70));
            }
            currentComposer.endReplaceGroup();
            currentComposer.endNode();
            currentComposer.startReplaceGroup(369375566);
            if (!i6a.G0(title)) {
                ipd.e(0, 1, null, currentComposer);
            }
            currentComposer.endReplaceGroup();
            currentComposer.endNode();
        }
        kd9 scope = currentComposer.endRestartGroup();
        // The restart lambda stores the resolved values, so when this scope recomposes on its own
        // it receives the defaults already computed together with the original defaults mask.
        if (scope != null) {
            ((bx8) scope).d = new msa(currentModifier, title, currentSubtitle, currentSubtitleIcon, currentAvatars, onBack,
                    currentBackIcon, isActive, backgroundColor, contentColor, subtitleColor, currentOnTitleClick,
                    currentActions, changed, changed1, defaults);
        }
    }

    /**
     * Renders the definition registered for id. Style overrides from the zm5.a local are resolved
     * against json, definitions are narrowed to the version "1" entry for each key, and a dark
     * flag is chosen from jistMode. These go to cn5 together with a p19.c value built from the
     * resolved styles. Each derived value is remembered and rebuilt only when its inputs change,
     * and nothing is emitted when id has no supported definition.
     */
    public static final void IntercomThemedContent(String id, Map definitions, Map values, kotlinx.serialization.json.c json,
            JistMode jistMode, Function2 onAction, Function1 onEvent, gx6 modifier, Composer composer, int changed) {
        Composer currentComposer = composer.startRestartGroup(-26614273);
        int dirty = changed | (currentComposer.changed(id) ? 4 : 2);
        if (((dirty | (currentComposer.changedInstance(definitions) ? 32 : 16) | (currentComposer.changedInstance(values) ? 256 : 128)
                | (currentComposer.changedInstance(json) ? 2048 : 1024)
                | (currentComposer.changedInstance(onEvent) ? 1048576 : 524288)) & 0x492493) == 4793490
                && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
        } else {
            Map localStyles = (Map) currentComposer.consume(zm5.a);
            currentComposer.startReplaceGroup(1991523074);
            boolean stylesChanged = currentComposer.changed(json) | currentComposer.changed(localStyles);
            Object rememberedStyles = currentComposer.rememberedValue();
            xu1 empty = yu1.b;
            if (stylesChanged || rememberedStyles == empty) {
                // An empty local map short-circuits to n93.a. Otherwise each key is rewritten
                // through p19.o into a map presized from the entry count, at least 16, and p19.k
                // fills a fresh LinkedHashMap from it using json.
                if (localStyles.isEmpty()) {
                    rememberedStyles = n93.a;
                } else {
                    Iterable entries = (Iterable) localStyles.entrySet();
                    int capacity = rj6.B(yl1.Y(entries, 10));
                    LinkedHashMap normalized = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                    for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                        String key = (String) entry.getKey();
                        aea value = (aea) entry.getValue();
                        normalized.put(p19.o(key), value);
                    }
                    LinkedHashMap resolved = new LinkedHashMap();
                    rememberedStyles = resolved;
                    p19.k(resolved, normalized, json);
                }
                currentComposer.updateRememberedValue(rememberedStyles);
            }
            Map styles = (Map) rememberedStyles;
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(1991525634);
            boolean definitionsChanged = currentComposer.changed(definitions);
            Object rememberedDefinitions = currentComposer.rememberedValue();
            if (definitionsChanged || rememberedDefinitions == empty) {
                // Keep, per key, the first definition whose version is "1".
                ArrayList pairs = new ArrayList();
                for (Map.Entry entry : (Set<Map.Entry>) definitions.entrySet()) {
                    String key = (String) entry.getKey();
                    ym5 match = null;
                    for (Object candidate : (List) entry.getValue()) {
                        if (tj5.l(((ym5) candidate).a, "1")) {
                            match = (ym5) candidate;
                            break;
                        }
                    }
                    if (match != null) {
                        pairs.add(new lt7(key, match));
                    }
                }
                // Keys whose list has no version "1" entry are left out, so looking up such an id
                // below gives null.
                rememberedDefinitions = rj6.U(pairs);
                currentComposer.updateRememberedValue(rememberedDefinitions);
            }
            Map supportedDefinitions = (Map) rememberedDefinitions;
            currentComposer.endReplaceGroup();
            ym5 definition = (ym5) supportedDefinitions.get(id);
            // Without a supported definition, the restart group is closed here and its scope
            // receives a bn5 with tag 0, so this function can run again on a later recomposition.
            if (definition == null) {
                kd9 scope = currentComposer.endRestartGroup();
                if (scope != null) {
                    ((bx8) scope).d = new bn5(id, definitions, values, json, jistMode, onAction, onEvent, modifier, changed, 0);
                    return;
                }
                return;
            }
            currentComposer.startReplaceGroup(1991533483);
            boolean isDark;
            // Dark and Light fix the flag, while Auto asks vh7.P on every composition, so with
            // Auto the flag can change from one composition to the next.
            if (jistMode == JistMode.Dark) {
                isDark = true;
            } else if (jistMode == JistMode.Light) {
                isDark = false;
            } else {
                if (jistMode != JistMode.Auto) {
                    f53.c();
                    return;
                }
                isDark = vh7.P(currentComposer);
            }
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(1991538183);
            boolean themeChanged = currentComposer.changed(json) | currentComposer.changed(isDark);
            Object rememberedTheme = currentComposer.rememberedValue();
            if (themeChanged || rememberedTheme == empty) {
                // The theme depends only on json and isDark, so switching between Auto and a fixed
                // mode reuses it whenever the resulting flag is the same.
                rememberedTheme = new an5(json, isDark);
                currentComposer.updateRememberedValue(rememberedTheme);
            }
            an5 theme = (an5) rememberedTheme;
            currentComposer.endReplaceGroup();
            bc3.a(p19.c.b(styles), cya.X(416352959, new cn5(definition, values, theme, onAction, onEvent, modifier, supportedDefinitions), currentComposer),
                    currentComposer, 56);
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            ((bx8) scope).d = new bn5(id, definitions, values, json, jistMode, onAction, onEvent, modifier, changed, 1);
        }
    }

    /**
     * Keeps a gy5 holder per value and owner and links it to the gy5 taken from the l28.a local as
     * its parent. content then runs with l28.a set to this holder, so nested calls find it as
     * their parent. index is written into holder.c on every composition, without creating a new
     * holder.
     */
    public static final void ObservedValueContent(Object value, int index, hy5 owner, gr1 content, Composer composer, int changed) {
        int dirty;
        Composer currentComposer = composer.startRestartGroup(872548579);
        if ((changed & 6) == 0) {
            dirty = (currentComposer.changedInstance(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= currentComposer.changed(index) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= currentComposer.changedInstance(owner) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= currentComposer.changedInstance(content) ? 2048 : 1024;
        }
        // shouldExecute receives true when the four fields are not all unchanged, together with
        // bit 0 of dirty.
        if (currentComposer.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            boolean invalid = currentComposer.changed(value) | currentComposer.changed(owner);
            Object remembered = currentComposer.rememberedValue();
            xu1 empty = yu1.b;
            if (invalid || remembered == empty) {
                // A new holder replaces the old one whenever value or owner changes; the old
                // holder is simply dropped from the slot.
                remembered = new gy5(value, owner);
                currentComposer.updateRememberedValue(remembered);
            }
            gy5 holder = (gy5) remembered;
            holder.c = index;
            uu7 parentState = holder.g;
            o63 parentLocal = l28.a;
            gy5 parent = (gy5) currentComposer.consume(parentLocal);
            ew9 snapshot = mj.J();
            Function1 readObserver;
            if (snapshot != null) {
                readObserver = snapshot.e();
            } else {
                readObserver = null;
            }
            ew9 previousSnapshot = mj.R(snapshot);
            // The parent comparison and update run between mj.R and mj.Y, and mj.Y sits in
            // finally, so it runs even if the update throws.
            try {
                if (parent != (gy5) parentState.getValue()) {
                    parentState.setValue(parent);
                    // Only when holder.d is above zero are the old parent's b() and the new
                    // parent's a() called and holder.e moved to the new parent.
                    if (holder.d > 0) {
                        gy5 oldParent = holder.e;
                        if (oldParent != null) {
                            oldParent.b();
                        }
                        if (parent != null) {
                            parent.a();
                        }
                        holder.e = parent;
                    }
                }
            } finally {
                mj.Y(snapshot, previousSnapshot, readObserver);
            }
            boolean holderChanged = currentComposer.changed(holder);
            Object rememberedEffect = currentComposer.rememberedValue();
            // The ly3 effect is remembered per holder instance and passed to mj.f together with
            // the holder.
            if (holderChanged || rememberedEffect == empty) {
                rememberedEffect = new ly3(15, holder);
                currentComposer.updateRememberedValue(rememberedEffect);
            }
            mj.f(holder, (Function1) rememberedEffect, currentComposer);
            // dirty >> 6 & 0x70 moves content's bits 10-11 down to 4-5, the second field of bc3.a,
            // and 8 is ORed in.
            bc3.a(parentLocal.b(holder), content, currentComposer, dirty >> 6 & 0x70 | 8);
        } else {
            currentComposer.skipToGroupEnd();
        }
        kd9 scope = currentComposer.endRestartGroup();
        if (scope != null) {
            ((bx8) scope).d = new ea2(value, index, owner, content, changed);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked, and this throw passes any throwable on,
        // checked or not, without a throws clause at the call site. The declared RuntimeException
        // is never actually returned; it lets callers write throw rethrowUnchecked(th) so that
        // Java's definite-return rules are satisfied.
        throw (T) thrown;
    }
}
