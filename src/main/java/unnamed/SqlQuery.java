/*
 * Combines an abstract SQL query base with many unrelated static helpers. The query base reads
 * named bindings ("sql", "arguments", "noResult") through getBinding and forwards bind calls to
 * the SqlCallbacks returned by getDriver. The helpers cover bitmap byte sizing, cached formatter
 * and navigator-name lookups, a six-candidate cost lookahead over text, piecewise-linear curve
 * mapping, tag-based stream parsing in which parseMap hands nested messages to parseHeader and
 * parseEntries, dependency-cycle detection, serial-descriptor building, and Compose UI functions
 * for badges, avatars and media previews. Each Compose function that opens a restart group ends by
 * registering a block that re-invokes it with the same arguments. Static caches hold the shared
 * state: NavigatorRegistry.cache, SharedInstanceCache.instances (locked in getOrCreate) and maps
 * supplied by callers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Range;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.LayoutDirection;

import coil.compose.AsyncImagePainter;

import com.talravel.android.R;
import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind;

import java.io.IOException;
import java.io.Serializable;
import java.math.RoundingMode;
import java.time.format.DateTimeFormatter;
import java.time.format.DecimalStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class SqlQuery implements SqlCallbacks {
    /**
     * Shared ContentEntry instances built with 0 and 1 and a null second argument, so callers can
     * reuse one object instead of allocating a new one each time.
     */
    public static final ContentEntry zeroSpec = new ContentEntry(0, null);
    public static final ContentEntry oneSpec = new ContentEntry(1, null);

    /**
     * CIE chromaticity coordinates (x, y) of the standard illuminants C, D50, D60 and D65; the
     * third coordinate of each is implied as 1 - x - y.
     */
    public static final WhitePoint whitePointC = new WhitePoint(0.31006f, 0.31616f);
    public static final WhitePoint whitePointD50 = new WhitePoint(0.34567f, 0.35850f);
    public static final WhitePoint whitePointD60 = new WhitePoint(0.32168f, 0.33767f);
    public static final WhitePoint whitePointD65 = new WhitePoint(0.31271f, 0.32902f);

    /**
     * XYZ tristimulus values of the D50 white, normalised so that Y is 1.0.
     */
    public static final float[] d50Xyz = {0.964212f, 1.0f, 0.825188f};

    /**
     * Shared zero-length array for serializer lists with no entries, so no empty array has to be
     * allocated per call.
     */
    public static final KSerializer[] emptySerializers = new KSerializer[0];

    /**
     * Lowercase hex digits indexed by nibble value: hexDigits[0xb] is 'b' and hexDigits[0] is '0'.
     */
    public static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    public static final char[] base64Buffer = new char[64];

    /**
     * Fixed at construction; toString switches on it, and only kind 7 prints the query name with
     * its SQL text and arguments.
     */
    public final int kind;

    public SqlQuery(int kind) {
        this.kind = kind;
    }

    /**
     * Rounds each of the first six costs up into penalty and returns the smallest rounded value,
     * not its index. costs ends up with 1 at every index that reaches that minimum and 0
     * elsewhere. Example: buffer {1.5, 2, 2, 3, 1.25, 2} rounds to {2, 2, 2, 3, 2, 2}, so the
     * method returns 2 and costs becomes {1, 1, 1, 0, 1, 1}. All three arrays must hold at least
     * six slots.
     */
    public static int minimumPenaltyIndex(float[] buffer, int[] penalty, byte[] costs) {
        int minimum = Integer.MAX_VALUE;
        // The tie flags start cleared so that entries left over from a previous call cannot count
        // as ties.
        Arrays.fill(costs, (byte) 0);
        for(int i = 0; i < 6; i += 1) {
            float value = (float)Math.ceil(buffer[i]);
            penalty[i] = (int)value;

            if(minimum > penalty[i]) {
                minimum = penalty[i];
                // A new, lower minimum makes every earlier tie invalid, so the flags are wiped
                // before the current index is marked.
                Arrays.fill(costs, (byte) 0);
            }
            // Runs after the possible update above, so the index that just set the minimum is also
            // marked. Equal later values add their own flags, giving a count of how many
            // candidates share the minimum.
            if(minimum == penalty[i]) {
                costs[i] += 1;
            }
        }
        return minimum;
    }

    /**
     * Estimates pixel storage as width * height * bytesPerPixel. Example: 100 x 50 in RGB_565
     * gives 5000 * 2 = 10000 bytes. The arithmetic is int, so products past Integer.MAX_VALUE wrap
     * around.
     */
    public static int computeByteCount(int width, int height, Bitmap.Config config) {
        int n = width * height;
        // A missing config is sized as ARGB_8888, which takes four bytes per pixel.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        int bytesPerPixel;
        switch (config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            case RGBA_F16:
                bytesPerPixel = 8;
                break;
            // ARGB_8888 and every config not listed above, HARDWARE included, are counted at four
            // bytes per pixel.
            default:
                bytesPerPixel = 4;
                break;
        }
        return n * bytesPerPixel;
    }

    /**
     * Returns the bytes reserved for a live bitmap. A recycled bitmap has no storage to report, so
     * the method throws instead.
     */
    public static int getBitmapAllocationSize(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException ignored) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        }
        // The message includes the bitmap, its width, height and config so the failing caller can
        // be identified.
        throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
    }

    /**
     * Memoises DateTimeFormatter instances in the caller's map, so a pattern and locale pair is
     * compiled only once. The map is used without locking, so callers that share it across threads
     * must synchronise on their own.
     */
    public static DateTimeFormatter getDateTimeFormatter(String format, Locale locale, LinkedHashMap cache) {
        // The key joins a "P:" prefix, the pattern and the locale's language tag, so the same
        // pattern under two locales gets two separate cache entries.
        String key = BuilderUtils.builderOf("P:", format).append(locale.toLanguageTag()).toString();
        Object originalFormatter = cache.get(key);
        if (originalFormatter == null) {
            // withDecimalStyle(DecimalStyle.of(locale)) makes digits, sign and decimal point
            // follow the locale, not the default ASCII style.
            originalFormatter = DateTimeFormatter.ofPattern(format, locale).withDecimalStyle(DecimalStyle.of(locale));
            cache.put(key, originalFormatter);
        }
        return (DateTimeFormatter) originalFormatter;
    }

    /**
     * Looks up the navigator name from the class's NavigatorName annotation and caches it per
     * class in NavigatorRegistry.cache.
     */
    public static String getNavigatorName(Class klass) {
        LinkedHashMap linkedHashMap = NavigatorRegistry.cache;
        String str = (String) linkedHashMap.get(klass);
        if (str == null) {
            NavigatorName actual = (NavigatorName) klass.getAnnotation(NavigatorName.class);
            if (actual != null) {
                str = actual.value();
            } else {
                str = null;
            }
            // A missing annotation and an empty value are treated the same:
            // NavErrors.illegalArgument is called, and null is returned only if that call returns
            // normally.
            if (str == null || str.length() <= 0) {
                NavErrors.illegalArgument("No @Navigator.Name annotation found for ".concat(klass.getSimpleName()));
                return null;
            }
            // Only non-empty names are cached, so a class without a usable name is checked again
            // on every call.
            linkedHashMap.put(klass, str);
            return str;
        }
        return str;
    }

    /**
     * Returns the value stored under key, or defaultValue when map.get gives null, which covers
     * both an absent key and a stored null.
     */
    public static final Object resolveOrDefault(MutableAttributeMap map, AttributeKey key, Serializable defaultValue) {
        // getClass() is used only for its NullPointerException when map or key is null.
        map.getClass();
        key.getClass();
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        } else {
            return value;
        }
    }

    /**
     * Copies the non-null elements in iteration order into a new list. The list is presized to the
     * full collection size, so it never has to grow while copying.
     */
    public static ArrayList filterNotNull(Collection collection) {
        ArrayList destination = new ArrayList(collection.size());
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next != null) {
                destination.add(next);
            }
        }
        return destination;
    }

    /**
     * Standard 31-multiplier combination. Example: combineHash(5, 1) = 31 * 1 + 5 = 36. Overflow
     * wraps silently, as usual for hash arithmetic.
     */
    public static int combineHash(int left, int right) {
        return (31 * right) + left;
    }

    /**
     * Folds obj's hash into base, with null counting as 0. Example: base 1 and a hash of 5 give 31
     * * 1 + 5 = 36.
     */
    public static int hashWith(int base, Object obj) {
        int value;
        if (obj != null) {
            value = obj.hashCode();
        } else {
            value = 0;
        }

        return combineHash(value, base);
    }

    /**
     * Always throws. The message shows the character and its code as four hex digits.
     */
    public static void throwIllegalCharacter(char c) {
        String hex = Integer.toHexString(c);
        // Left-pads the hex code with zeros up to four digits. For 'A' (0x41), "41" takes two
        // characters from "0000" and gives "0041". A char has at most four hex digits, so the
        // substring bounds always hold.
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + "0000".substring(0, 4 - hex.length()) + hex + ")");
    }

    /**
     * ASCII digits only: codes 48 to 57, that is '0' to '9'.
     */
    public static boolean isDigit(char c) {
        if (48 <= c && c < 58) {
            return true;
        }
        return false;
    }

    /**
     * True for codes 128 to 255, the upper half of the single-byte range. The cost lookahead
     * charges these more than plain ASCII.
     */
    public static boolean isLatin1Extended(char c) {
        if (128 <= c && c < 0x100) {
            return true;
        }
        return false;
    }

    /**
     * The set counted as cheap for candidate 3 in the lookahead: carriage return, '*', '>', space,
     * ASCII digits and uppercase A to Z. The ranges are half-open, so ':' and '[' are excluded.
     */
    public static boolean isShortTextChar(char c) {
        if (c == '\r' || c == '*' || c == '>' || c == ' ') {
            return true;
        }
        if (('0' <= c && c < ':') || ('A' <= c && c < '[')) {
            return true;
        }
        return false;
    }

    /**
     * Matches only when the manufacturer or the brand equals the fixed name, ignoring case. It
     * then looks up the device model in ExtraCroppingQuirk.a.
     */
    public static boolean isSamsungWithCroppingQuirk() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Samsung")
                && !Build.BRAND.equalsIgnoreCase("Samsung")) {
            return false;
        }

        LinkedHashMap map = ExtraCroppingQuirk.a;
        String str = Build.MODEL;

        // The model is uppercased with Locale.ROOT so that locale-specific case rules cannot
        // change the map key.
        if (map.containsKey(str.toUpperCase(Locale.ROOT))) {
            Range range = (Range) map.get(str.toUpperCase(Locale.ROOT));
            // A listed model with a null range matches on every SDK level; a non-null range
            // matches only when it contains SDK_INT.
            if (range != null) {
                return range.contains(Integer.valueOf(Build.VERSION.SDK_INT));
            }
            return true;
        }
        return false;
    }

    /**
     * Each dimension must be positive or exactly Integer.MIN_VALUE, which is let through as a
     * special marker. Example: (100, Integer.MIN_VALUE) is valid, while (0, 5) and (-1, 5) are
     * not.
     */
    public static boolean isValidDimensionPair(int dim1, int dim2) {
        boolean dim1Valid;
        if (dim1 <= 0 && dim1 != -2147483648) {
            dim1Valid = false;
        } else {
            dim1Valid = true;
        }

        boolean dim2Valid;
        if (dim2 <= 0 && dim2 != -2147483648) {
            dim2Valid = false;
        } else {
            dim2Valid = true;
        }

        return dim1Valid && dim2Valid;
    }

    /**
     * Sends msg at DEBUG level through the ScrollHost companion. The host argument is only
     * null-checked by the getClass call.
     */
    public static void logDebug(ScrollHost host, String msg) {
        LogKind kind = LogKind.DEBUG;

        host.getClass();
        kind.getClass();
        AndroidHelpers.logMessage(ScrollHost.Companion, msg, kind);
    }

    /**
     * Looks ahead through text from featureStart and returns which of six candidates, numbered 0
     * to 5, encodes it most cheaply; replacement is the candidate currently in use. Each character
     * adds a fractional cost to every candidate. From the fourth character onward, the rounded-up
     * costs are compared to decide early. replacement must be 0 to 5, otherwise the array store
     * below throws.
     */
    public static int findBreakPosition(CharSequence text, int featureStart, int replacement) {
        float[] minPenalty;
        // Nothing is left to read, so the current candidate is kept.
        if (featureStart >= text.length()) {
            return replacement;
        }
        // The current candidate starts at cost 0 and the others pay a switch cost. Candidate 0 is
        // cheaper to leave than the others: 1 instead of 2, and 1.25 instead of 2.25 for candidate
        // 5.
        if(replacement == 0) {
            minPenalty = new float[] { 0.0f, 1f, 1f, 1f, 1f, 1.25f };
        } else {
            minPenalty = new float[] { 1.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.25f };
            minPenalty[replacement] = 0.0f;
        }

        int i = 0;
        while (true) {
            int adjustedFeature = featureStart + i;
            // End of text: decide using the costs gathered so far.
            if (adjustedFeature == text.length()) {
                byte[] mins = new byte[6];
                int[] itemCount = new int[6];
                int localMin = minimumPenaltyIndex(minPenalty, itemCount, mins);
                int total = 0;
                for (int j = 0; j < 6; j++) {
                    total += mins[j];
                }
                // Candidate 0 wins whenever it ties the minimum. Example: "ABCD" from candidate 0
                // ends with rounded costs {4, 4, 7, 4, 4, 6}, and candidate 0 equals the minimum
                // 4, so the result is 0.
                if (itemCount[0] == localMin) {
                    return 0;
                } else if (total == 1 && mins[5] > 0) {
                    return 5;
                } else if (total == 1 && mins[4] > 0) {
                    return 4;
                } else if (total == 1 && mins[2] > 0) {
                    return 2;
                } else if (total == 1 && mins[3] > 0) {
                    return 3;
                } else {
                    return 1;
                }
            }

            char currentChar = text.charAt(adjustedFeature);
            i++;

            // Candidate 0: two digits share one unit (0.5 each). Before any other character, the
            // cost is rounded up so a pending half digit is completed. Codes 128 to 255 then cost
            // 2 and everything else costs 1.
            if (isDigit(currentChar)) {
                minPenalty[0] += 0.5f;
            } else if (isLatin1Extended(currentChar)) {
                minPenalty[0] = (float)Math.ceil(minPenalty[0]);
                minPenalty[0] += (1f * 2);
            } else {
                minPenalty[0] = (float)Math.ceil(minPenalty[0]);
                minPenalty[0] += 1f;
            }

            // Candidate 1 charges 2/3 for space, digits and uppercase letters, 8/3 for codes 128
            // to 255, and 4/3 for anything else.
            if (currentChar == ' ' || '0' <= currentChar && currentChar < ':'
                    || 'A' <= currentChar && currentChar < '[') {
                minPenalty[1] += 0.6666667f;
            } else if (isLatin1Extended(currentChar)) {
                minPenalty[1] += 2.6666667f;
            } else {
                minPenalty[1] += 1.3333334f;
            }

            // Candidate 2 is the same as candidate 1, except that lowercase letters take the cheap
            // 2/3 rate instead of uppercase.
            if (currentChar == ' ' || '0' <= currentChar && currentChar < ':'
                    || 'a' <= currentChar && currentChar < '{') {
                minPenalty[2] += 0.6666667f;
            } else if (isLatin1Extended(currentChar)) {
                minPenalty[2] += 2.6666667f;
            } else {
                minPenalty[2] += 1.3333334f;
            }

            // Candidate 3 charges 2/3 for the isShortTextChar set and much more for other
            // characters: 13/3 for codes 128 to 255 and 10/3 otherwise.
            if (isShortTextChar(currentChar)) {
                minPenalty[3] += 0.6666667f;
            } else if (isLatin1Extended(currentChar)) {
                minPenalty[3] += 4.3333335f;
            } else {
                minPenalty[3] += 3.3333333f;
            }

            // Candidate 4 charges 3/4 for codes from space up to '^', 17/4 for codes 128 to 255,
            // and 13/4 otherwise.
            if (' ' <= currentChar && currentChar <= '^') {
                minPenalty[4] += 0.75f;
            } else if (isLatin1Extended(currentChar)) {
                minPenalty[4] += 4.25f;
            } else {
                minPenalty[4] += 3.25f;
            }

            // Candidate 5 costs a flat 1 per character, whatever the character is.
            minPenalty[5] += 1.0f;

            // Only decide once at least four characters have been looked at.
            if (i < 4) {
                continue;
            }

            int[] counts = new int[6];
            byte[] costs = new byte[6];
            // Rounded costs go into counts and tie flags into costs; the returned minimum is not
            // needed because the flags carry it.
            minimumPenaltyIndex(minPenalty, counts, costs);

            int totalCost = 0;
            for(int h = 0; h < 6; h++) {
                totalCost += costs[h];
            }

            // Candidate 0 wins early only if its rounded cost is strictly below all five others; a
            // tie keeps the scan going.
            if (counts[0] < counts[5] && counts[0] < counts[1] && counts[0] < counts[2] && counts[0] < counts[3]
                    && counts[0] < counts[4]) {
                return 0;
            }

            // Leaving the loop returns 5, so a candidate 5 cost below candidate 0's ends the scan
            // with candidate 5.
            if (counts[5] < counts[0]) {
                break;
            }

            // None of candidates 1 to 4 reaches the minimum, so it is held by 0 or 5. Candidate 0
            // did not win strictly above, so 5 is chosen.
            if (costs[1] + costs[2] + costs[3] + costs[4] == 0) {
                return 5;
            }
            // A sole minimum held by candidate 4, 2 or 3 returns that candidate. Any tie keeps
            // reading.
            if (totalCost == 1 && costs[4] > 0) {
                return 4;
            }
            if (totalCost == 1 && costs[2] > 0) {
                return 2;
            }
            if (totalCost == 1 && costs[3] > 0) {
                return 3;
            }
            // Candidate 1 needs a margin of at least one unit over candidates 0, 5, 4 and 2, and
            // must also beat or tie candidate 3.
            int nextCount = counts[1] + 1;
            if (nextCount < counts[0] && nextCount < counts[5] && nextCount < counts[4] && nextCount < counts[2]) {
                if (counts[1] < counts[3]) {
                    return 1;
                }
                // On a tie with candidate 3, the remaining text is scanned. A '\r', '*' or '>'
                // reached before any character outside the isShortTextChar set picks 3. Any such
                // character, or the end of the text, picks 1.
                if (counts[1] == counts[3]) {
                    // The scan starts one past the next unread index, featureStart + i.
                    for (int h = featureStart + i + 1; h < text.length(); h++) {
                        char next = text.charAt(h);
                        if (next == '\r' || next == '*' || next == '>') {
                            return 3;
                        }
                        if (!isShortTextChar(next)) {
                            return 1;
                        }
                    }
                    return 1;
                }
            }
        }
        // Only reached through the break above.
        return 5;
    }

    /**
     * Maps |input| through a piecewise-linear curve given by the points (coeffs[k], corners[k])
     * and then restores the sign of input. coeffs must be sorted ascending for binarySearch, and
     * corners must be at least as long as coeffs.
     */
    public static float interpolateCurve(float input, float[] coeffs, float[] corners) {
        float absInput = Math.abs(input);
        float sign = Math.signum(input);
        // A hit returns corners at that index. A miss returns -(insertion point) - 1.
        int index = Arrays.binarySearch(coeffs, absInput);
        if(index >= 0) {
            return sign * corners[index];
        } else {
            // Turns the miss result into the insertion point; upper is then the index of the lower
            // neighbour. Example: coeffs {1, 2} and |input| 1.5 give binarySearch -2, insertion
            // point 1 and neighbour index 0.
            index += 1;
            index = -index;
            int upper = index - 1;
            // Beyond the last point, the curve continues as a line through the origin with slope
            // lastCorner / lastCoeff. Multiplying by the signed input keeps the sign. A last
            // coefficient of 0 yields 0 to avoid dividing by zero.
            if(upper >= coeffs.length - 1) {
                float lastCoeff = coeffs[coeffs.length - 1];
                float lastCorner = corners[coeffs.length - 1];
                if(lastCoeff != 0.0F) {
                    return lastCorner / lastCoeff * input;
                } else {
                    return 0.0F;
                }
            } else {
                float lowerCoeff, upperCoeff, lowerCorner, upperCorner;
                // Below the first point, the method interpolates between the origin and the first
                // point.
                if(upper == -1) {
                    upperCoeff = coeffs[0];
                    upperCorner = corners[0];
                    lowerCoeff = 0.0f;
                    lowerCorner = 0.0f;
                } else {
                    lowerCoeff = coeffs[upper];
                    upperCoeff = coeffs[index];
                    lowerCorner = corners[upper];
                    upperCorner = corners[index];
                }

                // Equal neighbours give fraction 0 instead of dividing by zero, and the clamp
                // keeps the result between the two corners. Example: coeffs {1, 2}, corners {10,
                // 30} and input -1.5 give fraction 0.5, then 20, then -20.
                float fraction = lowerCoeff != upperCoeff ? (absInput - lowerCoeff) / (upperCoeff - lowerCoeff) : 0.0F;
                fraction = Math.max(0.0F, Math.min(1.0F, fraction));
                return (lowerCorner + (upperCorner - lowerCorner) * fraction) * sign;
            }
        }
    }

    /**
     * Scales the alphaOf component of original by value and writes it back with withAlpha.
     */
    public static final long scaleLongByFraction(float value, long original) {
        // NaN and any fraction of 1 or more return original unchanged. Values below 1, negatives
        // included, go on to scale.
        if(!Float.isNaN(value) && !(value >= 1.0F)) {
            return ArrayExtensionsHelper.withAlpha(ArrayExtensionsHelper.alphaOf(original) * value, original);
        } else {
            return original;
        }
    }

    /**
     * Reads a Parcelable that must be a SavedParcelable; null is passed through.
     */
    public static Parcelable readParcelableCompat(Parcel parcel, ClassLoader loader) {
        // From API 34, the type-checked read is delegated to ManifestReader.readParcelable.
        if(Build.VERSION.SDK_INT >= 34) {
            return ManifestReader.readParcelable(parcel, loader);
        }
        Parcelable parcelable = parcel.readParcelable(loader);
        // Older APIs read without a type check, so the class is checked here and any other type
        // fails with BadParcelableException.
        if(parcelable != null && !SavedParcelable.class.isInstance(parcelable)) {
            throw new BadParcelableException("Parcelable " + parcelable.getClass() + " is not a subclass of required class " + SavedParcelable.class.getName() + " provided in the parameter");
        }
        return parcelable;
    }

    /**
     * Creates one FrameClock per composition slot on the first pass and reuses it afterwards. run
     * is called on every composition, not only when the clock is created.
     */
    public static final FrameClock rememberHolder(String value, Composer composer, int step) {
        Object y = composer.rememberedValue();
        if(y == ComposerSlots.EMPTY) {
            y = new FrameClock();
            composer.updateRememberedValue(y);
        }

        FrameClock holder = (FrameClock)y;
        holder.run(composer, 0);
        return holder;
    }

    /**
     * Draws a badge as a sized, coloured background shape around an optional label. appearance
     * decides between the large shape with padding and a rendered label, or the small, empty
     * shape. In both masks, each parameter holds a 3-bit slot: 4 means changed, 2 means unchanged,
     * and 0 means the composer must check.
     */
    public static final void avatarBadge(LayoutState content, long color, long starOverlap, ContentRenderer appearance, Composer qualifier, int emission, int identityBadge) {
        Composer current = qualifier.startRestartGroup(1428256508);
        int used = emission;
        // Only slots the caller left undetermined are filled in by asking the composer; slots the
        // caller already set are kept.
        if((emission & 6) == 0) {
            used = emission | (current.changed(content) ? 4 : 2);
        }

        if((emission & 48) == 0) {
            used |= current.changed(color) ? 32 : 16;
        }

        // starOverlap is always marked unchanged, because it is recomputed from color in the
        // defaults block.
        if((emission & 384) == 0) {
            used |= 128;
        }

        // Bit 8 of identityBadge means appearance was omitted, so its slot is marked static and
        // appearance is forced to null below.
        int displayBadge = identityBadge & 8;
        if(displayBadge != 0) {
            used |= 3072;
        } else if((emission & 3072) == 0) {
            used |= current.changedInstance(appearance) ? 2048 : 1024;
        }

        // 1171 masks bit 0 and the low bits of all four slots. Equal to 1170 means every slot is
        // unchanged and bit 0 is clear, so the body may be skipped.
        if(current.shouldExecute((used & 1171) != 1170, used & 1)) {
            current.startDefaults();
            // Defaults are recomputed unless bit 0 of emission is set and the stored defaults are
            // still valid; in that case the rest of the defaults group is skipped.
            if((emission & 1) == 0 || current.getDefaultsInvalid()) {
                starOverlap = ColorUtils.resolve(color, current);
                if(displayBadge != 0) {
                    appearance = null;
                }
            } else {
                current.skipToGroupEnd();
            }

            current.endDefaults();
            // A badge with a label uses the large size and shape; one without a label uses the
            // small variants.
            float size = appearance != null ? BadgeDimens.largeSize : BadgeDimens.smallSize;
            ColorFilterHolder colorFilter;
            if(appearance != null) {
                current.startReplaceGroup(-1051012910);
                colorFilter = ColorFactory.remember(BadgeDimens.largeShape, current);
                current.endReplaceGroup();
            } else {
                current.startReplaceGroup(-1050955529);
                colorFilter = ColorFactory.remember(BadgeDimens.smallShape, current);
                current.endReplaceGroup();
            }

            // The background is applied to a square size x size modifier; the optional horizontal
            // padding is chained after it.
            LayoutState first = BackgroundModifiers.background(androidx.compose.foundation.layout.b.a(content, size, size), color, colorFilter);
            LayoutState companion = Modifier2.companion;
            LayoutState modifier = appearance != null ? ThrowableStringKt.padding(companion, 4.0F, 0.0F, 2) : companion;
            first = first.then(modifier);
            RowLayoutPolicy measurePolicy = BoxHelper.measurePolicy(Arrangements.center, LayoutHelper.centerVertically, current, 54);
            int hashCode = current.getCompoundKeyHash();
            LocalValues map = current.getCurrentCompositionLocalMap();
            LayoutState scoped = ScopeFactory.wrapWithScope(first, current);
            DefaultsHolder3.instance.getClass();
            DefaultFactory constructor = ComposeNodes.constructor;

            // A missing applier means the composer cannot attach layout nodes, so the call fails
            // before any node is started.
            if(current.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }

            // The node is created when inserting for the first time and reused on recomposition.
            // Both paths then run the same property setters.
            current.startReusableNode();
            if(current.getInserting()) {
                current.createNode(constructor);
            } else {
                current.useNode();
            }

            NodeUpdater.set(current, measurePolicy, ComposeNodes.setPolicy);
            NodeUpdater.set(current, map, ComposeNodes.setLocalValues);
            NodeSetter setKeyHash = ComposeNodes.setKeyHash;
            // The key hash is written only on insert or when it differs from the stored value, to
            // avoid updating the node needlessly.
            if(current.getInserting() || !StringUtils.isEqualValue(current.rememberedValue(), hashCode)) {
                BuilderUtils.applyKeyHash(hashCode, current, hashCode, setKeyHash);
            }

            NodeUpdater.set(current, scoped, ComposeNodes.setModifier);
            // Each branch opens its own replace group, even the empty one, so the slot table keeps
            // the same shape when appearance toggles between null and non-null.
            if(appearance != null) {
                current.startReplaceGroup(1345815094);
                StorageDirs.renderLabel(starOverlap, ColorPalette.resolveStyle(BadgeDimens.labelStyle, current), LambdaFactory.create(541712501, new BadgeContent(0, appearance), current), current, 384);
                current.endReplaceGroup();
            } else {
                current.startReplaceGroup(1346141834);
                current.endReplaceGroup();
            }

            current.endNode();
        } else {
            current.skipToGroupEnd();
        }

        // A non-null scope means the composer may recompose this call later; the block replays it
        // with the arguments resolved in this pass.
        RestartScope composer = current.endRestartGroup();
        if(composer != null) {
            BadgeRecomposer factory = new BadgeRecomposer(content, color, starOverlap, appearance, emission, identityBadge);
            ((RestartScopeImpl)composer).updateBlock = factory;
        }
    }

    /**
     * True only when the StillCaptureFlashStopRepeatingQuirk is registered and the batch has both
     * an entry whose settings type is 2 and an entry whose AE mode is ON_AUTO_FLASH (2) or
     * ON_ALWAYS_FLASH (3).
     */
    public static final boolean needsFlashStopWorkaround(ArrayList instances) {
        if((StillCaptureFlashStopRepeatingQuirk)QuirkRegistry.getInstance().get(StillCaptureFlashStopRepeatingQuirk.class) != null) {
            boolean hasFlashOn = false;
            boolean flashAeMode = false;
            // The two flags are gathered separately, so a settings match and an AE mode match from
            // different entries still make the result true.
            for (CaptureEntry config : (ArrayList<CaptureEntry>) instances) {
                Setting options = config.settings;
                if(options != null && options.type == 2) {
                    hasFlashOn = true;
                }

                CaptureRequest.Key<Integer> controlMode = CaptureRequest.CONTROL_AE_MODE;
                controlMode.getClass();
                Integer mode = (Integer)config.params.get(controlMode);
                // A missing AE mode counts as neither flash mode and the entry is skipped.
                if((mode == null || mode.intValue() != 2) && (mode == null || mode.intValue() != 3)) {
                    continue;
                }
                flashAeMode = true;
            }
            if(hasFlashOn && flashAeMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays out a parent box holding two tagged children: "anchor", centred and filled by
     * leafScopes, and "badge", at top-start and filled by slotFocusState. Parameter slots are 4/2,
     * 32/16 and 256/128; 147 masks them with bit 0.
     */
    public static final void twoSlotLayout(ModifierState slotFocusState, LayoutState measuredChild, ModifierState leafScopes, Composer binding, int modifier) {
        Composer current = binding.startRestartGroup(-1693825945);
        int emitted = modifier;
        if((modifier & 6) == 0) {
            emitted = modifier | (current.changedInstance(slotFocusState) ? 4 : 2);
        }

        if((modifier & 48) == 0) {
            emitted |= current.changed(measuredChild) ? 32 : 16;
        }

        if((modifier & 384) == 0) {
            emitted |= current.changedInstance(leafScopes) ? 256 : 128;
        }

        if(current.shouldExecute((emitted & 147) != 146, emitted & 1)) {
            // The parent's measure policy is remembered once per slot and never re-keyed.
            Object written = current.rememberedValue();
            if(written == ComposerSlots.EMPTY) {
                written = Placeholder.policy;
                current.updateRememberedValue(written);
            }

            LayoutPolicy policy = (LayoutPolicy)written;
            int hashCode = current.getCompoundKeyHash();
            LocalValues map = current.getCurrentCompositionLocalMap();
            LayoutState scoped = ScopeFactory.wrapWithScope(measuredChild, current);
            DefaultsHolder3.instance.getClass();
            DefaultFactory constructor = ComposeNodes.constructor;

            if(current.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }

            current.startReusableNode();
            if(current.getInserting()) {
                current.createNode(constructor);
            } else {
                current.useNode();
            }

            NodeSetter setPolicy = ComposeNodes.setPolicy;
            NodeUpdater.set(current, policy, setPolicy);
            NodeSetter setLocals = ComposeNodes.setLocalValues;
            NodeUpdater.set(current, map, setLocals);
            NodeSetter setKeyHash = ComposeNodes.setKeyHash;
            if(current.getInserting() || !StringUtils.isEqualValue(current.rememberedValue(), hashCode)) {
                BuilderUtils.applyKeyHash(hashCode, current, hashCode, setKeyHash);
            }

            NodeSetter setModifier = ComposeNodes.setModifier;
            NodeUpdater.set(current, scoped, setModifier);
            Modifier2 anchor = Modifier2.companion;
            LayoutState markedAnchor = StorageDirs.withTag(anchor, "anchor");
            BoxAlignment alignment = LayoutHelper.center;
            // Moves leafScopes' slot (bits 7 to 9) up to bits 10 to 12. Adding 0x36 marks the
            // lower slots as static.
            int surface = emitted << 3 & 0x1c00 | 0x36;

            LayoutPolicy anchorPolicy = MeasureHelper.rememberMeasurePolicy(alignment, false);
            int anchorHash = current.getCompoundKeyHash();
            LocalValues anchorMap = current.getCurrentCompositionLocalMap();
            LayoutState anchorScoped = ScopeFactory.wrapWithScope(markedAnchor, current);

            if(current.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }

            current.startReusableNode();
            if(current.getInserting()) {
                current.createNode(constructor);
            } else {
                current.useNode();
            }

            NodeUpdater.set(current, anchorPolicy, setPolicy);
            NodeUpdater.set(current, anchorMap, setLocals);
            if(current.getInserting() || !StringUtils.isEqualValue(current.rememberedValue(), anchorHash)) {
                BuilderUtils.applyKeyHash(anchorHash, current, anchorHash, setKeyHash);
            }

            NodeUpdater.set(current, anchorScoped, setModifier);
            // Shifts that slot into the second-parameter position of the invoked lambda (bits 4 to
            // 6) and marks the first slot static. Example: leafScopes changed (256) gives 2048
            // after the shift, then 32, then 38.
            Integer maxVariants = surface >> 6 & 0x70 | 6;
            OverscrollModifierFactory scope = OverscrollModifierFactory.INSTANCE;
            leafScopes.invoke(scope, current, maxVariants);
            current.endNode();
            LayoutState leaf = StorageDirs.withTag(anchor, "badge");
            // Moves slotFocusState's slot (bits 1 to 3) to bits 10 to 12, so the same shift-down
            // below lands it in the lambda's second slot.
            surface = emitted << 9 & 0x1c00 | 6;

            LayoutPolicy leafPolicy = MeasureHelper.rememberMeasurePolicy(LayoutHelper.topStart, false);
            int leafHash = current.getCompoundKeyHash();
            LocalValues leafMap = current.getCurrentCompositionLocalMap();
            LayoutState leafScoped = ScopeFactory.wrapWithScope(leaf, current);

            if(current.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }

            current.startReusableNode();
            if(current.getInserting()) {
                current.createNode(constructor);
            } else {
                current.useNode();
            }

            NodeUpdater.set(current, leafPolicy, setPolicy);
            NodeUpdater.set(current, leafMap, setLocals);
            if(current.getInserting() || !StringUtils.isEqualValue(current.rememberedValue(), leafHash)) {
                BuilderUtils.applyKeyHash(leafHash, current, leafHash, setKeyHash);
            }

            NodeUpdater.set(current, leafScoped, setModifier);
            slotFocusState.invoke(scope, current, Integer.valueOf(surface >> 6 & 0x70 | 6));
            current.endNode();
            // Closes the parent box. The anchor and badge nodes were closed earlier, so the three
            // calls pair with the three startReusableNode calls.
            current.endNode();
        } else {
            current.skipToGroupEnd();
        }

        RestartScope candidate = current.endRestartGroup();
        if(candidate != null) {
            // The trailing 2 is passed to the block's constructor together with the arguments.
            InputPatchComposer composer = new InputPatchComposer(slotFocusState, measuredChild, leafScopes, modifier, 2);
            ((RestartScopeImpl)candidate).updateBlock = composer;
        }
    }

    /**
     * Adds to roundedSeconds the elapsed ticks since startNanos, passed through UnitMath.scale
     * with 1000000 and unitsPerSecond and rounded down.
     */
    public static long addScaledDuration(int unitsPerSecond, long roundedSeconds, long input, long startNanos) {
        String clock = UnitMath.label;
        // Masking the difference to 32 bits survives a wrap of a 32-bit counter. Example: start
        // 0xFFFFFFFF and input 5 give a difference of 6, not a large negative number.
        return roundedSeconds + UnitMath.scale(input - startNanos & 0xffffffffL, 1000000L, unitsPerSecond, RoundingMode.DOWN);
    }

    /**
     * Turns a token code into a readable phrase for parse error messages. Codes without their own
     * phrase, 0 and 3 included, become "valid token".
     */
    public static final String describeToken(byte entry) {
        return entry == 1 ? "quotation mark '\"'" : entry == 2 ? "string escape sequence '\\'" : entry == 4 ? "comma ','" : entry == 5 ? "colon ':'" : entry == 6 ? "start of the object '{'" : entry == 7 ? "end of the object '}'" : entry == 8 ? "start of the array '['" : entry == 9 ? "end of the array ']'" : entry == 10 ? "end of the input" : entry == 127 ? "invalid token" : "valid token";
    }

    /**
     * Draws a circular avatar of size value, 40 by default: the initials text when there are
     * initials, otherwise a tinted default icon. When imageUrl is not empty, a circle-cropped
     * remote image is drawn on top in the same box.
     */
    public static final void avatarImage(ContentEntryHolder state, long targetId, float value, Composer composer, int offsetMs, int modifier) {
        StorageKey theme = StorageDirs.defaultSpec;
        BoxAlignment alignment = LayoutHelper.center;
        // state.getClass() throws NullPointerException on a null state before any group is opened.
        state.getClass();
        Composer current = composer.startRestartGroup(-276383091);
        int ordinal = offsetMs;
        if((offsetMs & 6) == 0) {
            ordinal = offsetMs | (current.changedInstance(state) ? 4 : 2);
        }

        if((offsetMs & 48) == 0) {
            ordinal |= current.changed(targetId) ? 32 : 16;
        }

        // Bit 4 of modifier means value was omitted, so its slot is marked static and value
        // becomes 40 below.
        int sizeDefault = modifier & 4;
        if(sizeDefault != 0) {
            ordinal |= 384;
        } else if((offsetMs & 384) == 0) {
            ordinal |= current.changed(value) ? 256 : 128;
        }

        // 147 covers bit 0 and the first three slots; when all are unchanged and the composer is
        // skipping, the whole body is skipped.
        if(((ordinal & 147) == 146) && current.getSkipping()) {
            current.skipToGroupEnd();
        } else {
            if(sizeDefault != 0) {
                value = 40.0F;
            }

            BoxAlignment boxAlignment = LayoutHelper.topStart;

            LayoutPolicy boxPolicy = MeasureHelper.rememberMeasurePolicy(boxAlignment, false);
            int boxHash = Long.hashCode(current.getCompositeKeyHashCode());
            LocalValues boxMap = current.getCurrentCompositionLocalMap();
            Modifier2 alignmentModifier = Modifier2.companion;
            LayoutState outer = ScopeFactory.wrapWithScope(alignmentModifier, current);
            DefaultsHolder3.instance.getClass();
            DefaultFactory creator = ComposeNodes.constructor;

            if(current.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }

            current.startReusableNode();
            if(current.getInserting()) {
                current.createNode(creator);
            } else {
                current.useNode();
            }

            NodeSetter setPolicy = ComposeNodes.setPolicy;
            NodeUpdater.set(current, boxPolicy, setPolicy);
            NodeSetter setLocals = ComposeNodes.setLocalValues;
            NodeUpdater.set(current, boxMap, setLocals);
            Integer boxHashValue = boxHash;
            NodeSetter setKeyHash = ComposeNodes.setKeyHash;
            NodeUpdater.set(current, boxHashValue, setKeyHash);
            NodeAction onAttach = ComposeNodes.onAttach;
            NodeUpdater.run(current, onAttach);
            NodeSetter setModifier = ComposeNodes.setModifier;
            NodeUpdater.set(current, outer, setModifier);
            // The string resource serves as the content description for both the initials text and
            // the image.
            String description = PendingIntentFactory.stringResource(current, R.string.intercom_surveys_sender_image);
            SenderAvatar avatar = (SenderAvatar)state;
            String imageUrl = avatar.imageUrl;
            String initials = avatar.initials;
            // Both fields are required non-null, because their lengths decide which branches run.
            initials.getClass();

            int l = initials.length();
            boolean hasInitials = false;
            if(l > 0) {
                hasInitials = true;
            }

            OverscrollModifierFactory factoryfun = OverscrollModifierFactory.INSTANCE;
            // Distinct replace-group keys for the two branches stop the composer from reusing one
            // branch's slots for the other.
            if(hasInitials) {
                current.startReplaceGroup(-2071598305);
                LayoutState measuredChild = BackgroundModifiers.background(CoroutineScopes.clip(androidx.compose.foundation.layout.b.j(alignmentModifier, value), CircleShapes.circle), targetId, theme);

                LayoutPolicy measurePolicy = MeasureHelper.rememberMeasurePolicy(boxAlignment, false);
                int hashCode = Long.hashCode(current.getCompositeKeyHashCode());
                LocalValues measureMap = current.getCurrentCompositionLocalMap();
                LayoutState measureScoped = ScopeFactory.wrapWithScope(measuredChild, current);

                if(current.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }

                current.startReusableNode();
                if(current.getInserting()) {
                    current.createNode(creator);
                } else {
                    current.useNode();
                }

                NodeUpdater.set(current, measurePolicy, setPolicy);
                NodeUpdater.set(current, measureMap, setLocals);
                NodeHashes.apply(hashCode, current, setKeyHash, current, onAttach);
                NodeUpdater.set(current, measureScoped, setModifier);
                LayoutState aligned = factoryfun.align(alignmentModifier, alignment);
                current.startReplaceGroup(592336280);
                // The semantics lambda is rebuilt only when the description text changes.
                boolean changed = current.changed(description);
                Object rememberedValue = current.rememberedValue();
                if(changed || rememberedValue == ComposerSlots.EMPTY) {
                    rememberedValue = new DescriptionSemantics(description, 3);
                    current.updateRememberedValue(rememberedValue);
                }

                Function1 traversal = (Function1)rememberedValue;
                current.endReplaceGroup();
                TextComponents.text(initials, SemanticsModifiers.semantics(aligned, false, traversal), StreamUtils.toColorLong(targetId), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, current, 0, 0, 262136);
                current.endNode();
                current.endReplaceGroup();
            } else {
                current.startReplaceGroup(-2071004283);
                LayoutState measuredChild = BackgroundModifiers.background(CoroutineScopes.clip(androidx.compose.foundation.layout.b.j(alignmentModifier, value), CircleShapes.circle), targetId, theme);

                LayoutPolicy measurePolicy = MeasureHelper.rememberMeasurePolicy(boxAlignment, false);
                int hashCode = Long.hashCode(current.getCompositeKeyHashCode());
                LocalValues measureMap = current.getCurrentCompositionLocalMap();
                LayoutState measureScoped = ScopeFactory.wrapWithScope(measuredChild, current);

                if(current.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }

                current.startReusableNode();
                if(current.getInserting()) {
                    current.createNode(creator);
                } else {
                    current.useNode();
                }

                NodeUpdater.set(current, measurePolicy, setPolicy);
                NodeUpdater.set(current, measureMap, setLocals);
                NodeHashes.apply(hashCode, current, setKeyHash, current, onAttach);
                NodeUpdater.set(current, measureScoped, setModifier);
                // Without initials, a default avatar drawable is drawn, tinted with the same
                // colour as the background.
                ImageFallbackPainter logo = PainterResources.painterResource(R.drawable.intercom_default_avatar_icon, 0, current);
                LayoutState aligned = factoryfun.align(alignmentModifier, alignment);
                long color = StreamUtils.toColorLong(targetId);
                IntOperationCaller tint = new IntOperationCaller(color, 5);
                ImageViews.image(logo, description, aligned, null, Singletons.alternateOps, 0.0F, tint, current, 24584, 40);
                current.endNode();
                current.endReplaceGroup();
            }

            current.startReplaceGroup(-1313708522);
            imageUrl.getClass();

            // The remote image is added after the fallback, so it paints over the initials or icon
            // once it loads; an empty URL leaves only the fallback.
            if(imageUrl.length() > 0) {
                LocalKey contextKey = AndroidCompositionLocals_androidKt.b;
                ImageLoaderHandle imageLoader = SharedUiUtils.getImageLoader((Context)current.consume(contextKey));
                current.startReplaceableGroup(1750824323);
                ImageSizeCallback request = new ImageSizeCallback((Context)current.consume(contextKey));

                request.data = imageUrl;
                // normalize runs after data is set, before the circle crop and before the request
                // is built.
                request.normalize();
                request.transformations = CollectionsHelper.unmodifiableListCopy(ArrayExtensions.toList(new ImageTransform[] {
                        new CircleCrop()
                }));

                // rememberPainter holds the painter across recompositions for this request and
                // image loader.
                AsyncImagePainter asyncPainter = CioLogger.rememberPainter(request.build(), imageLoader, null, null, current, 124);
                current.endReplaceableGroup();
                ImageViews.image(asyncPainter, description, androidx.compose.foundation.layout.b.j(alignmentModifier, value), null, null, 0.0F, null, current, 0, 120);
            }

            current.endReplaceGroup();
            current.endNode();
        }

        // The block stores offsetMs and modifier unchanged, so the replayed call resolves the same
        // defaults again.
        RestartScope next = current.endRestartGroup();
        if(next != null) {
            AvatarImageRecomposer block = new AvatarImageRecomposer(state, targetId, value, offsetMs, modifier);
            ((RestartScopeImpl)next).updateBlock = block;
        }
    }

    /**
     * Fills the given modifier with a box whose content is a VideoPreviewContent built from the
     * current Context, the uri, an image scaling and a visibility flag. Slots are 4/2, 32/16,
     * 256/128 and 2048/1024.
     */
    public static final void uriPreview(LayoutState modifier, Uri uri, boolean visible, ImageScaling alignment, Composer composer, int base, int identity) {
        Composer current = composer.startRestartGroup(-290699575);
        int used = base;
        if((base & 6) == 0) {
            used = base | (current.changed(modifier) ? 4 : 2);
        }

        if((base & 48) == 0) {
            used |= current.changedInstance(uri) ? 32 : 16;
        }

        // Bit 4 of identity means visible was omitted, which resolves to true; bit 8 means
        // alignment was omitted, which resolves to Singletons.defaultOps.
        int visibleDefault = identity & 4;
        if(visibleDefault != 0) {
            used |= 384;
        } else if((base & 384) == 0) {
            used |= current.changed(visible) ? 256 : 128;
        }

        ImageScaling candidate = alignment;
        int defaultImageAlignment = identity & 8;
        if(defaultImageAlignment != 0) {
            used |= 3072;
        } else if((base & 3072) == 0) {
            used |= current.changed(alignment) ? 2048 : 1024;
        }

        // 1171 masks all four slots and bit 0; 1170 means all are unchanged and composition can be
        // skipped.
        if(((used & 1171) == 1170) && current.getSkipping()) {
            current.skipToGroupEnd();
        } else {
            if(visibleDefault != 0) {
                visible = true;
            }

            if(defaultImageAlignment != 0) {
                candidate = Singletons.defaultOps;
            }

            Context context = (Context)current.consume(AndroidCompositionLocals_androidKt.b);

            // The fill element is chained after the caller's modifier, so the caller's constraints
            // and padding take effect first.
            LayoutState boxed = modifier.then(androidx.compose.foundation.layout.b.c);
            VideoPreviewContent preview = new VideoPreviewContent(context, uri, candidate, visible);

            ImageViews.constrainedBox(boxed, null, false, LambdaFactory.create(-561669217, preview, current), current, 3072, 6);
        }

        RestartScope observer = current.endRestartGroup();
        if(observer != null) {
            // The block captures the resolved scaling, candidate, not the raw argument; on replay
            // the alignment bit in identity still applies.
            UriPreviewRecomposer block = new UriPreviewRecomposer(modifier, uri, visible, candidate, base, identity, 2);
            ((RestartScopeImpl)observer).updateBlock = block;
        }
    }

    /**
     * Wraps content in a remembered, updated state and renders a ContainerContent lambda built
     * from requester, scope, initial and that state.
     */
    public static final void animatedContainer(Function0 content, LayoutState scope, ScopeHolder requester, AnimatedTargetHolder initial, Composer modifier, int measurements) {
        Composer current = modifier.startRestartGroup(1055276397);
        // Every slot is computed here, without reading the caller's undetermined bits, so the
        // composer always checks all four arguments.
        int used = (current.changedInstance(content) ? 4 : 2) | measurements | (current.changed(scope) ? 32 : 16)
                | (current.changed(requester) ? 256 : 128) | (current.changed(initial) ? 2048 : 1024);

        if(current.shouldExecute((used & 1171) != 1170, used & 1)) {
            BooleanState pulsing = AnimateRunner.rememberUpdated(content, current);
            LambdaFactory.render(6, LambdaFactory.create(-933153643, new ContainerContent(requester, scope, initial, pulsing, 0), current), current);
        } else {
            current.skipToGroupEnd();
        }

        RestartScope temp = current.endRestartGroup();
        if(temp != null) {
            ContainerRecomposer next = new ContainerRecomposer(content, scope, requester, initial, measurements);
            ((RestartScopeImpl)temp).updateBlock = next;
        }
    }

    /**
     * Loads the media item asynchronously and shows a progress indicator, an error view or a URI
     * preview depending on the load state. Only the mediaItem slot (32/16) and the implicit
     * modifier slot (4/2) are tracked; 19 masks them with bit 0.
     */
    public static final void attachmentPreview(MediaItem mediaItem, Composer composer, int scrollState) {
        Composer composer2 = composer.startRestartGroup(-2135159466);
        Modifier2 companion = Modifier2.companion;
        int scrollState2;
        if ((scrollState & 6) == 0) {
            scrollState2 = (composer2.changed(companion) ? 4 : 2) | scrollState;
        } else {
            scrollState2 = scrollState;
        }
        if ((scrollState & 48) == 0) {
            scrollState2 |= composer2.changedInstance(mediaItem) ? 32 : 16;
        }
        if ((scrollState2 & 19) == 18 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            composer2.startReplaceGroup(-782364509);
            Context context = (Context) composer2.consume(AndroidCompositionLocals_androidKt.b);
            composer2.startReplaceGroup(1470596779);
            // The loader lambda is rebuilt whenever the Context or the media item changes, so a
            // new item never reuses a loader bound to the old one.
            boolean changed = composer2.changedInstance(context) | composer2.changedInstance(mediaItem);
            Object loader = composer2.rememberedValue();
            EmptySlot empty = ComposerSlots.EMPTY;
            if (changed || loader == empty) {
                loader = new SuspendTaskLambda(context, mediaItem, null, 2);
                composer2.updateRememberedValue(loader);
            }
            Function2 function2 = (Function2) loader;
            composer2.endReplaceGroup();
            // The load state starts as LoadStateLoading and is remembered once; the effect below
            // is given both the loader and this state holder.
            Object stateHolder = composer2.rememberedValue();
            if (stateHolder == empty) {
                stateHolder = AnimateRunner.stateOf(LoadStateLoading.INSTANCE);
                composer2.updateRememberedValue(stateHolder);
            }
            BooleanState booleanState = (BooleanState) stateHolder;
            boolean loaderChanged = composer2.changedInstance(function2);
            Object effect = composer2.rememberedValue();
            if (loaderChanged || effect == empty) {
                effect = new LoadEffect(function2, booleanState, null, 1);
                composer2.updateRememberedValue(effect);
            }
            // The launched effect is keyed on mediaItem, so changing the item cancels the running
            // effect and starts a new one.
            Effects.launched(composer2, mediaItem, (Function2) effect);
            composer2.endReplaceGroup();
            // Reading the state here makes the composition depend on it, so a state change
            // triggers recomposition and the branch below is chosen again.
            LoadState loadState = (LoadState) booleanState.getValue();
            if (loadState instanceof LoadStateLoading) {
                composer2.startReplaceGroup(1377056057);
                FillElement fill = androidx.compose.foundation.layout.b.c;
                LayoutPolicy rememberMeasurePolicy = MeasureHelper.rememberMeasurePolicy(LayoutHelper.center, false);
                int keyHash = Long.hashCode(composer2.getCompositeKeyHashCode());
                LocalValues localValues = composer2.getCurrentCompositionLocalMap();
                LayoutState modifier = ScopeFactory.wrapWithScope(fill, composer2);
                DefaultsHolder3.instance.getClass();
                DefaultFactory defaultFactory = ComposeNodes.constructor;
                if (composer2.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                composer2.startReusableNode();
                if (composer2.getInserting()) {
                    composer2.createNode(defaultFactory);
                } else {
                    composer2.useNode();
                }
                NodeUpdater.set(composer2, rememberMeasurePolicy, ComposeNodes.setPolicy);
                NodeUpdater.set(composer2, localValues, ComposeNodes.setLocalValues);
                NodeUpdater.set(composer2, keyHash, ComposeNodes.setKeyHash);
                NodeUpdater.run(composer2, ComposeNodes.onAttach);
                NodeUpdater.set(composer2, modifier, ComposeNodes.setModifier);
                composer2.startReplaceGroup(159743073);
                ThemeSpec themeSpec = (ThemeSpec) composer2.consume(ThemeSpecKey.local);
                composer2.endReplaceGroup();
                // The indicator takes its colour from the theme spec provided by the composition.
                ProgressIndicator.show(null, themeSpec.color, 0.0f, 0L, 0, 0.0f, composer2, 0, 61);
                composer2.endNode();
                composer2.endReplaceGroup();
            } else if (loadState instanceof LoadStateError) {
                composer2.startReplaceGroup(1377341164);
                FillElement fill = androidx.compose.foundation.layout.b.c;
                composer2.startReplaceGroup(2122643153);
                // The error handler is recreated when the error state object changes, so it always
                // refers to the current error.
                boolean stateChanged = composer2.changed(loadState);
                Object errorHandler = composer2.rememberedValue();
                if (stateChanged || errorHandler == empty) {
                    errorHandler = new EventHandler(7, (LoadStateError) loadState);
                    composer2.updateRememberedValue(errorHandler);
                }
                Function1 function1 = (Function1) errorHandler;
                composer2.endReplaceGroup();
                VectorUtils.render(fill, null, null, null, null, null, false, null, function1, composer2, 0, 510);
                composer2.endReplaceGroup();
            } else {
                // Any state other than Loading, Error or Empty is rejected with an exception
                // instead of drawing nothing.
                if (!(loadState instanceof LoadStateEmpty)) {
                    throw ComposeErrors.unexpected(composer2, 2122628989);
                }
                composer2.startReplaceGroup(1377899102);
                // Forwards only the modifier slot (& 14) and passes 12 so that both visible and
                // alignment use their defaults.
                uriPreview(companion, mediaItem.uri, false, null, composer2, scrollState2 & 14, 12);
                composer2.endReplaceGroup();
            }
        }
        RestartScope recomposeScope = composer2.endRestartGroup();
        if (recomposeScope != null) {
            MediaPreviewBlock block = new MediaPreviewBlock(mediaItem, scrollState);
            ((RestartScopeImpl) recomposeScope).updateBlock = block;
        }
    }

    /**
     * Routes a media item to a preview by MIME type prefix: "image" goes to
     * ImageAttachment.preview, "video" or "audio" to videoPreview, "application/pdf" to
     * attachmentPreview, and anything else to uriPreview. The slots are 32/16, 256/128 and
     * 2048/1024, so the first slot is unused.
     */
    public static final void mediaPreview(MediaItem mediaItem, boolean active, Function1 function1, Composer composer, int changedFlags) {
        mediaItem.getClass();
        Composer composer2 = composer.startRestartGroup(-1870915791);
        int dirty = (composer2.changedInstance(mediaItem) ? 32 : 16) | changedFlags | (composer2.changed(active) ? 256 : 128)
                | (composer2.changedInstance(function1) ? 2048 : 1024);
        // 1171 covers bit 0 and all four slots, including the unused first one, which stays 0.
        if ((dirty & 1171) == 1170 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            Context context = (Context) composer2.consume(AndroidCompositionLocals_androidKt.b);
            composer2.startReplaceGroup(177791733);
            boolean supported = UriValidator.isSupported(mediaItem);
            Modifier2 companion = Modifier2.companion;
            // Unsupported items show an empty-URI preview and return at once, so this path has to
            // close its group and register its own restart block before returning.
            if (!supported) {
                Uri empty = Uri.EMPTY;
                empty.getClass();
                uriPreview(companion, empty, false, null, composer2, 6, 12);
                composer2.endReplaceGroup();
                RestartScope recomposeScope = composer2.endRestartGroup();
                if (recomposeScope != null) {
                    MediaPreviewRecomposer block = new MediaPreviewRecomposer(mediaItem, active, function1, changedFlags, 0);
                    ((RestartScopeImpl) recomposeScope).updateBlock = block;
                    return;
                }
                return;
            }
            composer2.endReplaceGroup();
            Uri uri = mediaItem.uri;
            String mimeType = mediaItem.getMimeType(context);
            mimeType.getClass();
            // The image check runs first, so an item whose MIME type starts with "image" never
            // reaches the other branches.
            if (StringSplitter.startsWith(mimeType, "image", false)) {
                composer2.startReplaceGroup(1216798792);
                // dirty & 8190 forwards bits 1 to 12, which are every parameter slot without the
                // force bit.
                ImageAttachment.preview(companion, mediaItem, active, function1, composer2, dirty & 8190);
                composer2.endReplaceGroup();
            } else if (!StringSplitter.startsWith(mimeType, "video", false) && !StringSplitter.startsWith(mimeType, "audio", false)) {
                if (StringSplitter.startsWith(mimeType, "application/pdf", false)) {
                    composer2.startReplaceGroup(1217154424);
                    // dirty & 126 forwards the first two slots, which includes the mediaItem slot
                    // attachmentPreview reads at 32/16.
                    attachmentPreview(mediaItem, composer2, dirty & 126);
                    composer2.endReplaceGroup();
                } else {
                    composer2.startReplaceGroup(1217239829);
                    uriPreview(companion, uri, false, null, composer2, 6, 12);
                    composer2.endReplaceGroup();
                }
            } else {
                composer2.startReplaceGroup(1217058169);
                videoPreview(uri, composer2, 6);
                composer2.endReplaceGroup();
            }
        }
        RestartScope recomposeScope2 = composer2.endRestartGroup();
        if (recomposeScope2 != null) {
            MediaPreviewRecomposer block = new MediaPreviewRecomposer(mediaItem, active, function1, changedFlags, 1);
            ((RestartScopeImpl) recomposeScope2).updateBlock = block;
        }
    }

    /**
     * Shows an image loaded with the shared image loader when the MIME type starts with image,
     * video or application/pdf. Any other type, or an unsupported item, falls back to uriPreview.
     * Bit 2 of defaultFlags means alignment was omitted.
     */
    public static final void imagePreview(LayoutState modifier, ImageScaling alignment, MediaItem mediaItem, Composer composer, int changedFlags, int defaultFlags) {
        mediaItem.getClass();
        Composer ordinal = composer.startRestartGroup(-939708445);
        int startLine = changedFlags;
        if ((changedFlags & 6) == 0) {
            startLine = changedFlags | (ordinal.changed(modifier) ? 4 : 2);
        }
        int alignmentDefault = defaultFlags & 2;
        if (alignmentDefault != 0) {
            startLine |= 48;
        } else if ((changedFlags & 48) == 0) {
            startLine |= ordinal.changed(alignment) ? 32 : 16;
        }
        if ((changedFlags & 384) == 0) {
            startLine |= ordinal.changedInstance(mediaItem) ? 256 : 128;
        }
        ImageScaling scaling;
        // 147 masks bit 0 and the three slots. When skipped, scaling keeps the raw argument for
        // the restart block.
        if ((startLine & 147) == 146 && ordinal.getSkipping()) {
            ordinal.skipToGroupEnd();
            scaling = alignment;
        } else {
            scaling = alignmentDefault != 0 ? Singletons.defaultOps : alignment;
            LocalKey holder = AndroidCompositionLocals_androidKt.b;
            Context context = (Context) ordinal.consume(holder);
            ordinal.startReplaceGroup(-701006755);
            if (!UriValidator.isSupported(mediaItem)) {
                Uri empty = Uri.EMPTY;
                empty.getClass();
                // Forwards the modifier slot (& 14), marks visible static (384) and moves the
                // alignment slot from bits 4 to 6 to uriPreview's fourth slot (<< 6 & 7168).
                // Example: flags 36 become 4 | 384 | 2048 = 2436.
                uriPreview(modifier, empty, false, scaling, ordinal, (startLine & 14) | 384 | ((startLine << 6) & 7168), 0);
                ordinal.endReplaceGroup();
                RestartScope newValue = ordinal.endRestartGroup();
                if (newValue != null) {
                    ImagePreviewRecomposer block = new ImagePreviewRecomposer(modifier, scaling, mediaItem, changedFlags, defaultFlags, 0);
                    ((RestartScopeImpl) newValue).updateBlock = block;
                    return;
                }
                return;
            }
            ordinal.endReplaceGroup();
            String mimeType = mediaItem.getMimeType(context);
            mimeType.getClass();
            // Video and PDF items are also passed to the image loader, with "Image" as their
            // content description.
            if (!StringSplitter.startsWith(mimeType, "image", false) && !StringSplitter.startsWith(mimeType, "video", false) && !StringSplitter.startsWith(mimeType, "application/pdf", false)) {
                ordinal.startReplaceGroup(-255687079);
                uriPreview(modifier, mediaItem.uri, false, scaling, ordinal, (startLine & 14) | 384 | ((startLine << 6) & 7168), 0);
                ordinal.endReplaceGroup();
            } else {
                ordinal.startReplaceGroup(-256080252);
                LayoutState filled = modifier.then(androidx.compose.foundation.layout.b.c);
                ImageLoaderHandle imageLoader = SharedUiUtils.getImageLoader(context);
                ImageSizeCallback request = new ImageSizeCallback((Context) ordinal.consume(holder));
                request.data = mediaItem.uri;
                request.normalize();
                // (startLine << 18) & 0x1c00000 moves the alignment slot into the position
                // AsyncImages.show reads for scaling.
                AsyncImages.show(request.build(), "Image", imageLoader, filled, null, scaling, null, ordinal, ((startLine << 18) & 0x1c00000) | 0x30, 8048);
                ordinal.endReplaceGroup();
            }
        }
        RestartScope newValue2 = ordinal.endRestartGroup();
        if (newValue2 != null) {
            ImagePreviewRecomposer block = new ImagePreviewRecomposer(modifier, scaling, mediaItem, changedFlags, defaultFlags, 1);
            ((RestartScopeImpl) newValue2).updateBlock = block;
        }
    }

    /**
     * Builds a media player for uri, shows it in an embedded Android view, and ties its disposal
     * to this composition. Slots are 4/2 for the implicit modifier and 32/16 for uri; 19 masks
     * them with bit 0.
     */
    public static final void videoPreview(Uri uri, Composer composer, int changedFlags) {
        Composer current = composer.startRestartGroup(554501913);
        Modifier2 companion = Modifier2.companion;
        int imageUri = changedFlags;
        if ((changedFlags & 6) == 0) {
            imageUri = changedFlags | (current.changed(companion) ? 4 : 2);
        }

        if ((changedFlags & 48) == 0) {
            imageUri |= current.changedInstance(uri) ? 32 : 16;
        }

        if ((imageUri & 19) == 18 && current.getSkipping()) {
            current.skipToGroupEnd();
        } else {
            Context context = (Context) current.consume(AndroidCompositionLocals_androidKt.b);
            // The lifecycle owner is held in an updated state, so the dispose block always sees
            // the current owner.
            BooleanState booleanState = AnimateRunner.rememberUpdated(current.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()), current);
            int defaultValue = PlaybackItem.defaultValue;
            ClipConfigBuilder clipBuilder = new ClipConfigBuilder();
            new DrmConfigBuilder();
            List list = Collections.EMPTY_LIST;
            ImmutableItems emptyItems = ItemLists.empty;
            PlaybackDefaults none = PlaybackDefaults.none;
            LiveConfigBuilder liveBuilder = new LiveConfigBuilder();
            RequestInfo requestInfo = RequestInfo.EMPTY;
            LocalPlaybackConfig localConfig;
            if (uri != null) {
                localConfig = new LocalPlaybackConfig(uri, null, null, list, none, null, -9223372036854775807L);
            } else {
                localConfig = null;
            }
            // The item first gets an empty ID; buildUpon then replaces the ID with the decimal
            // string of uri's hash code and sets the uri.
            PlaybackItemBuilder builder = new PlaybackItem("", new ClipProperties(clipBuilder), localConfig, new LiveConfig(liveBuilder), PlaybackMetadata.EMPTY, requestInfo).buildUpon();
            String valueOf = String.valueOf(uri.hashCode());
            valueOf.getClass();
            builder.mediaId = valueOf;
            builder.uri = uri;
            PlaybackItem item = builder.build();
            // A new player is built, given the item and prepared only when the Context or uri
            // changes. Otherwise the remembered player is reused, with its playback position
            // intact.
            boolean sourceChanged = current.changedInstance(context) | current.changedInstance(uri);
            Object rememberedPlayer = current.rememberedValue();
            if (sourceChanged || rememberedPlayer == ComposerSlots.EMPTY) {
                VideoPlayer created = new PlayerBuilder(context).build();
                created.setItem(item);
                created.prepare();
                rememberedPlayer = created;
                current.updateRememberedValue(rememberedPlayer);
            }
            VideoPlayer player = (VideoPlayer) rememberedPlayer;
            current.startReplaceGroup(-1887714643);
            // The view factory is rebuilt only when the player instance changes, so the embedded
            // view stays bound to the current player.
            boolean playerChanged = current.changedInstance(player);
            Object viewFactory = current.rememberedValue();
            EmptySlot empty = ComposerSlots.EMPTY;
            if (playerChanged || viewFactory == empty) {
                viewFactory = new EventHandler(6, player);
                current.updateRememberedValue(viewFactory);
            }
            Function1 function = (Function1) viewFactory;
            current.endReplaceGroup();
            // (imageUri << 3) & 112 moves the modifier slot into the position AndroidViewHost.show
            // reads for it.
            AndroidViewHost.show(function, companion, null, current, (imageUri << 3) & 112, 4);
            current.startReplaceGroup(-1887706354);
            boolean changed = current.changedInstance(player) | current.changed(booleanState);
            Object cause = current.rememberedValue();
            if (changed || cause == empty) {
                cause = new ContentDisposeBlock(16, player, booleanState);
                current.updateRememberedValue(cause);
            }
            Function1 disposeBlock = (Function1) cause;
            current.endReplaceGroup();
            // The disposable effect is keyed on the player, so its cleanup runs when a new player
            // replaces the old one or when this call leaves the composition.
            Effects.disposable(player, disposeBlock, current);
        }

        RestartScope next = current.endRestartGroup();
        if (next != null) {
            MediaPreviewBlock block = new MediaPreviewBlock(changedFlags, uri);
            ((RestartScopeImpl) next).updateBlock = block;
        }
    }

    /**
     * Float version of animateValue. Bit 8 of modifier means the label was omitted, so
     * "FloatAnimation" is used. The caller's count bits are moved up by three before being passed
     * on.
     */
    public static final ContentLayout animateFloat(FrameClock start, float initial, float animation, AnimationSpecHolder material, String snapshot, Composer span, int count, int modifier) {
        String label = (modifier & 8) != 0 ? "FloatAnimation" : snapshot;
        return animateValue(start, Float.valueOf(initial), Float.valueOf(animation), SharedUiUtils.floatConverter, material, label, span, 0x81B8 | (count << 3 & 0x70000));
    }

    /**
     * Returns one remembered ContentLayout per call site and keeps it in step with initial,
     * animation and color through a side effect. A disposable effect keyed on the layout is
     * installed with a ContentLambda built from start and the layout.
     */
    public static final ContentLayout animateValue(FrameClock start, Object initial, Object animation, AnimationHolder properties, AnimationSpecHolder color, String width, Composer cached, int key) {
        Composer composer = cached;
        // The layout is created once, using the first arguments; later values only arrive through
        // the side effect below.
        Object state = composer.rememberedValue();
        EmptySlot empty = ComposerSlots.EMPTY;
        if (state == empty) {
            ContentLayout created = new ContentLayout(start, initial, animation, properties, color);
            composer.updateRememberedValue(created);
            state = created;
        }
        ContentLayout owner = (ContentLayout) state;
        // For each of initial, animation and color: if the caller's bits for that slot are
        // undetermined, the composer is asked; if they already say changed, it counts as changed.
        // Any change triggers a rebuild of the effect.
        int changed = ((key & 0x70 ^ 0x30) > 32 && composer.changedInstance(initial) || (key & 0x30) == 32 ? 1 : 0)
                | ((key & 0x380 ^ 0x180) > 256 && composer.changedInstance(animation) || (key & 0x180) == 256 ? 1 : 0)
                | ((0xe000 & key ^ 0x6000) > 16384 && composer.changedInstance(color) || (key & 0x6000) == 16384 ? 1 : 0);
        Object effect = composer.rememberedValue();
        if (changed != 0 || effect == empty) {
            ContentSideEffect reaction = new ContentSideEffect(initial, owner, animation, color, 4);
            composer.updateRememberedValue(reaction);
            effect = reaction;
        }
        // recordSideEffect runs the lambda after the composition is applied, not while composing.
        composer.recordSideEffect((Function0) effect);
        boolean startChanged = composer.changedInstance(start);
        Object disposer = composer.rememberedValue();
        // The disposer is recreated when start changes, so disposal always refers to the current
        // start object.
        if (startChanged || disposer == empty) {
            disposer = new ContentLambda(10, start, owner);
            composer.updateRememberedValue(disposer);
        }
        Effects.disposable(owner, (Function1) disposer, composer);
        return owner;
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null receiver never equals a non-null
     * parameter.
     */
    public static boolean safeEquals(Object receiver, Object parameter) {
        if(receiver == null) {
            return parameter == null;
        }
        return receiver.equals(parameter);
    }

    /**
     * Builds a descriptor of kind StructureKinds.CLASS with the elements added by builderAction.
     * The element count is read after the action runs, so every element it adds is counted.
     */
    public static final SerializerDescriptor buildSerialDescriptor(String serialName, SerialDescriptor[] typeParameters, Function1 builderAction) {
        SerializerDescriptor descriptor;
        // Blank names are sent to Requirements.fail instead of building a descriptor.
        if(!StringSplitter.isBlank(serialName)) {
            DescriptorBuilder builder = new DescriptorBuilder(serialName);
            builderAction.invoke(builder);
            descriptor = new SerializerDescriptor(serialName, StructureKinds.CLASS, builder.elementDescriptors.size(), ArrayExtensions.toList(typeParameters), builder);
        } else {
            Requirements.fail("Blank serial names are prohibited");
            descriptor = null;
        }

        return descriptor;
    }

    /**
     * Same as buildSerialDescriptor, but takes any kind except CLASS; CLASS is sent to
     * Requirements.fail with a pointer to the class builder.
     */
    public static final SerializerDescriptor buildDescriptorWithKind(String serialName, NotificationBuilderFactory kind, SerialDescriptor[] typeParameters, Function1 builderAction) {
        SerializerDescriptor descriptor;
        if(!StringSplitter.isBlank(serialName)) {
            if(!kind.equals(StructureKinds.CLASS)) {
                DescriptorBuilder builder = new DescriptorBuilder(serialName);
                builderAction.invoke(builder);
                descriptor = new SerializerDescriptor(serialName, kind, builder.elementDescriptors.size(), ArrayExtensions.toList(typeParameters), builder);
            } else {
                Requirements.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                descriptor = null;
            }
        } else {
            Requirements.fail("Blank serial names are prohibited");
            descriptor = null;
        }

        return descriptor;
    }

    /**
     * Same checks as buildDescriptorWithKind, but no builder action is taken.
     */
    public static SerializerDescriptor createSerialDescriptor(String serialName, NotificationBuilderFactory kind, SerialDescriptor[] typeParameters) {
        SerializerDescriptor descriptor;
        if(!StringSplitter.isBlank(serialName)) {
            if(!kind.equals(StructureKinds.CLASS)) {
                DescriptorBuilder builder = new DescriptorBuilder(serialName);
                Unit unit = Unit.INSTANCE;
                // No action touches the builder before its element count is read.
                descriptor = new SerializerDescriptor(serialName, kind, builder.elementDescriptors.size(), ArrayExtensions.toList(typeParameters), builder);
            } else {
                Requirements.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                descriptor = null;
            }
        } else {
            Requirements.fail("Blank serial names are prohibited");
            descriptor = null;
        }

        return descriptor;
    }

    /**
     * Tells whether scrolling has finished.
     */
    public static final boolean isFinished(ScrollStatus component) {
        component.getClass();
        boolean endReached = component.endReached;
        // In reverse mode, reaching the end is not enough: nested scrolling at the end must also
        // be inactive.
        if(component.reverse) {
            return endReached && !component.endNestedScrolling;
        } else {
            return endReached;
        }
    }

    /**
     * Looks up a character's flag byte in ScalarUtils.flags; codes of '~' (126) and above always
     * give 0.
     */
    public static final byte lookupCharFlag(char ch) {
        byte local = 0;
        // The bound keeps the index within the table, so ScalarUtils.flags must have at least 126
        // entries.
        if(ch < '~') {
            local = ScalarUtils.flags[ch];
        }

        return local;
    }

    /**
     * Each long packs two floats: the high 32 bits hold the first and the low 32 bits the second.
     * The method returns the smaller of the two per-axis ratios of x to scale.
     */
    public static final float minScaleRatio(long scale, long x) {
        float height = Float.intBitsToFloat((int)(x >> 32));
        float width = Float.intBitsToFloat((int)(x & 0xFFFFFFFFL));
        float scaleX = Float.intBitsToFloat((int)(scale >> 32));
        float scaleY = Float.intBitsToFloat((int)(scale & 0xFFFFFFFFL));
        // Example: x packs (200, 100) and scale packs (2, 4), so the ratios are 100 and 25 and the
        // result is 25. A zero scale component gives Infinity or NaN by float rules.
        return Math.min(height / scaleX, width / scaleY);
    }

    /**
     * Returns the single SharedInstanceCache registered for instanceId, creating it on first use.
     */
    public static SharedInstanceCache getOrCreate(InstanceKey instanceKey, String instanceId) {
        HashMap registry = SharedInstanceCache.instances;
        // Lookup and insertion happen under one lock on the registry, so two threads cannot both
        // create an entry for the same ID.
        synchronized(registry) {
            Object value = registry.get(instanceId);
            SharedInstanceCache cache;
            if(value == null) {
                cache = new SharedInstanceCache(instanceKey, instanceId);
                registry.put(instanceId, cache);
            } else {
                cache = (SharedInstanceCache)value;
            }

            // An ID already registered with a different key fails instead of handing out a cache
            // built for another key.
            if(!cache.key.equals(instanceKey)) {
                throw new IllegalStateException("Check failed.");
            } else {
                return cache;
            }
        }
    }

    /**
     * Reads tagged fields until tag 0. Fields 1 and 2 are varints kept as height and width; 4, 6
     * and 8 are length-delimited strings; 3, 5 and 7 are varints read only to move past them.
     * Missing fields keep their zero or empty defaults.
     */
    public static ProtoHeader parseHeader(ProtoReader stream) throws IOException {
        long height = 0L;
        long width = 0L;
        String scaled = "";
        String monotonic = "";
        String combined = "";

        while(true) {
            int cached = stream.readTag();
            if(cached == 0) {
                return new ProtoHeader(height, width, scaled, monotonic, combined);
            }

            // The field number is the tag shifted right by three and the wire type is its low
            // three bits. Example: tag 34 is field 4 with wire type 2.
            int result = cached >>> 3;
            int size = cached & 7;

            switch(result) {
                case 1: {
                    // checkWireType rejects a field that arrives with a different wire type than
                    // expected.
                    ProtoReader.checkWireType(result, 0, size);
                    height = stream.readLong();
                    break;
                }
                case 2: {
                    ProtoReader.checkWireType(result, 0, size);
                    width = stream.readLong();
                    break;
                }
                case 3: {
                    ProtoReader.checkWireType(result, 0, size);
                    stream.readLong();
                    break;
                }
                case 4: {
                    ProtoReader.checkWireType(result, 2, size);
                    scaled = stream.readString();
                    break;
                }
                case 5: {
                    ProtoReader.checkWireType(result, 0, size);
                    stream.readLong();
                    break;
                }
                case 6: {
                    ProtoReader.checkWireType(result, 2, size);
                    monotonic = stream.readString();
                    break;
                }
                case 7: {
                    ProtoReader.checkWireType(result, 0, size);
                    stream.readLong();
                    break;
                }
                case 8: {
                    ProtoReader.checkWireType(result, 2, size);
                    combined = stream.readString();
                    break;
                }
                // Unknown fields are skipped by wire type, so newer writers can add fields without
                // breaking this reader.
                default: {
                    stream.skip(size);
                }
            }
        }
    }

    /**
     * Reads every field, nested ones included, only to advance the stream. The returned
     * ProtoPayload is built from the constant 3 alone, so it never depends on the content read.
     */
    public static ProtoPayload parseEntries(ProtoReader stream) throws IOException {
        while(true) {
            int cached = stream.readTag();
            if(cached == 0) {
                return new ProtoPayload(3);
            }

            int result = cached >>> 3;
            int size = cached & 7;
            if(result != 1) {
                if(result != 2) {
                    if(result != 3) {
                        if(result != 4) {
                            if(result != 6) {
                                stream.skip(size);
                            } else {
                                ProtoReader.checkWireType(result, 2, size);
                                // Field 6 holds a nested message whose field 1 byte values are
                                // read and discarded; its other fields are skipped.
                                ProtoReader source = stream.readEmbedded();

                                while(true) {
                                    int key = source.readTag();
                                    if(key == 0) {
                                        break;
                                    }

                                    int data = key >>> 3;
                                    int cached2 = key & 7;
                                    if(data != 1) {
                                        source.skip(cached2);
                                    } else {
                                        ProtoReader.checkWireType(data, 2, cached2);
                                        source.readBytes();
                                    }
                                }
                            }
                        } else {
                            ProtoReader.checkWireType(result, 2, size);
                            stream.readBytes();
                        }
                    } else {
                        ProtoReader.checkWireType(result, 0, size);
                        stream.readLong();
                    }
                } else {
                    ProtoReader.checkWireType(result, 2, size);
                    stream.readString();
                }
            } else {
                ProtoReader.checkWireType(result, 2, size);
                stream.readString();
            }
        }
    }

    /**
     * Reads one map entry: field 1 is the int key and field 2 the value message. The pair is
     * stored in destination once the stream ends, so the two fields may come in either order.
     */
    public static void parseMap(ProtoReader stream, HashMap destination) throws IOException {
        // When field 2 appears more than once, each occurrence replaces entry, so only the last
        // value is kept.
        ProtoGroupData entry = null;
        int cached = 0;

        while(true) {
            int st = stream.readTag();
            if(st == 0) {
                break;
            }

            int field = st >>> 3;
            int wireType = st & 7;
            if(field != 1) {
                if(field != 2) {
                    stream.skip(wireType);
                    continue;
                }
                ProtoReader.checkWireType(field, 2, wireType);
                ProtoReader source = stream.readEmbedded();
                ArrayList timedValues = new ArrayList<>();
                ArrayList specs = new ArrayList<>();
                ArrayList groups = new ArrayList<>();
                ArrayList headers = new ArrayList<>();
                ArrayList payloads = new ArrayList<>();

                // The value message's fields are gathered here: 1 is an int, 2 a string, 3 a
                // nested timed value, 4 headers, 5 payloads, and 7 and 9 strings added to specs
                // and groups. Fields 6 and 8 are read and discarded.
                int result = 0;
                String curr = "";
                while(true) {
                    int key = source.readTag();
                    if(key == 0) {
                        break;
                    }

                    int data = key >>> 3;
                    int cached2 = key & 7;

                    switch(data) {
                        case 1: {
                            ProtoReader.checkWireType(data, 0, cached2);
                            // The varint is cast to int, so values outside the int range keep only
                            // their low 32 bits.
                            result = (int)source.readLong();
                            break;
                        }
                        case 2: {
                            ProtoReader.checkWireType(data, 2, cached2);
                            curr = source.readString();
                            break;
                        }
                        case 3: {
                            ProtoReader.checkWireType(data, 2, cached2);
                            // The nested timed value holds a string in field 1 and a varint in
                            // field 2; if either is missing it defaults to empty or 0.
                            ProtoReader anchor = source.readEmbedded();
                            String seconds = "";
                            long can = 0L;

                            while(true) {
                                int nuances = anchor.readTag();
                                if(nuances == 0) {
                                    break;
                                }

                                int monolith = nuances >>> 3;
                                int count = nuances & 7;
                                if(monolith != 1) {
                                    if(monolith != 2) {
                                        anchor.skip(count);
                                    } else {
                                        ProtoReader.checkWireType(monolith, 0, count);
                                        can = anchor.readLong();
                                    }
                                } else {
                                    ProtoReader.checkWireType(monolith, 2, count);
                                    seconds = anchor.readString();
                                }
                            }
                            timedValues.add(new TimedValue(seconds, can));
                            break;
                        }
                        case 4: {
                            ProtoReader.checkWireType(data, 2, cached2);
                            headers.add(parseHeader(source.readEmbedded()));
                            break;
                        }
                        case 5: {
                            ProtoReader.checkWireType(data, 2, cached2);
                            payloads.add(parseEntries(source.readEmbedded()));
                            break;
                        }
                        case 6: {
                            ProtoReader.checkWireType(data, 0, cached2);
                            source.readLong();
                            break;
                        }
                        case 7: {
                            ProtoReader.checkWireType(data, 2, cached2);
                            specs.add(source.readString());
                            break;
                        }
                        case 8: {
                            ProtoReader.checkWireType(data, 0, cached2);
                            source.readLong();
                            break;
                        }
                        case 9: {
                            ProtoReader.checkWireType(data, 2, cached2);
                            groups.add(source.readString());
                            break;
                        }
                        default: {
                            source.skip(cached2);
                        }
                    }
                }

                entry = new ProtoGroupData(result, curr, timedValues, specs, groups, headers, payloads);
                continue;
            }
            // The key is cast to int; without a field 1 it stays 0.
            ProtoReader.checkWireType(field, 0, wireType);
            cached = (int)stream.readLong();
        }

        // A stream with no field 2 adds nothing to destination.
        if(entry != null) {
            destination.put(cached, entry);
        }
    }

    /**
     * Links components to their providers and checks that the dependency graph has no cycles.
     * Nothing is reordered; the method returns normally, returns early on a duplicate single
     * provider, or throws DependencyCycleException.
     */
    public static void resolveDependencyGraph(ArrayList originalOrder) {
        HashMap providers = new HashMap<>(originalOrder.size());
        Iterator registrationIterator = originalOrder.iterator();

        while(registrationIterator.hasNext()) {
            ComponentInfo info = (ComponentInfo)registrationIterator.next();
            ComponentNode descriptor = new ComponentNode(info);
            for (Dependency requirement : (Set<Dependency>) info.provides) {
                // Kind 0 marks a single provider; other kinds are keyed as multi-bindings, so one
                // dependency can have a single key and a multi key.
                boolean single = info.kind == 0;
                DependencyKey key = new DependencyKey(requirement, !single);
                if(!providers.containsKey(key)) {
                    providers.put(key, new HashSet<>());
                }

                Set registered = (Set)providers.get(key);
                // A second provider for a single-provider key stops registration: h0.i is called
                // with the dependency and two strings, and the method returns before any edges are
                // built.
                if(!registered.isEmpty() && single) {
                    io.sentry.h0.i(requirement, ".", "Multiple components provide ");
                    return;
                }

                registered.add(descriptor);
            }
        }

        // Each node gets an edge to every provider of each requirement with mode 0. Requirements
        // in other modes, or with no provider, add no edge.
        Iterator iterator = providers.values().iterator();
        while(iterator.hasNext()) {
            for (ComponentNode knownNode : (Set<ComponentNode>) iterator.next()) {
                for (ComponentDependency edge : (Set<ComponentDependency>) knownNode.component.requirements) {
                    if(edge.mode == 0) {
                        // Kind 2 on the requirement selects the multi-binding key; every other
                        // kind looks for a single provider.
                        Set providerNodes = (Set)providers.get(new DependencyKey(edge.target, edge.kind == 2));
                        if(providerNodes == null) {
                            continue;
                        }

                        for (ComponentNode owner : (Set<ComponentNode>) providerNodes) {
                            knownNode.dependencies.add(owner);
                            owner.dependents.add(knownNode);
                        }
                    }
                }
            }
        }

        // A component providing several interfaces appears under several keys but is the same node
        // object, so the set holds it once.
        HashSet nodes = new HashSet<>();
        for (Set groupedNodes : (Collection<Set>) providers.values()) {
            nodes.addAll(groupedNodes);
        }

        // Nodes with no dependents are the starting roots; removing a root can turn its
        // dependencies into roots too.
        HashSet zeroDegrees = new HashSet<>();
        for (ComponentNode candidate : (HashSet<ComponentNode>) nodes) {
            if(candidate.dependents.isEmpty()) {
                zeroDegrees.add(candidate);
            }
        }

        // Peel off nodes that nothing depends on; whatever remains is part of a cycle.
        int total = 0;
        while(!zeroDegrees.isEmpty()) {
            ComponentNode root = (ComponentNode)zeroDegrees.iterator().next();
            zeroDegrees.remove(root);
            total++;
            for (ComponentNode target : (HashSet<ComponentNode>) root.dependencies) {
                target.dependents.remove(root);
                if(target.dependents.isEmpty()) {
                    zeroDegrees.add(target);
                }
            }
        }

        // The count of removed nodes is compared with the number of registrations, not with the
        // size of the node set.
        if(total == originalOrder.size()) {
            return;
        }

        // Nodes still having both dependents and dependencies are reported as the components in
        // the cycle.
        ArrayList blocked = new ArrayList<>();
        for (ComponentNode node : (HashSet<ComponentNode>) nodes) {
            if(!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                blocked.add(node.component);
            }
        }

        throw new DependencyCycleException("Dependency cycle detected: " + Arrays.toString(blocked.toArray()));
    }

    /**
     * Draws a progress indicator either straight onto a rectangle or along a shape outline, and
     * returns the outline so the caller can pass it back as offset next time. The alpha rises from
     * 0 to 1 as accuracy goes from 0 to 0.6, then falls back to 0 at 1.
     */
    public static final DrawnIndicator drawIndicator(CanvasScope scope, ColorFilterHolder personality, long thisBorder, ProgressSpec progressSpec, float accuracy, DrawnIndicator offset, LayoutDirection data, SizeValue size) {
        StorageKey rectangle = StorageDirs.defaultSpec;
        DrawnIndicator symbol = null;

        // The default rectangle spec needs no outline, so it is drawn directly and null is
        // returned, leaving nothing to cache.
        if(personality == rectangle) {
            DrawScopeHelper.drawBackground(scope, thisBorder, 0L, 0L, 0.0F, 126);
            // Example: accuracy 0.3 gives lerp(0, 1, 0.5) = 0.5, and accuracy 0.8 gives lerp(1, 0,
            // 0.5) = 0.5.
            DrawScopeHelper.drawProgress(scope, progressSpec.valueAt(accuracy, scope.getSize()), 0L, 0L,
                    accuracy <= 0.6F ? MapFactory.lerp(0.0F, 1.0F, accuracy / 0.6F) : MapFactory.lerp(1.0F, 0.0F, (accuracy - 0.6F) / 0.39999998F), null, 0, 118);
            return null;
        }

        long dimension = scope.getSize();
        // The cached outline is reused only if size is given, the canvas size equals size.value
        // and the layout direction equals data; any difference creates a new one.
        if(size != null && dimension == size.value && scope.getLayoutDirection() == data) {
            symbol = offset;
        }

        if(symbol == null) {
            symbol = personality.createOutline(scope.getSize(), scope.getLayoutDirection(), scope);
        }

        IntentFactory.drawOutline(scope, symbol, thisBorder);
        IntentFactory.drawOutlineWithAlpha(scope, symbol, progressSpec.valueAt(accuracy, scope.getSize()),
                accuracy <= 0.6F ? MapFactory.lerp(0.0F, 1.0F, accuracy / 0.6F) : MapFactory.lerp(1.0F, 0.0F, (accuracy - 0.6F) / 0.39999998F));
        return symbol;
    }

    /**
     * True only when the "noResult" binding is exactly Boolean.TRUE; null or any other value gives
     * false.
     */
    public boolean hasNoResult() {
        return Boolean.TRUE.equals(this.getBinding("noResult"));
    }

    /**
     * getDriver is called again on every bind, so a subclass may return a different driver each
     * time.
     */
    @Override
    public void bind(Object obj) {
        this.getDriver().bind(obj);
    }

    @Override
    public void bindWithName(Object value, String key) {
        this.getDriver().bindWithName(value, key);
    }

    public abstract Object getBinding(String id);

    public abstract SqlCallbacks getDriver();

    public abstract String getQueryName();

    public abstract boolean isReadOnly();

    /**
     * Casts the "sql" binding to String and the "arguments" binding to List; a binding of the
     * wrong type throws ClassCastException, while null passes the cast.
     */
    public SqlStatement toSqlStatement() {
        return new SqlStatement((String) getBinding("sql"), (List) getBinding("arguments"));
    }

    @Override
    public String toString() {
        // Kinds other than 7 use the default Object text, with no bindings read.
        switch (this.kind) {
            case 7:
                return getQueryName() + " " + ((String) getBinding("sql")) + " " + ((List) getBinding("arguments"));
            default:
                return super.toString();
        }
    }
}
