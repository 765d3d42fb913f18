package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import coil3.size.Scale;

import com.facebook.HttpMethod;
import com.mapbox.maps.mapbox_maps.pigeons.LineJoin;
import com.talravel.android.R;
import com.uxcam.screenaction.log.Verbose;

import io.flutter.plugins.inapppurchase.PlatformBillingResponse;
import io.flutter.plugins.inapppurchase.PlatformProductType;
import io.flutter.plugins.inapppurchase.PlatformPurchaseState;
import io.intercom.android.sdk.m5.conversation.ui.components.composer.CameraInputType;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.Ticket;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonUtils {

    /**
     * Shared zero-length arrays, so callers can return an empty result without allocating a new
     * array each time.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final Item[] EMPTY_ITEMS = new Item[0];

    /**
     * Shared ItemType instances for the codes 0 through 3, created once when the class is
     * initialized.
     */
    public static final ItemType TYPE_TWO = new ItemType(2);
    public static final ItemType TYPE_THREE = new ItemType(3);
    public static final ItemType TYPE_ZERO = new ItemType(0);
    public static final ItemType TYPE_ONE = new ItemType(1);

    /**
     * ViewClassName constants that hold the fully qualified class names of three platform view
     * types.
     */
    public static final ViewClassName LIST_VIEW_CLASS_NAME = new ViewClassName("android.widget.ListView");
    public static final ViewClassName RADIO_GROUP_CLASS_NAME = new ViewClassName("android.widget.RadioGroup");
    public static final ViewClassName MENU_ITEM_CLASS_NAME = new ViewClassName("android.view.MenuItem");

    /**
     * One CommonHelper instance, created when the class loads and shared by every caller.
     */
    public static final CommonHelper HELPER = new CommonHelper();
    /**
     * Monitor for the session recovery journal. readSessionRecovery, markSessionCrashed,
     * clearRecoveryFiles, recordVideoState and clearVideoState hold it around each
     * read-modify-write. readJsonFile, writeRecoveryFile and deleteRecoveryFiles take no lock of
     * their own and rely on these callers, so a new caller of those three must hold LOCK too.
     */
    public static final Object LOCK = new Object();

    /**
     * Decodes the first length bytes of data. When maxDimension is not -1, it downsamples by
     * powers of two until the larger side fits, then rotates by the orientation read from the
     * image bytes. A maxDimension of -1 decodes at full size. A null decode result becomes an
     * IllegalStateException with a message; IOException can come from the orientation reader.
     */
    public static Bitmap decodeScaledBitmap(byte[] data, int length, int maxDimension) throws IOException {
        BitmapFactory.Options options;
        if (maxDimension != -1) {
            options = new BitmapFactory.Options();
            // Bounds-only pass: BitmapFactory fills outWidth and outHeight without allocating
            // pixels, so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, length, options);
            int max = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while halving the measured side. Example: a 4000x3000 image
            // with maxDimension 1000 goes 4000 to 2000 to 1000 and stops at inSampleSize 4, which
            // gives about 1000x750. An image already inside the limit keeps 1.
            for (; max > maxDimension; max /= 2) {
                options.inSampleSize *= 2;
            }
        } else {
            options = null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
        // Once the decode has used the options object, its sample size is set back to 1.
        if (options != null) {
            options.inSampleSize = 1;
        }
        if (bitmap == null) {
            throw ExceptionUtils.attachMessage(new IllegalStateException(), "Could not decode image data");
        }
        ExifOrientationReader orientationReader;
        // The orientation is read from a new stream over the whole array, not only the first
        // length bytes. Try-with-resources closes that stream before the rotation step.
        try (InputStream stream = new ByteArrayInputStream(data)) {
            orientationReader = new ExifOrientationReader(stream);
        }
        int rotation = orientationReader.getRotationDegrees();
        // A rotation of 0 returns the decoded bitmap itself. Any other value makes createBitmap
        // return a rotated copy with filtering off, so width and height swap for 90 or 270
        // degrees.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Structural equality. The same reference, or two nulls, is equal; a single null is not.
     * Primitive and Object arrays, Lists and Maps are compared element by element, recursing into
     * nested values. Boxed and unboxed doubles and floats use the zero- and NaN-tolerant helpers.
     * Anything else falls back to equals. Mixed kinds, such as a byte[] against an int[], reach
     * that equals fallback and come out unequal.
     */
    public static boolean deepEquals(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        if ((first instanceof byte[]) && (second instanceof byte[])) {
            return Arrays.equals((byte[]) first, (byte[]) second);
        }
        if ((first instanceof int[]) && (second instanceof int[])) {
            return Arrays.equals((int[]) first, (int[]) second);
        }
        if ((first instanceof long[]) && (second instanceof long[])) {
            return Arrays.equals((long[]) first, (long[]) second);
        }
        // Double arrays of different lengths drop through to the final false. Pairs are compared
        // with doubleEqualsZeroSafe, so {0.0} equals {-0.0} and {NaN} equals {NaN}.
        if ((first instanceof double[]) && (second instanceof double[])) {
            double[] firstDoubles = (double[]) first;
            if (firstDoubles.length == ((double[]) second).length) {
                int length = firstDoubles.length;
                for (int index = 0; index < length; index++) {
                    if (!doubleEqualsZeroSafe(firstDoubles[index], ((double[]) second)[index])) {
                        return false;
                    }
                }
                return true;
            }
        } else if ((first instanceof float[]) && (second instanceof float[])) {
            float[] firstFloats = (float[]) first;
            if (firstFloats.length == ((float[]) second).length) {
                int length = firstFloats.length;
                for (int index = 0; index < length; index++) {
                    if (!floatEqualsZeroSafe(firstFloats[index], ((float[]) second)[index])) {
                        return false;
                    }
                }
                return true;
            }
        } else if ((first instanceof Object[]) && (second instanceof Object[])) {
            Object[] firstObjects = (Object[]) first;
            if (firstObjects.length == ((Object[]) second).length) {
                int length = firstObjects.length;
                for (int index = 0; index < length; index++) {
                    if (!deepEquals(firstObjects[index], ((Object[]) second)[index])) {
                        return false;
                    }
                }
                return true;
            }
        } else if ((first instanceof List) && (second instanceof List)) {
            List firstList = (List) first;
            if (firstList.size() == ((List) second).size()) {
                Iterator firstIterator = firstList.iterator();
                Iterator secondIterator = ((List) second).iterator();
                while (firstIterator.hasNext() && secondIterator.hasNext()) {
                    if (!deepEquals(firstIterator.next(), secondIterator.next())) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            // Maps must have equal sizes. Then, for each entry of first, the entries of second are
            // scanned in order for a key that deepEquals it, and that entry's value must deepEqual
            // too. Lookup is by scan, not hashing, so keys such as arrays still match by content.
            // The cost grows with the product of the two sizes.
            if ((first instanceof Map) && (second instanceof Map)) {
                Map firstMap = (Map) first;
                if (firstMap.size() == ((Map) second).size()) {
                    for (Map.Entry entry : (Set<Map.Entry>) firstMap.entrySet()) {
                        Object key = entry.getKey();
                        Iterator secondEntries = ((Map) second).entrySet().iterator();
                        while (true) {
                            // Running out of second's entries before a matching key turns up means
                            // the key is absent, so the maps differ.
                            if (!secondEntries.hasNext()) {
                                return false;
                            }
                            Map.Entry secondEntry = (Map.Entry) secondEntries.next();
                            if (deepEquals(key, secondEntry.getKey())) {
                                if (!deepEquals(entry.getValue(), secondEntry.getValue())) {
                                    return false;
                                }
                                // Only the first matching key in second is used; the scan stops
                                // and moves on to the next entry of first.
                                break;
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
            // Boxed numbers match only with the same box type. Double 1.0 against Float 1.0f goes
            // to equals and is unequal.
            if ((first instanceof Double) && (second instanceof Double)) {
                return doubleEqualsZeroSafe(((Number) first).doubleValue(), ((Number) second).doubleValue());
            }
            if ((first instanceof Float) && (second instanceof Float)) {
                return floatEqualsZeroSafe(((Number) first).floatValue(), ((Number) second).floatValue());
            }
            return first.equals(second);
        }
        // Reached only when two arrays or two lists of the same kind differ in length or size.
        return false;
    }

    /**
     * Hash that agrees with deepEquals. Zeros are folded, NaNs collapse to one pattern, and
     * containers combine element hashes recursively. Byte, int and long arrays use Arrays.hashCode
     * directly.
     */
    public static int deepHashCode(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.hashCode((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.hashCode((long[]) value);
        }
        // index is the array loop counter, and in the Map branch it becomes the running sum. hash
        // starts at 1, as in Arrays.hashCode.
        int index = 0;
        int hash = 1;
        if (value instanceof double[]) {
            double[] doubles = (double[]) value;
            int length = doubles.length;
            while (index < length) {
                double element = doubles[index];
                // Folds -0.0 into 0.0 so both hash alike
                if (element == 0.0d) {
                    element = 0.0d;
                }
                // doubleToLongBits gives every NaN the same bit pattern, so NaN elements, which
                // deepEquals treats as equal, hash alike. The two 32-bit halves are XORed into one
                // int.
                long bits = Double.doubleToLongBits(element);
                hash = (hash * 31) + ((int) (bits ^ (bits >>> 32)));
                index++;
            }
            return hash;
        }
        if (value instanceof float[]) {
            float[] floats = (float[]) value;
            int length = floats.length;
            while (index < length) {
                float element = floats[index];
                // The same zero folding is applied to floats, and floatToIntBits likewise
                // collapses all NaNs.
                if (element == 0.0f) {
                    element = 0.0f;
                }
                hash = (hash * 31) + Float.floatToIntBits(element);
                index++;
            }
            return hash;
        }
        // Example: new Object[]{1, 2} gives 1*31+1 = 32, then 32*31+2 = 994. A List of 1 and 2
        // gets the same 994 because both loops use the same formula, but deepEquals never treats
        // an array and a list as equal.
        if (value instanceof Object[]) {
            Object[] objects = (Object[]) value;
            int length = objects.length;
            while (index < length) {
                hash = (hash * 31) + deepHashCode(objects[index]);
                index++;
            }
            return hash;
        }
        if (value instanceof List) {
            Iterator iterator = ((List) value).iterator();
            while (iterator.hasNext()) {
                hash = (hash * 31) + deepHashCode(iterator.next());
            }
            return hash;
        }
        // Each entry adds its value hash XOR 31 times its key hash to a sum that starts at 0.
        // Addition ignores iteration order, so maps that deepEquals treats as equal hash alike
        // whatever their entry order.
        if (value instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                index += deepHashCode(entry.getValue()) ^ (deepHashCode(entry.getKey()) * 31);
            }
            return index;
        }
        // Boxed Double and Float hash by the same folded bit patterns as array elements, which
        // keeps them consistent with the zero-safe equality.
        if (value instanceof Double) {
            double doubleValue = ((Number) value).doubleValue();
            if (doubleValue == 0.0d) {
                doubleValue = 0.0d;
            }
            long bits = Double.doubleToLongBits(doubleValue);
            return (int) (bits ^ (bits >>> 32));
        }
        if (value instanceof Float) {
            float floatValue = ((Number) value).floatValue();
            if (floatValue == 0.0f) {
                floatValue = 0.0f;
            }
            return Float.floatToIntBits(floatValue);
        }
        return value.hashCode();
    }

    /**
     * Returns true when both values are equal after folding -0.0 into 0.0, or when both are NaN.
     * Examples: (-0.0, 0.0) is true, (NaN, NaN) is true, (NaN, 1.0) is false.
     */
    public static boolean doubleEqualsZeroSafe(double first, double second) {
        // The test is also true for -0.0, so this assignment rewrites negative zero as positive
        // zero before the == check.
        if (first == 0.0d) {
            first = 0.0d;
        }
        if (second == 0.0d) {
            second = 0.0d;
        }
        return first == second || (Double.isNaN(first) && Double.isNaN(second));
    }

    /**
     * Float counterpart of doubleEqualsZeroSafe, with the same zero folding and NaN rule.
     */
    public static boolean floatEqualsZeroSafe(float first, float second) {
        if (first == 0.0f) {
            first = 0.0f;
        }
        if (second == 0.0f) {
            second = 0.0f;
        }
        return first == second || (Float.isNaN(first) && Float.isNaN(second));
    }

    /**
     * Converts a billing response code into a PlatformBillingResponse. Code 12 is checked before
     * the switch and gives NETWORK_ERROR. Codes -2 through 8 map one to one as listed, and any
     * other code keeps the ERROR default: for example 7 gives ITEM_ALREADY_OWNED and 42 gives
     * ERROR. The debug message and sub-response code are passed through unchanged.
     */
    public static final PurchaseResult toBillingResult(BillingResultSource billingResultSource) {
        int responseCode = billingResultSource.responseCode;
        PlatformBillingResponse platformBillingResponse = PlatformBillingResponse.ERROR;
        if (responseCode != 12) {
            switch (responseCode) {
                case -2:
                    platformBillingResponse = PlatformBillingResponse.FEATURE_NOT_SUPPORTED;
                    break;
                case -1:
                    platformBillingResponse = PlatformBillingResponse.SERVICE_DISCONNECTED;
                    break;
                case 0:
                    platformBillingResponse = PlatformBillingResponse.OK;
                    break;
                case 1:
                    platformBillingResponse = PlatformBillingResponse.USER_CANCELED;
                    break;
                case 2:
                    platformBillingResponse = PlatformBillingResponse.SERVICE_UNAVAILABLE;
                    break;
                case 3:
                    platformBillingResponse = PlatformBillingResponse.BILLING_UNAVAILABLE;
                    break;
                case 4:
                    platformBillingResponse = PlatformBillingResponse.ITEM_UNAVAILABLE;
                    break;
                case 5:
                    platformBillingResponse = PlatformBillingResponse.DEVELOPER_ERROR;
                    break;
                case 6:
                    platformBillingResponse = PlatformBillingResponse.ERROR;
                    break;
                case 7:
                    platformBillingResponse = PlatformBillingResponse.ITEM_ALREADY_OWNED;
                    break;
                case 8:
                    platformBillingResponse = PlatformBillingResponse.ITEM_NOT_OWNED;
                    break;
            }
        } else {
            platformBillingResponse = PlatformBillingResponse.NETWORK_ERROR;
        }
        String debugMessage = billingResultSource.debugMessage;
        return new PurchaseResult(platformBillingResponse, debugMessage, billingResultSource.subResponseCode);
    }

    /**
     * Builds one PlatformPurchase from each record's parsed JSON, in input order. A null list
     * returns the shared EmptyList, and an empty list gives an empty ArrayList. Absent keys take
     * org.json defaults (empty string, 0, false) unless a default is given explicitly below.
     */
    public static final List toPurchases(List list) {
        if (list != null) {
            ArrayList purchases = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list, 10));
            for (PurchaseRecord purchaseRecord : (List<PurchaseRecord>) list) {
                JSONObject json = purchaseRecord.parsedJson;
                String accountId = json.optString("obfuscatedAccountId");
                String profileId = json.optString("obfuscatedProfileId");
                int index = 0;
                AccountIds accountIds;
                if (accountId == null && profileId == null) {
                    accountIds = null;
                } else {
                    accountIds = new AccountIds(accountId, profileId, 0);
                }
                PlatformAccountIdentifiers identifiers;
                if (accountIds != null) {
                    String obfuscatedAccountId = accountIds.obfuscatedAccountId;
                    String obfuscatedProfileId = accountIds.obfuscatedProfileId;
                    identifiers = new PlatformAccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
                } else {
                    identifiers = null;
                }
                // A nested pendingPurchaseUpdate object becomes its own product id list plus its
                // purchaseToken. When that object is absent, the pending update is null.
                JSONObject pendingJson = json.optJSONObject("pendingPurchaseUpdate");
                PendingPurchaseUpdate pendingUpdate;
                if (pendingJson == null) {
                    pendingUpdate = null;
                } else {
                    pendingUpdate = new PendingPurchaseUpdate(pendingJson);
                }
                PlatformPendingPurchaseUpdate platformPendingUpdate;
                if (pendingUpdate != null) {
                    JSONObject pendingData = (JSONObject) pendingUpdate.delegate;
                    ArrayList pendingProductIds = new ArrayList<>();
                    if (pendingData.has("productIds")) {
                        JSONArray productIdArray = pendingData.optJSONArray("productIds");
                        if (productIdArray != null) {
                            for (int productIndex = 0; productIndex < productIdArray.length(); productIndex++) {
                                pendingProductIds.add(productIdArray.optString(productIndex));
                            }
                        }
                    }
                    String pendingToken = pendingData.optString("purchaseToken");
                    platformPendingUpdate = new PlatformPendingPurchaseUpdate(pendingProductIds, pendingToken);
                } else {
                    platformPendingUpdate = null;
                }
                String rawOrderId = json.optString("orderId");
                // An empty orderId is stored as null instead of an empty string.
                String orderId = TextUtils.isEmpty(rawOrderId) ? null : rawOrderId;
                String packageName = json.optString("packageName");
                long purchaseTime = json.optLong("purchaseTime");
                // The token comes from "token"; the "purchaseToken" value is used only as the
                // fallback when "token" is absent.
                String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                String signature = purchaseRecord.signature;
                ArrayList productIds = new ArrayList<>();
                // A "productIds" array takes priority over a single "productId". With neither key
                // present the list stays empty, and array order is kept.
                if (json.has("productIds")) {
                    JSONArray productIdArray = json.optJSONArray("productIds");
                    if (productIdArray != null) {
                        for (; index < productIdArray.length(); index++) {
                            productIds.add(productIdArray.optString(index));
                        }
                    }
                } else if (json.has("productId")) {
                    productIds.add(json.optString("productId"));
                }
                boolean autoRenewing = json.optBoolean("autoRenewing");
                String originalJson = purchaseRecord.originalJson;
                String developerPayload = json.optString("developerPayload");
                // acknowledged defaults to true and quantity to 1 when the keys are missing.
                boolean acknowledged = json.optBoolean("acknowledged", true);
                long quantity = json.optInt("quantity", 1);
                int purchaseState;
                // A raw purchaseState of 4 becomes PENDING. Any other value becomes PURCHASED,
                // including the default of 1 used when the key is absent; a raw 0 also becomes
                // PURCHASED.
                if (json.optInt("purchaseState", 1) != 4) {
                    purchaseState = 1;
                } else {
                    purchaseState = 2;
                }
                PlatformPurchaseState state = purchaseState != 1
                        ? purchaseState != 2 ? PlatformPurchaseState.UNSPECIFIED : PlatformPurchaseState.PENDING
                        : PlatformPurchaseState.PURCHASED;
                purchases.add(new PlatformPurchase(orderId, packageName, purchaseTime, purchaseToken, signature,
                        productIds, autoRenewing, originalJson, developerPayload, acknowledged, quantity, state,
                        identifiers, platformPendingUpdate));
            }
            return purchases;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Casts kotlinClass to ClassReference and returns its Java class; any other KotlinClass
     * implementation fails the cast with ClassCastException.
     */
    public static final Class getJavaClass(KotlinClass kotlinClass) {
        Class javaClass = ((ClassReference) kotlinClass).getJClass();
        return javaClass;
    }

    /**
     * Same unwrap, but primitive classes are replaced by their box: int.class becomes
     * Integer.class and void becomes Void.class. Reference and array classes come back unchanged.
     */
    public static final Class getJavaObjectType(KotlinClass kotlinClass) {
        Class javaClass = ((ClassReference) kotlinClass).getJClass();
        if (javaClass.isPrimitive()) {
            switch (javaClass.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return javaClass;
    }

    /**
     * Returns a content Uri for fileName inside directoryName under the external cache directory,
     * or under the internal cache when the external one is null. Only the directory is created,
     * and the result of mkdir is ignored because an existing directory is fine. The file itself is
     * not created; it is left for whoever writes to the Uri.
     */
    public static final Uri createCacheUri(Context context, String fileName, String directoryName) {
        File externalCacheDir = context.getExternalCacheDir();
        File cacheDir = externalCacheDir == null ? context.getCacheDir() : externalCacheDir;
        File directory = new File(cacheDir, directoryName);
        directory.mkdir();
        File file = new File(directory, fileName);
        // The Uri comes from FileProviderCompat, using the authority that FileAuthorities returns
        // for this context.
        Uri uri = FileProviderCompat.getUriForFile(context, FileAuthorities.getFileAuthority(context), file);
        return uri;
    }

    /**
     * When condition is true, block is called with the empty ModifierCompanion and its result is
     * chained after modifier. When condition is false, block is never called and modifier is
     * returned as is.
     */
    public static final ComposeModifier thenIf(ComposeModifier modifier, boolean condition, Function1 block) {
        return condition ? modifier.then((ComposeModifier) block.invoke(ModifierCompanion.INSTANCE)) : modifier;
    }

    /**
     * Writes Unit into the state. The value is always the same object, so whether readers are
     * invalidated depends on the state's equality policy, such as the one createEmptyUnitState
     * gives it.
     */
    public static final void triggerUpdate(BooleanState booleanState) {
        booleanState.setValue(Unit.INSTANCE);
    }

    /**
     * Loads the recovery journal from directory as a SessionRecovery. Returns null when directory
     * is null, when neither the journal nor its backup exists, or when reading or parsing throws
     * (the error is logged). Only the main path is passed on, because readJsonFile does its own
     * fallback to the backup.
     */
    public static SessionRecovery readSessionRecovery(File directory) {
        if (directory == null) {
            return null;
        }
        try {
            synchronized (LOCK) {
                File journal = new File(directory, "session_recovery.json");
                File backup = new File(directory, "session_recovery.json.bak");
                // The existence check and the read both happen under LOCK, so a concurrent
                // writeRecoveryFile cannot swap the files between them.
                if (journal.exists() || backup.exists()) {
                    return parseRecoveryData(readJsonFile(journal));
                }
            }
            return null;
        } catch (Throwable th) {
            Verbose.debugE(new ZipErrorLogMessage(th, directory, 1), Verbose.LogTag.SESSION_UPLOAD);
            return null;
        }
    }

    /**
     * Reads file as UTF-8 text and parses it as a JSON object, recovering from the backup when the
     * main journal is unusable. I/O and JSON errors are rethrown unchanged through sneakyThrow
     * rather than wrapped.
     */
    public static JSONObject readJsonFile(File file) {
        try {
            // Falls back to the backup journal when the main one is missing or empty
            if (!file.exists() || file.length() <= 0L) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    File backup = new File(parentFile, "session_recovery.json.bak");
                    // Tries to move the backup onto the main path. If file is missing, the backup
                    // is renamed onto it; on success file, which now holds the backup content, is
                    // read, and on failure the backup is read in place. If file exists but is
                    // empty, it is deleted and the backup renamed onto it; if the delete fails or
                    // both rename attempts fail, the backup is read directly. An empty or absent
                    // backup leaves file as it is.
                    if (backup.exists() && backup.length() != 0L
                            && (!file.exists() || file.length() != 0L || !file.delete() || !backup.renameTo(file))
                            && (file.exists() || !backup.renameTo(file))) {
                        file = backup;
                    }
                }
            }
            // Still missing here means neither copy had data. Callers then get an empty object and
            // build a new journal from it.
            if (!file.exists()) {
                return new JSONObject();
            }
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                char[] buffer = new char[8192];
                // The builder's capacity is the file length capped at 8192. Each read fills the
                // 8192-char buffer at most, and the text is parsed only at end of stream.
                StringBuilder builder = new StringBuilder((int) Math.min(file.length(), 8192L));
                while (true) {
                    int read = reader.read(buffer);
                    if (read == -1) {
                        return new JSONObject(builder.toString());
                    }
                    builder.append(buffer, 0, read);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a POST request to "me/staging_resources" that carries the image under the key "file".
     * A file Uri with a path is opened as a ParcelFileDescriptor; a content Uri is wrapped as it
     * is. Any other scheme throws GraphRequestException, and opening a missing file throws
     * FileNotFoundException.
     */
    public static final GraphApiRequest newStagingResourceRequest(FbAccessToken accessToken, Uri uri,
            GraphCallback callback) throws FileNotFoundException {
        String path = uri.getPath();
        // The scheme comparison ignores case. A file Uri whose path is null skips this branch and
        // is then rejected by the content check below.
        if ("file".equalsIgnoreCase(uri.getScheme()) && path != null) {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), 268435456);
            ParcelableResource resource = new ParcelableResource(descriptor);
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("file", resource);
            return new GraphApiRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback);
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            throw new GraphRequestException("The image Uri must be either a file:// or content:// Uri");
        }
        ParcelableResource resource = new ParcelableResource(uri);
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("file", resource);
        return new GraphApiRequest(accessToken, "me/staging_resources", bundle, HttpMethod.POST, callback);
    }

    /**
     * Returns a SaveableHolder that survives recomposition and is restored through
     * SaveableHolder.SAVER. The factory is remembered once, so rememberSaveable gets the same init
     * function on every pass. registry is reassigned from LocalSaveableRegistry on every
     * composition, so it always points at the current provider.
     */
    public static final SaveableHolder rememberSaveableHolder(Composer composer) {
        composer.startReplaceGroup(1967007413);
        Object[] inputs = new Object[0];
        Object factory = composer.rememberedValue();
        Composer.Companion.getClass();
        // The EMPTY sentinel marks a slot where nothing has been remembered yet. A factory is
        // created and stored only then.
        if (factory == ComposerSentinels.EMPTY) {
            factory = new SaveableHolderFactory(24);
            composer.updateRememberedValue(factory);
        }
        Function0 init = (Function0) factory;
        SaveableHolder holder = (SaveableHolder) SaveableUtils.rememberSaveable(inputs, SaveableHolder.SAVER, init,
                composer, 384);
        holder.registry = (SaveableRegistry) composer.consume(LocalSaveableRegistry.CURRENT);
        composer.endReplaceGroup();
        return holder;
    }

    /**
     * Looks up attribute in the context's theme, following references to the final value. Returns
     * null when the theme does not define it, so callers can choose a default.
     */
    public static TypedValue resolveThemeAttribute(int attribute, Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attribute, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean resolveThemeBoolean(Context context, int attribute, boolean defaultValue) {
        TypedValue typedValue = resolveThemeAttribute(attribute, context);
        // 18 is TypedValue.TYPE_INT_BOOLEAN
        if (typedValue != null && typedValue.type == 18) {
            // Any non-zero data counts as true. An attribute of another type, such as a dimension,
            // returns defaultValue instead of being converted.
            return typedValue.data != 0;
        }
        return defaultValue;
    }

    public static int resolveThemeInt(Context context, int attribute, int defaultValue) {
        TypedValue typedValue = resolveThemeAttribute(attribute, context);
        // 16 is TypedValue.TYPE_INT_DEC
        if (typedValue != null && typedValue.type == 16) {
            // Only decimal integers are accepted. A hex-typed integer or any other type returns
            // defaultValue.
            return typedValue.data;
        }
        return defaultValue;
    }

    /**
     * Maps a LineJoinType to a LineJoin by equals, checking BEVEL, ROUND, MITER and NONE in that
     * order. Any other value goes to EnumErrors.unsupported with a message prefix, and null is
     * returned if that call returns.
     */
    public static final LineJoin toPigeonLineJoin(LineJoinType lineJoinType) {
        if (lineJoinType.equals(LineJoinType.BEVEL)) {
            return LineJoin.BEVEL;
        }
        if (lineJoinType.equals(LineJoinType.ROUND)) {
            return LineJoin.ROUND;
        }
        if (lineJoinType.equals(LineJoinType.MITER)) {
            return LineJoin.MITER;
        }
        if (lineJoinType.equals(LineJoinType.NONE)) {
            return LineJoin.NONE;
        }
        EnumErrors.unsupported(lineJoinType, "Unsupported LineJoin: ");
        return null;
    }

    /**
     * Returns a snapshot, so later changes to list do not show through. Size 0 gives the shared
     * EmptyList, size 1 a singletonList of the only element, and larger sizes an unmodifiable
     * wrapper around a new ArrayList copy.
     */
    public static final List copyAsUnmodifiableList(List list) {
        int size = list.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        if (size != 1) {
            return Collections.unmodifiableList(new ArrayList<>(list));
        }
        return Collections.singletonList(IterableUtils.singleOfList(list));
    }

    /**
     * Map counterpart of copyAsUnmodifiableList. The LinkedHashMap copy keeps the source's
     * iteration order, and a single entry becomes a singletonMap.
     */
    public static final Map copyAsUnmodifiableMap(Map map) {
        int size = map.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size != 1) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(map));
        }
        Map.Entry entry = (Map.Entry) IterableUtils.singleOfIterable((Iterable) map.entrySet());
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }

    /**
     * Inverse of toPigeonLineJoin. Enum values with no case here go to EnumErrors.unsupported.
     */
    public static final LineJoinType fromPigeonLineJoin(LineJoin lineJoin) {
        switch (lineJoin) {
            case BEVEL:
                return LineJoinType.BEVEL;
            case ROUND:
                return LineJoinType.ROUND;
            case MITER:
                return LineJoinType.MITER;
            case NONE:
                return LineJoinType.NONE;
            default:
                EnumErrors.unsupported(lineJoin, "Unsupported LineJoin: ");
                return null;
        }
    }

    /**
     * Emits a clickable row with 16 of padding on each axis and 16 of spacing between children.
     * The row holds an icon and a label text, both drawn in tint. contentDescriptionRes, tint and
     * modifier are defaulted in the defaults block, so values passed in survive only when bit 1 of
     * changed marks the defaults as already evaluated.
     */
    public static final void actionRow(ComposeModifier modifier, int iconRes, int labelRes, int contentDescriptionRes,
            long tint, Function0 onClick, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1845655864);
        // dirty collects per-argument change codes. For each slot that changed leaves unknown, the
        // composer is asked and the changed or unchanged code is ORed in; for example, iconRes
        // adds 32 when changed and 16 when not. The slots for contentDescriptionRes and tint get
        // fixed codes without asking.
        int dirty = changed | 6;
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(iconRes) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(labelRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= 0x400;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= 0x2000;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(onClick) ? 131072 : 65536;
        }
        // The group is skipped only when the masked dirty bits equal 74898, the pattern where no
        // checked argument is marked changed, and the composer also allows skipping.
        if ((0x12493 & dirty) == 74898 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            restartComposer.startDefaults();
            ComposeModifier resolvedModifier;
            int resolvedDirty;
            // With bit 1 of changed set and defaults still valid, the caller's values are kept.
            // Otherwise tint becomes the theme's onSurface color, the content description becomes
            // the label, and modifier becomes the empty companion. Clearing 0xfc00 drops the
            // change codes of the two replaced slots.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                resolvedModifier = modifier;
                resolvedDirty = dirty & ~0xfc00;
            } else {
                restartComposer.startReplaceGroup(159743073);
                IntercomColors colors = (IntercomColors) restartComposer.consume(LocalIntercomColors.CURRENT);
                restartComposer.endReplaceGroup();
                tint = colors.onSurfaceColor.value;
                resolvedModifier = ModifierCompanion.INSTANCE;
                resolvedDirty = dirty & ~0xfc00;
                contentDescriptionRes = labelRes;
            }
            restartComposer.endDefaults();
            ComposeModifier filledModifier = androidx.compose.foundation.layout.b.c(resolvedModifier, 1.0F);
            restartComposer.startReplaceGroup(1130566658);
            // 131072 is the changed code in onClick's slot, set at 684. So the remembered wrapper
            // is rebuilt only when onClick changed or nothing has been remembered yet; otherwise
            // the stored wrapper is reused.
            int clickChanged = (0x70000 & resolvedDirty) == 131072 ? 1 : 0;
            Object clickValue = restartComposer.rememberedValue();
            remember: {
                if (clickChanged == 0) {
                    Composer.Companion.getClass();
                    if (clickValue != ComposerSentinels.EMPTY) {
                        break remember;
                    }
                }
                clickValue = new FunctionWrapper(6, onClick);
                restartComposer.updateRememberedValue(clickValue);
            }
            Function0 clickAction = (Function0) clickValue;
            restartComposer.endReplaceGroup();
            ComposeModifier rowModifier = PaddingUtils.paddingSymmetric(
                    ClickableUtils.clickable(filledModifier, false, null, null, clickAction, 15), 16.0F, 16.0F);
            VerticalAlignment verticalAlignment = Alignments.VERTICAL_CENTER;
            modifier = resolvedModifier;
            RowMeasurePolicy measurePolicy = RowPolicyFactory.rowMeasurePolicy(
                    new SpacedArrangement(16.0F, true, new AlignmentLambda(17)), verticalAlignment, restartComposer, 54);
            int hashCode = Long.hashCode(restartComposer.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = restartComposer.getCurrentCompositionLocalMap();
            ComposeModifier materializedModifier = ModifierMaterializer.materialize(rowModifier, restartComposer);
            UiNodeFactory.COMPANION.getClass();
            NodeConstructor constructor = UiNodeSetters.CONSTRUCTOR;
            // A node can be created only when an applier exists. ComposeErrors.invalidApplier
            // reports the problem, and throw null ends the path if that call returns.
            if (restartComposer.getApplier() == null) {
                ComposeErrors.invalidApplier();
                throw null;
            }
            restartComposer.startReusableNode();
            // While inserting, a new layout node is created. Otherwise the existing node in this
            // slot is reused, and only the setters below update it.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            NodeUpdater.set(restartComposer, measurePolicy, UiNodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(restartComposer, currentCompositionLocalMap, UiNodeSetters.SET_LOCAL_MAP);
            NodeUpdater.set(restartComposer, hashCode, UiNodeSetters.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.update(restartComposer, UiNodeSetters.REFRESH);
            NodeUpdater.set(restartComposer, materializedModifier, UiNodeSetters.SET_MODIFIER);
            // resolvedDirty >> 3 & 0xe moves iconRes's change code into painterResource's first
            // slot. Example: a changed iconRes contributes 32, 32 >> 3 is 4, and 4 & 0xe stays 4.
            IconComposable.icon(DrawingUtils.painterResource(iconRes, resolvedDirty >> 3 & 0xe, restartComposer),
                    ResourceStrings.stringResource(restartComposer, contentDescriptionRes), null, tint, restartComposer,
                    8, 4);
            String label = ResourceStrings.stringResource(restartComposer, labelRes);
            restartComposer.startReplaceGroup(-989585502);
            IntercomTypography typography = (IntercomTypography) restartComposer.consume(LocalIntercomTypography.CURRENT);
            restartComposer.endReplaceGroup();
            TextComposable.text(label, null, tint, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.bodyStyle,
                    restartComposer, 0, 0, 131066);
            restartComposer.endNode();
        }
        ComposeModifier finalModifier = modifier;
        // endRestartGroup returns a scope only when one is needed. The restart block keeps the
        // original changed bits and arguments, so a recomposition calls actionRow again with them
        // and with the resolved modifier.
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            ActionRowRestart restart = new ActionRowRestart(finalModifier, iconRes, labelRes, contentDescriptionRes,
                    tint, onClick, changed);
            ((RecomposeScopeHandle) scope).updateBlock = restart;
        }
    }

    /**
     * Converts each query product into a QueryProduct through ProductBuilder, mapping INAPP to
     * "inapp" and SUBS to "subs", in input order. A product with a null id is reported through
     * illegalArgument, and null is returned if that call returns.
     */
    public static final ArrayList toPurchaseProducts(List list) {
        ArrayList products = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list, 10));
        for (PlatformQueryProduct queryProduct : (List<PlatformQueryProduct>) list) {
            ProductBuilder builder = new ProductBuilder();
            builder.productId = queryProduct.productId;
            PlatformProductType productType = queryProduct.productType;
            String type;
            switch (productType) {
                case INAPP:
                    type = "inapp";
                    break;
                case SUBS:
                    type = "subs";
                    break;
                default:
                    // Any product type other than INAPP or SUBS goes to noWhenBranchMatched.
                    ErrorReporter.noWhenBranchMatched();
                    return null;
            }
            builder.productType = type;
            if (!"first_party".equals(type)) {
                if (builder.productId != null) {
                    products.add(new QueryProduct(builder));
                    continue;
                }
                SdkLogMessage.illegalArgument("Product id must be provided.");
                return null;
            }
            SdkLogMessage.illegalArgument("Serialized doc id must be provided for first party products.");
            return null;
        }
        return products;
    }

    /**
     * Wraps content in a clickable box that starts camera capture. The click runs a
     * CameraClickAction built from both launchers, the input type, the cache directory and the
     * file name state. The permission launcher's callback can launch the capture launcher, and a
     * remembered flag controls a dialog that offers settings. Each remembered callback is rebuilt
     * when its context, directory, launcher or lambda inputs change.
     */
    public static final void cameraInputButton(ComposeModifier modifier, CameraInputType type,
            Function1 onMediaCaptured, Function0 onCameraClick, Function0 onPermissionDialogDismissed,
            ComposableContent content, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-2022676727);
        // The change codes for the three callbacks are always asked of the composer here; the
        // changed bits passed in for them are only ORed in, not used to skip the check.
        int dirty = changed | 6 | (restartComposer.changedInstance(onMediaCaptured) ? 256 : 128)
                | (restartComposer.changedInstance(onCameraClick) ? 2048 : 1024)
                | (restartComposer.changedInstance(onPermissionDialogDismissed) ? 16384 : 8192);
        ComposeModifier resultModifier;
        if ((0x12493 & dirty) == 74898 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            resultModifier = modifier;
        } else {
            Context context = (Context) restartComposer.consume(AndroidCompositionLocals_androidKt.b);
            restartComposer.startReplaceGroup(-845514337);
            Object fileNameValue = restartComposer.rememberedValue();
            Composer.Companion.getClass();
            EmptySentinel empty = ComposerSentinels.EMPTY;
            if (fileNameValue == empty) {
                // Holds the generated capture file name and starts as "". launchCameraCapture
                // stores the name here before launching, and CaptureResultCallback receives this
                // same state to handle the result.
                fileNameValue = StateFactory.mutableStateOf("");
                restartComposer.updateRememberedValue(fileNameValue);
            }
            BooleanState fileNameState = (BooleanState) fileNameValue;
            restartComposer.endReplaceGroup();
            String directory;
            // VIDEO uses the "videos" cache directory and PHOTO uses "images"; createCacheUri
            // creates that directory under the cache root.
            switch (type) {
                case VIDEO:
                    directory = "videos";
                    break;
                case PHOTO:
                    directory = "images";
                    break;
                default:
                    ErrorReporter.noWhenBranchMatched();
                    return;
            }
            ResultContract captureContract = new ResultContract(3);
            restartComposer.startReplaceGroup(-845504028);
            // (dirty & 0x380) == 256 means onMediaCaptured is marked changed. That, or a change of
            // context or directory, rebuilds the capture callback.
            boolean captureChanged = (dirty & 0x380) == 256 | restartComposer.changedInstance(context)
                    | restartComposer.changed(directory);
            Object captureValue = restartComposer.rememberedValue();
            if (captureChanged || captureValue == empty) {
                captureValue = new CaptureResultCallback(onMediaCaptured, context, directory, fileNameState);
                restartComposer.updateRememberedValue(captureValue);
            }
            Function1 onCaptureResult = (Function1) captureValue;
            restartComposer.endReplaceGroup();
            ResultLauncher captureLauncher = ActivityResultHelper.rememberLauncher(captureContract, onCaptureResult,
                    restartComposer);
            restartComposer.startReplaceGroup(-845473406);
            Object dialogValue = restartComposer.rememberedValue();
            if (dialogValue == empty) {
                dialogValue = StateFactory.mutableStateOf(Boolean.FALSE);
                restartComposer.updateRememberedValue(dialogValue);
            }
            BooleanState showPermissionDialog = (BooleanState) dialogValue;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-845471236);
            // The dialog is composed only while the flag is true. Its message is the camera access
            // string with the app's label filled in for app_name.
            if ((Boolean) showPermissionDialog.getValue()) {
                String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                PhraseFormatter phrase = PhraseFormatter.from(R.string.intercom_need_camera_access, context);
                phrase.put(appName, "app_name");
                String message = phrase.format().toString();
                String settingsLabel = ResourceStrings.stringResource(restartComposer, R.string.intercom_settings);
                String notNowLabel = ResourceStrings.stringResource(restartComposer, R.string.intercom_not_now);
                Integer iconRes = 2131231043;
                restartComposer.startReplaceGroup(-845454121);
                // 16384 is the changed code for onPermissionDialogDismissed, so the dismiss action
                // is rebuilt when that callback changes.
                int dismissChanged = (0xe000 & dirty) == 16384 ? 1 : 0;
                Object dismissValue = restartComposer.rememberedValue();
                if (dismissChanged != 0 || dismissValue == empty) {
                    dismissValue = new DismissAction(onPermissionDialogDismissed, showPermissionDialog, 1);
                    restartComposer.updateRememberedValue(dismissValue);
                }
                Function0 onDismiss = (Function0) dismissValue;
                restartComposer.endReplaceGroup();
                restartComposer.startReplaceGroup(-845450328);
                boolean contextChanged = restartComposer.changedInstance(context);
                Object settingsValue = restartComposer.rememberedValue();
                if (contextChanged || settingsValue == empty) {
                    settingsValue = new SettingsAction(context, showPermissionDialog, 1);
                    restartComposer.updateRememberedValue(settingsValue);
                }
                Function0 onOpenSettings = (Function0) settingsValue;
                restartComposer.endReplaceGroup();
                SharedHelpers.permissionDialog(null, message, settingsLabel, notNowLabel, iconRes, onDismiss,
                        onOpenSettings, restartComposer, 0);
            }
            restartComposer.endReplaceGroup();
            ResultContract permissionContract = new ResultContract(2);
            restartComposer.startReplaceGroup(-845437412);
            // The permission callback captures captureLauncher, so it is rebuilt whenever that
            // launcher instance changes, as well as on a change of context or directory.
            boolean permissionChanged = restartComposer.changedInstance(context) | restartComposer.changed(directory)
                    | restartComposer.changedInstance(captureLauncher);
            Object permissionValue = restartComposer.rememberedValue();
            if (permissionChanged || permissionValue == empty) {
                permissionValue = new PermissionResultCallback(type, context, directory, captureLauncher,
                        fileNameState, showPermissionDialog, 1);
                restartComposer.updateRememberedValue(permissionValue);
            }
            Function1 onPermissionResult = (Function1) permissionValue;
            restartComposer.endReplaceGroup();
            ResultLauncher permissionLauncher = ActivityResultHelper.rememberLauncher(permissionContract,
                    onPermissionResult, restartComposer);
            restartComposer.startReplaceGroup(-845427931);
            // 2048 is the changed code for onCameraClick. Together with changes in context,
            // directory and either launcher, it decides whether the click action is rebuilt.
            boolean clickChanged = (dirty & 0x1c00) == 2048;
            boolean clickInputsChanged = restartComposer.changedInstance(context) | clickChanged
                    | restartComposer.changed(directory) | restartComposer.changedInstance(captureLauncher)
                    | restartComposer.changedInstance(permissionLauncher);
            Object clickValue = restartComposer.rememberedValue();
            if (clickInputsChanged || clickValue == empty) {
                CameraClickAction clickAction = new CameraClickAction(onCameraClick, context, permissionLauncher, type,
                        directory, captureLauncher, fileNameState);
                restartComposer.updateRememberedValue(clickAction);
                clickValue = clickAction;
            }
            Function0 onClick = (Function0) clickValue;
            restartComposer.endReplaceGroup();
            ModifierCompanion defaultModifier = ModifierCompanion.INSTANCE;
            // The box is built from the empty companion plus clickable, and the restart block
            // receives that default as its modifier.
            ComposeModifier boxModifier = ClickableUtils.clickable(defaultModifier, false, null, null, onClick, 15);
            BoxMeasurePolicy measurePolicy = BoxPolicyFactory.boxMeasurePolicy(Alignments.TOP_START, false);
            int hashCode = Long.hashCode(restartComposer.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = restartComposer.getCurrentCompositionLocalMap();
            ComposeModifier materializedModifier = ModifierMaterializer.materialize(boxModifier, restartComposer);
            UiNodeFactory.COMPANION.getClass();
            NodeConstructor constructor = UiNodeSetters.CONSTRUCTOR;
            if (restartComposer.getApplier() == null) {
                ComposeErrors.invalidApplier();
                throw null;
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            NodeUpdater.set(restartComposer, measurePolicy, UiNodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(restartComposer, currentCompositionLocalMap, UiNodeSetters.SET_LOCAL_MAP);
            NodeUpdater.set(restartComposer, hashCode, UiNodeSetters.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.update(restartComposer, UiNodeSetters.REFRESH);
            NodeUpdater.set(restartComposer, materializedModifier, UiNodeSetters.SET_MODIFIER);
            // The caller's content is composed inside the box, after the node's setters have run.
            InlineHelpers.invokeContent(6, content, restartComposer);
            resultModifier = defaultModifier;
        }
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            CameraInputRestart restart = new CameraInputRestart(resultModifier, type, onMediaCaptured, onCameraClick,
                    onPermissionDialogDismissed, content, changed);
            ((RecomposeScopeHandle) scope).updateBlock = restart;
        }
    }

    /**
     * A PixelDimension gives its pixel count. Any other dimension becomes a sentinel chosen by
     * scale: FILL gives Integer.MIN_VALUE and FIT gives Integer.MAX_VALUE, and resolveSize leaves
     * these sentinels unclamped.
     */
    public static int resolveDimension(SizeDimension dimension, Scale scale) {
        if (dimension instanceof PixelDimension) {
            return ((PixelDimension) dimension).px;
        }
        switch (scale) {
            case FILL:
                return Integer.MIN_VALUE;
            case FIT:
                return Integer.MAX_VALUE;
            default:
                ErrorReporter.noWhenBranchMatched();
                return 0;
        }
    }

    /**
     * Picks the file extension and the intent action from type through the same mapping array: the
     * case that gives ".mp4" also uses VIDEO_CAPTURE, and ".jpg" pairs with IMAGE_CAPTURE. The
     * file name is stored in fileNameState before the launch, so the result callback can find the
     * file. The "output" extra tells the capture activity where to write.
     */
    public static final void launchCameraCapture(CameraInputType type, Context context, String directory,
            ResultLauncher launcher, BooleanState fileNameState) {
        int[] switchMap = CameraInputTypeMappings.$SwitchMap$io$intercom$android$sdk$m5$conversation$ui$components$composer$CameraInputType;
        String extension;
        switch (switchMap[type.ordinal()]) {
            case 1:
                extension = ".mp4";
                break;
            case 2:
                extension = ".jpg";
                break;
            default:
                ErrorReporter.noWhenBranchMatched();
                return;
        }
        // A random UUID name keeps each capture from reusing an earlier file in the same
        // directory.
        String fileName = UUID.randomUUID() + extension;
        Uri uri = createCacheUri(context, fileName, directory);
        fileNameState.setValue(fileName);
        Intent intent;
        switch (switchMap[type.ordinal()]) {
            case 1:
                intent = new Intent("android.media.action.VIDEO_CAPTURE");
                break;
            case 2:
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                break;
            default:
                ErrorReporter.noWhenBranchMatched();
                return;
        }
        Intent captureIntent = intent.putExtra("output", uri);
        launcher.launch(captureIntent, null);
    }

    /**
     * Matches the nine names exactly, so case matters: "top_right" is rejected. Unknown names go
     * to Failures.illegalArgument with a message that contains the name, and null is returned if
     * that call returns.
     */
    public static IconAnchorValue iconAnchorOf(String name) {
        switch (name) {
            case "TOP_RIGHT":
                return IconAnchorValue.TOP_RIGHT;
            case "TOP_LEFT":
                return IconAnchorValue.TOP_LEFT;
            case "TOP":
                return IconAnchorValue.TOP;
            case "LEFT":
                return IconAnchorValue.LEFT;
            case "RIGHT":
                return IconAnchorValue.RIGHT;
            case "BOTTOM_RIGHT":
                return IconAnchorValue.BOTTOM_RIGHT;
            case "BOTTOM_LEFT":
                return IconAnchorValue.BOTTOM_LEFT;
            case "BOTTOM":
                return IconAnchorValue.BOTTOM;
            case "CENTER":
                return IconAnchorValue.CENTER;
            default:
                break;
        }
        Failures.illegalArgument(StringConcat.concat(']', "IconAnchor.valueOf does not support [", name));
        return null;
    }

    /**
     * Composes a section titled title, whose content lambda is remembered and lists options,
     * calling onSelect for a chosen option. After composing, modifier is replaced by the empty
     * companion, and that value is what the restart block keeps.
     */
    public static final void optionList(ComposeModifier modifier, String title, List options, Function1 onSelect,
            Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1629591433);
        int dirty = changed | 6;
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(title) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedInstance(options) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedInstance(onSelect) ? 2048 : 1024;
        }
        // The skip check covers the slots for title, options and onSelect; a masked value of 1170
        // means none of them is marked changed.
        if ((dirty & 0x493) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            SectionComposable.section(title,
                    ComposableLambdas.rememberLambda(1614953259, new OptionListContent(0, options, onSelect),
                            restartComposer),
                    restartComposer, dirty & 0x70 | (dirty & 0xe | 0x180));
            modifier = ModifierCompanion.INSTANCE;
        }
        ComposeModifier finalModifier = modifier;
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            OptionListRestart restart = new OptionListRestart(finalModifier, title, options, onSelect, changed, 0);
            ((RecomposeScopeHandle) scope).updateBlock = restart;
        }
    }

    /**
     * Composes a column: a title text, the attachment list from state.items, a divider, then
     * action rows that depend on the state. Idle, Loading and Done show only a delete row. Failed
     * shows a retry row, a divider and a delete row. Any other state type throws through
     * ComposeHelpers.unexpectedState.
     */
    public static final void attachmentActions(String title, AttachmentState state, Function0 onRetry,
            Function0 onDelete, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(725182893);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedInstance(state) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedInstance(onRetry) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changedInstance(onDelete) ? 2048 : 1024;
        }
        if ((dirty & 0x493) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            ModifierCompanion defaultModifier = ModifierCompanion.INSTANCE;
            ComposeModifier columnModifier = androidx.compose.foundation.layout.b.c(defaultModifier, 1.0F);
            ColumnMeasurePolicy measurePolicy = ColumnPolicyFactory.columnMeasurePolicy(Arrangements.TOP,
                    Alignments.HORIZONTAL_START, restartComposer, 0);
            int hashCode = Long.hashCode(restartComposer.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = restartComposer.getCurrentCompositionLocalMap();
            ComposeModifier materializedModifier = ModifierMaterializer.materialize(columnModifier, restartComposer);
            UiNodeFactory.COMPANION.getClass();
            NodeConstructor constructor = UiNodeSetters.CONSTRUCTOR;
            if (restartComposer.getApplier() == null) {
                ComposeErrors.invalidApplier();
                throw null;
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            NodeUpdater.set(restartComposer, measurePolicy, UiNodeSetters.SET_MEASURE_POLICY);
            NodeUpdater.set(restartComposer, currentCompositionLocalMap, UiNodeSetters.SET_LOCAL_MAP);
            NodeUpdater.set(restartComposer, hashCode, UiNodeSetters.SET_COMPOSITE_KEY_HASH);
            NodeUpdater.update(restartComposer, UiNodeSetters.REFRESH);
            NodeUpdater.set(restartComposer, materializedModifier, UiNodeSetters.SET_MODIFIER);
            // The title gets 16 of padding at start, top and end, with none at the bottom, so the
            // attachment list sits directly under it.
            ComposeModifier titleModifier = PaddingUtils.paddingEach(
                    androidx.compose.foundation.layout.b.c(defaultModifier, 1.0F), 16.0F, 16.0F, 16.0F, 0.0F, 8);
            restartComposer.startReplaceGroup(-989585502);
            IntercomTypography typography = (IntercomTypography) restartComposer.consume(LocalIntercomTypography.CURRENT);
            restartComposer.endReplaceGroup();
            TextComposable.text(title, titleModifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    typography.bodyStyle, restartComposer, dirty & 0xe, 0, 131068);
            StateFactory.attachmentList(PaddingUtils.paddingSymmetric(
                    androidx.compose.foundation.layout.b.c(defaultModifier, 1.0F), 16.0F, 8.0F), (List) state.items,
                    restartComposer, 6, 0);
            DividerComposable.divider(6, 0, PaddingUtils.paddingSymmetricDefaults(
                    androidx.compose.foundation.layout.b.c(defaultModifier, 1.0F), 0.0F, 4.0F, 1), restartComposer);
            if (!(state instanceof AttachmentStateIdle) && !(state instanceof AttachmentStateLoading)
                    && !(state instanceof AttachmentStateDone)) {
                if (!(state instanceof AttachmentStateFailed)) {
                    throw ComposeHelpers.unexpectedState(restartComposer, -549109013);
                }
                restartComposer.startReplaceGroup(157902703);
                // dirty << 9 & 0x70000 moves onRetry's change code into actionRow's onClick slot.
                // Example: a changed onRetry sets 256, and 256 << 9 is 131072, which is
                // actionRow's changed code for onClick.
                actionRow(null, 2131231079, R.string.intercom_try_again, 0, 0L, onRetry, restartComposer,
                        dirty << 9 & 0x70000);
                DividerComposable.divider(6, 0, PaddingUtils.paddingSymmetricDefaults(
                        androidx.compose.foundation.layout.b.c(defaultModifier, 1.0F), 0.0F, 4.0F, 1),
                        restartComposer);
                // onDelete's slot sits at 0x1c00, so a shift of 6 lands its code on the same
                // 0x70000 slot: 2048 << 6 is 131072.
                actionRow(null, R.drawable.intercom_ic_delete, R.string.intercom_delete_attachment, 0, 0L, onDelete,
                        restartComposer, dirty << 6 & 0x70000);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(157589913);
                actionRow(null, R.drawable.intercom_ic_delete, R.string.intercom_delete_attachment, 0, 0L, onDelete,
                        restartComposer, dirty << 6 & 0x70000);
                restartComposer.endReplaceGroup();
            }
            restartComposer.endNode();
        }
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            AttachmentActionsRestart restart = new AttachmentActionsRestart(title, state, onRetry, onDelete, changed, 3);
            ((RecomposeScopeHandle) scope).updateBlock = restart;
        }
    }

    /**
     * Composes a surface with the theme's surface color as background and onSurface as content
     * color. Its content lambda receives state, onAction, onClose and the current context. The
     * skip check looks only at the change codes for state and onAction; onClose is not asked of
     * the composer.
     */
    public static final void errorScreen(ErrorScreenState state, Function0 onClose, Function1 onAction,
            Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1211464960);
        if (((changed | (restartComposer.changed(state) ? 4 : 2)
                | (restartComposer.changedInstance(onAction) ? 256 : 128)) & 0x93) == 146
                && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            Context context = (Context) restartComposer.consume(AndroidCompositionLocals_androidKt.b);
            restartComposer.startReplaceGroup(159743073);
            ThemeLocal colorsLocal = LocalIntercomColors.CURRENT;
            IntercomColors colors = (IntercomColors) restartComposer.consume(colorsLocal);
            restartComposer.endReplaceGroup();
            long backgroundColor = colors.surfaceColor.value;
            restartComposer.startReplaceGroup(159743073);
            // The colors local is read a second time, in its own replace group, to get the content
            // color; both reads use the same composition local.
            IntercomColors contentColors = (IntercomColors) restartComposer.consume(colorsLocal);
            restartComposer.endReplaceGroup();
            SurfaceComposable.surface(null, null, backgroundColor, contentColors.onSurfaceColor.value, 0.0F, 0.0F,
                    null, ComposableLambdas.rememberLambda(1420291739,
                            new ErrorScreenContent(state, onAction, onClose, context), restartComposer),
                    restartComposer, 12582912, 115);
        }
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            RestartLambda restart = new RestartLambda(state, onClose, onAction, changed, 18, false);
            ((RecomposeScopeHandle) scope).updateBlock = restart;
        }
    }

    /**
     * Composes a banner that fades in after its effect runs. visibleState starts false, the
     * remembered DelayedShowEffect is given that state, and animatedVisibility follows its value.
     * The banner content receives both callbacks.
     */
    public static final void animatedBanner(Function0 onPrimaryAction, Function0 onSecondaryAction,
            Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-2004591797);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(onPrimaryAction) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((((changed & 0x30) == 0 ? dirty | (restartComposer.changedInstance(onSecondaryAction) ? 32 : 16)
                : dirty) & 0x13) == 18 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            restartComposer.startReplaceGroup(-633266491);
            Object visibleValue = restartComposer.rememberedValue();
            Composer.Companion.getClass();
            EmptySentinel empty = ComposerSentinels.EMPTY;
            if (visibleValue == empty) {
                visibleValue = StateFactory.mutableStateOf(Boolean.FALSE);
                restartComposer.updateRememberedValue(visibleValue);
            }
            BooleanState visibleState = (BooleanState) visibleValue;
            restartComposer.endReplaceGroup();
            Unit unit = Unit.INSTANCE;
            restartComposer.startReplaceGroup(-633262429);
            Object effectValue = restartComposer.rememberedValue();
            if (effectValue == empty) {
                effectValue = new DelayedShowEffect(visibleState, null, 4);
                restartComposer.updateRememberedValue(effectValue);
            }
            Function2 showEffect = (Function2) effectValue;
            restartComposer.endReplaceGroup();
            // The effect is keyed on the constant Unit, which never changes between
            // recompositions, and the effect instance is remembered once.
            EffectUtils.launchedEffect(restartComposer, unit, showEffect);
            // The fade-in uses a 300 ms tween with no delay.
            VisibilityAnimations.animatedVisibility((Boolean) visibleState.getValue(), null,
                    EnterTransitions.fadeIn(AnimationSpecs.tween(300, 0, Easings.DEFAULT, 2), 2), null, null,
                    ComposableLambdas.rememberLambda(1923339635,
                            new BannerContent(13, onPrimaryAction, onSecondaryAction), restartComposer),
                    restartComposer, 196608, 26);
        }
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            AnimatedBannerRestart restart = new AnimatedBannerRestart(changed, 15, onPrimaryAction, onSecondaryAction);
            ((RecomposeScopeHandle) scope).updateBlock = restart;
        }
    }

    // Packs start into the high and end into the low 32 bits
    public static final long packTextRange(int start, int end) {
        // Both ends must be non-negative; ArgumentChecks.fail reports the offending pair.
        if (start < 0 || end < 0) {
            ArgumentChecks.fail("start and end cannot be negative. [start: " + start + ", end: " + end + "]");
        }
        // end is masked to 32 bits so its sign bits cannot spill into the high half. Example:
        // start 2 and end 5 give 0x0000000200000005.
        long packed = end & 0xffffffffL | (long) start << 32;
        int companion = TextRangeHolder.COMPANION_MARKER;
        return packed;
    }

    /**
     * Turns a journal object into a SessionRecovery. Missing keys fall back: identifiers and
     * videoPath to null, the encryption flags to true, videoCompleted to false, and the video type
     * to code 2.
     */
    public static SessionRecovery parseRecoveryData(JSONObject object) {
        JSONObject crashData = object.optJSONObject("crashData");
        // null means the key is absent, which is kept apart from an explicit false.
        Boolean crashFilterCancelled = object.has("crashFilterCancelled")
                ? Boolean.valueOf(object.optBoolean("crashFilterCancelled", false)) : null;
        String localSessionId = object.optString("localSessionId", null);
        String backendSessionId = TextUtilsCompat.asNonEmptyString(object.opt("backendSessionId"));
        object.optLong("crashedAt", 0L);
        object.optLong("createdAt", System.currentTimeMillis());
        object.optBoolean("hasVideo", false);
        boolean dataEncrypted = object.optBoolean("dataEncrypted", true);
        String videoPath = object.optString("videoPath", null);
        String videoTypeName = object.optString("videoType", null);
        int videoType;
        // Maps the name to a code case-insensitively: "raw_h264" gives 1, "mp4" gives 2 and "zip"
        // gives 3. A null or unmatched name gives 2; for example "MP4" gives 2, and so does "avi".
        resolve: {
            if (videoTypeName != null) {
                int[] videoTypes = new int[3];
                System.arraycopy(VideoTypes.VALUES, 0, videoTypes, 0, 3);
                for (int index = 0; index < 3; index++) {
                    videoType = videoTypes[index];
                    String typeName;
                    if (videoType != 1) {
                        if (videoType != 2) {
                            if (videoType != 3) {
                                throw null;
                            }
                            typeName = "zip";
                        } else {
                            typeName = "mp4";
                        }
                    } else {
                        typeName = "raw_h264";
                    }
                    if (typeName.equalsIgnoreCase(videoTypeName)) {
                        break resolve;
                    }
                }
            }
            videoType = 2;
        }
        boolean videoCompleted = object.optBoolean("videoCompleted", false);
        boolean videoTargetEncrypted = object.optBoolean("videoTargetEncrypted", true);
        object.optLong("updatedAt", System.currentTimeMillis());
        return new SessionRecovery(localSessionId, backendSessionId, crashData, crashFilterCancelled, dataEncrypted,
                videoPath, videoType, videoCompleted, videoTargetEncrypted);
    }

    /**
     * Stamps the current session's journal with crash data and returns it parsed, or null. Returns
     * null when crash handling is off, when there is no session or its local id is empty, or when
     * any step throws (the error is logged). All of this runs under LOCK.
     */
    public static SessionRecovery markSessionCrashed(JSONObject crashData, Boolean crashFilterCancelled) {
        boolean hasVideoDefault = true;
        boolean crashHandlingEnabled = true;
        try {
            ConfigDefaults defaults = ConfigDefaults.INSTANCE;
            // If the config lookup throws, crash handling stays enabled.
            crashHandlingEnabled = ConfigProvider.get().settings().current().isCrashHandlingEnabled();
        } catch (Throwable th) {
        }
        if (crashHandlingEnabled) {
            Object lock = LOCK;
            synchronized (lock) {
                try {
                    SessionLifecycle lifecycle = SessionLifecycle.instance;
                    SessionInfo sessionInfo;
                    if (lifecycle != null) {
                        sessionInfo = lifecycle.currentSessionInfo();
                    } else {
                        sessionInfo = null;
                    }
                    if (sessionInfo != null && !sessionInfo.localId.isEmpty()) {
                        File sessionDir = new File(SharedHelpers.sessionDirPath(sessionInfo.localId));
                        JSONObject journal = readJsonFile(new File(sessionDir, "session_recovery.json"));
                        long currentTimeMillis = System.currentTimeMillis();
                        journal.put("localSessionId", sessionInfo.localId);
                        journal.put("backendSessionId", sessionInfo.backendId);
                        journal.put("crashData", crashData);
                        if (crashFilterCancelled != null) {
                            journal.put("crashFilterCancelled", crashFilterCancelled.booleanValue());
                        } else {
                            journal.remove("crashFilterCancelled");
                        }
                        journal.put("crashedAt", currentTimeMillis);
                        // createdAt keeps an existing value, so only the first write stamps the
                        // current time; crashedAt and updatedAt are always set to now.
                        journal.put("createdAt", journal.optLong("createdAt", currentTimeMillis));
                        journal.put("updatedAt", currentTimeMillis);
                        int recordingHasVideo = 0;
                        boolean encrypted;
                        resolved: {
                            fallback: {
                                // If findRecording throws, control jumps past the encryption
                                // lookup, leaving recordingHasVideo at 0 and encrypted at true.
                                try {
                                    RecordingSession recording = SessionLifecycle.findRecording(sessionInfo.localId);
                                    if (recording != null && recording.hasFrames()) {
                                        recordingHasVideo = 1;
                                    } else {
                                        recordingHasVideo = 0;
                                    }
                                } catch (Throwable th) {
                                    break fallback;
                                }
                                try {
                                    ConfigDefaults defaults = ConfigDefaults.INSTANCE;
                                    encrypted = ConfigProvider.get().encryptionSettings.enabled;
                                    break resolved;
                                } catch (Throwable th) {
                                }
                            }
                            encrypted = true;
                        }
                        // hasVideo becomes true when the recording has frames or the journal
                        // already said true, so a true value is never cleared here.
                        journal.put("hasVideo", recordingHasVideo == 0 && !journal.optBoolean("hasVideo", false)
                                ? false : hasVideoDefault);
                        journal.put("dataEncrypted", encrypted);
                        // The journal is written to disk before it is parsed, so the returned
                        // object matches what was stored.
                        writeRecoveryFile(new File(sessionDir, "session_recovery.json"), journal.toString());
                        return parseRecoveryData(journal);
                    }
                } catch (Throwable th) {
                    Verbose.debugE(new ThrowableLogMessage(6, th), Verbose.LogTag.SESSION_UPLOAD);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Deletes the journal, its backup and the matching side files in directory under LOCK. Any
     * failure is logged and not rethrown.
     */
    public static void clearRecoveryFiles(File directory) {
        try {
            synchronized (LOCK) {
                deleteRecoveryFiles(directory);
                return;
            }
        } catch (Throwable th) {
            Verbose.debugE(new ThrowableLogMessage(3, th), Verbose.LogTag.SESSION_UPLOAD);
            return;
        }
    }

    /**
     * Records the session's video file in its journal under LOCK. It does nothing when the local
     * id is null or empty or videoFile is null. The journal lives in the video's parent directory,
     * or in the session directory when there is none. Errors are logged, and the journal is then
     * not written.
     */
    public static void recordVideoState(String localSessionId, String backendSessionId, File videoFile,
            boolean videoCompleted, int videoType, boolean videoTargetEncrypted) {
        if (localSessionId != null && !localSessionId.isEmpty() && videoFile != null) {
            synchronized (LOCK) {
                try {
                    File parentFile = videoFile.getParentFile();
                    if (parentFile == null) {
                        parentFile = new File(SharedHelpers.sessionDirPath(localSessionId));
                    }
                    JSONObject journal = readJsonFile(new File(parentFile, "session_recovery.json"));
                    long currentTimeMillis = System.currentTimeMillis();
                    journal.put("localSessionId", localSessionId);
                    if (TextUtilsCompat.isNotEmpty(backendSessionId)) {
                        journal.put("backendSessionId", backendSessionId);
                    }
                    // createdAt is preserved from an earlier write. backendSessionId is only added
                    // or overwritten when non-empty, so an earlier value is not erased.
                    journal.put("createdAt", journal.optLong("createdAt", currentTimeMillis));
                    journal.put("updatedAt", currentTimeMillis);
                    journal.put("hasVideo", true);
                    // Only the file name is stored, so the path is relative to the journal's
                    // directory.
                    journal.put("videoPath", videoFile.getName());
                    // 0 means the type is unset, and it is stored as code 2, named "mp4".
                    if (videoType == 0) {
                        videoType = 2;
                    }
                    String typeName;
                    if (videoType != 1) {
                        if (videoType != 2) {
                            if (videoType != 3) {
                                // Any code outside 1 to 3 throws a NullPointerException through
                                // throw null. The catch below logs it, and the journal stays
                                // unwritten.
                                throw null;
                            }
                            typeName = "zip";
                        } else {
                            typeName = "mp4";
                        }
                    } else {
                        typeName = "raw_h264";
                    }
                    journal.put("videoType", typeName);
                    journal.put("videoCompleted", videoCompleted);
                    journal.put("videoTargetEncrypted", videoTargetEncrypted);
                    writeRecoveryFile(new File(parentFile, "session_recovery.json"), journal.toString());
                } catch (Throwable th) {
                    Verbose.debugE(new ThrowableLogMessage(5, th), Verbose.LogTag.SCREEN_RECORDING);
                }
            }
        }
    }

    /**
     * An alpha of exactly 1.0 returns modifier unchanged, so no graphics layer is added. Any other
     * value adds a graphics layer carrying that alpha.
     */
    public static final ComposeModifier withAlpha(ComposeModifier modifier, float alpha) {
        if (alpha == 1.0F) {
            return modifier;
        }
        return DrawingUtils.graphicsLayer(modifier, alpha, 0.0F, null, 520187);
    }

    /**
     * Appends element to builder. A non-null transform decides the text. Otherwise a null or a
     * CharSequence is appended directly (a null appends "null"), a Character is appended as one
     * char, and anything else uses its toString.
     */
    public static void appendElement(StringBuilder builder, Object element, Function1 transform) throws IOException {
        if (transform != null) {
            ((Appendable) builder).append((CharSequence) transform.invoke(element));
            return;
        }
        if (element == null ? true : element instanceof CharSequence) {
            ((Appendable) builder).append((CharSequence) element);
            return;
        }
        if (element instanceof Character) {
            ((Appendable) builder).append(((Character) element).charValue());
            return;
        }
        ((Appendable) builder).append((CharSequence) element.toString());
    }

    /**
     * Checks that each dotted key in keys resolves to a non-null value in values. Missing keys are
     * qualified with prefix when prefix is non-null. Only the first missing key is reported
     * through illegalArgument; with none missing the method returns quietly.
     */
    public static final void checkRequiredProperties(List keys, Map values, String prefix) {
        ArrayList missing = new ArrayList<>();
        Iterator keyIterator = keys.iterator();
        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();
            Iterator partIterator = StringSplitter.split((String) key, new char[]{'.'}).iterator();
            Object current = values;
            // Walks the dotted path through nested maps
            while (partIterator.hasNext()) {
                String part = (String) partIterator.next();
                if (current instanceof Map) {
                    current = ((Map) current).get(part);
                    continue;
                }
                // A non-map value before the path ends makes the key missing. Example: "a.b"
                // against {a: 5} gives null, while against {a: {b: 1}} it resolves to 1.
                current = null;
            }
            // A key whose value is null counts as missing, the same as an absent key.
            if (current == null) {
                missing.add(key);
            }
        }
        ArrayList qualified = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(missing, 10));
        for (String name : (ArrayList<String>) missing) {
            if (prefix != null) {
                // Example: prefix "cfg" and the missing key "a.b" give "cfg.a.b" in the message.
                name = ComposeHelpers.concat(prefix, ".", name);
            }
            qualified.add(name);
        }
        Iterator qualifiedIterator = qualified.iterator();
        if (!qualifiedIterator.hasNext()) {
            return;
        }
        SdkLogMessage.illegalArgument(
                ComposeHelpers.concat("Required property '", (String) qualifiedIterator.next(), "' is not provided."));
    }

    /**
     * Deletes the journal and its backup, then every file that RecoveryFileFilter(6) accepts. Each
     * failed delete is logged as a warning and does not stop the rest. Callers hold LOCK.
     */
    public static void deleteRecoveryFiles(File directory) {
        File journal = new File(directory, "session_recovery.json");
        if (journal.exists() && !journal.delete()) {
            Verbose.debugW(new ZipFailedLogMessage(journal, 8), Verbose.LogTag.SESSION_UPLOAD);
        }
        File backup = new File(directory, "session_recovery.json.bak");
        if (backup.exists() && !backup.delete()) {
            Verbose.debugW(new ZipFailedLogMessage(backup, 9), Verbose.LogTag.SESSION_UPLOAD);
        }
        // listFiles returns null when directory does not exist or cannot be listed, and then no
        // side files are touched.
        File[] files = directory.listFiles(new RecoveryFileFilter(6));
        if (files != null) {
            for (File file : files) {
                deleteFileQuietly(file);
            }
        }
    }

    // Writes to a temp file first, keeping a backup until the rename succeeds
    public static void writeRecoveryFile(File file, String content) {
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    Verbose.debugW(new ZipFailedLogMessage(parentFile, 5), Verbose.LogTag.SESSION_UPLOAD);
                }
                // The temp file is created in the same directory as the target, so the later
                // renames stay inside one directory.
                File tempFile = File.createTempFile(file.getName(), ".tmp", parentFile);
                try (FileOutputStream stream = new FileOutputStream(tempFile)) {
                    stream.write(content.getBytes(StandardCharsets.UTF_8));
                    stream.flush();
                    try {
                        // A failed sync is ignored; the bytes have already been written and
                        // flushed.
                        stream.getFD().sync();
                    } catch (IOException e) {
                    }
                }
                File backup = new File(parentFile, "session_recovery.json.bak");
                if (backup.exists() && !backup.delete()) {
                    Verbose.debugW(new ZipFailedLogMessage(backup, 6), Verbose.LogTag.SESSION_UPLOAD);
                }
                // The current journal is moved to the backup name before the swap, so a copy stays
                // on disk throughout. If that move fails, the temp file is deleted and
                // IoFailures.fail is called, leaving the journal untouched.
                if (file.exists() && !file.renameTo(backup)) {
                    deleteFileQuietly(tempFile);
                    IoFailures.fail(InlineHelpers.appendFile(file,
                            new StringBuilder("Failed to back up recovery journal: ")));
                    return;
                }
                if (!tempFile.renameTo(file)) {
                    // If the rename fails after the old journal was moved away, the backup is
                    // moved back so readers still find a journal at the main path.
                    if (backup.exists() && !file.exists()) {
                        backup.renameTo(file);
                    }
                    deleteFileQuietly(tempFile);
                    IoFailures.fail(InlineHelpers.appendFile(file,
                            new StringBuilder("Failed to rename recovery journal into place: ")));
                    return;
                }
                // The backup is removed only after the new journal is in place; if the process
                // stops before this, readJsonFile can still use it.
                if (backup.exists() && !backup.delete()) {
                    Verbose.debugW(new ZipFailedLogMessage(backup, 7), Verbose.LogTag.SESSION_UPLOAD);
                }
                return;
            }
            // A file with no parent directory reaches this failure without anything being written.
            IoFailures.fail(InlineHelpers.appendFile(file,
                    new StringBuilder("Recovery journal destination has no parent: ")));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Drops the video record for a session under LOCK, and does nothing for a null or empty id.
     * Errors are logged and not rethrown.
     */
    public static void clearVideoState(String localSessionId) {
        if (localSessionId != null && !localSessionId.isEmpty()) {
            try {
                File directory = new File(SharedHelpers.sessionDirPath(localSessionId));
                File journalFile = new File(directory, "session_recovery.json");
                synchronized (LOCK) {
                    JSONObject journal = readJsonFile(journalFile);
                    // When the journal holds crash data, only the video fields are removed and
                    // hasVideo is set false, keeping the crash record. Otherwise every recovery
                    // file in the directory is deleted.
                    if (journal.has("crashData")) {
                        journal.remove("videoPath");
                        journal.remove("videoType");
                        journal.remove("videoCompleted");
                        journal.remove("videoTargetEncrypted");
                        journal.put("hasVideo", false);
                        journal.put("updatedAt", System.currentTimeMillis());
                        writeRecoveryFile(journalFile, journal.toString());
                        return;
                    }
                    deleteRecoveryFiles(directory);
                }
                return;
            } catch (Throwable th) {
                Verbose.debugE(new ThrowableLogMessage(4, th), Verbose.LogTag.SESSION_UPLOAD);
                return;
            }
        }
    }

    /**
     * Binary search over the first size entries of a sorted array. Returns a matching index, or
     * the bitwise complement of the insertion point. Example: [1, 3, 5], size 3, value 4: mid 1 (3
     * < 4) sets low to 2, mid 2 (5 > 4) sets high to 1, and the result is ~2 = -3. With
     * duplicates, any matching index may come back.
     */
    public static final int binarySearchInts(int size, int value, int[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves the sum without overflowing the int for large indexes.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Long counterpart of binarySearchInts, with the same return rule.
     */
    public static final int binarySearchLongs(long[] array, int size, long value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * When view and the conversation's ticket are both present, shows the ticket's text, sets the
     * typeface style to 1 (bold) when conversation.r() is false and 0 otherwise, makes the view
     * visible and returns true. Otherwise a non-null view is set to GONE (8), and the result is
     * false.
     */
    public static final boolean bindTicketStatus(TextView view, Conversation conversation) {
        Ticket ticket = conversation.p();
        if (view != null && ticket != null) {
            view.setText(ticket.l());
            view.setTypeface(null, !conversation.r() ? 1 : 0);
            view.setVisibility(0);
            return true;
        }
        if (view != null) {
            view.setVisibility(8);
        }
        return false;
    }

    /**
     * Deletes file if it exists. A failed delete is logged as a warning instead of thrown.
     */
    public static final void deleteFileQuietly(File file) {
        if (file.exists() && !file.delete()) {
            Verbose.debugW(new ZipFailedLogMessage(file, 4), Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    // Clamps both ends of a packed range into [0, length]
    public static final long coerceTextRange(int length, long range) {
        // Example: length 5 and a range with start 7, end -1 give a start of 5 and an end first
        // raised to 0 and then kept, because 0 <= 5; the result is packTextRange(5, 0). From here
        // on, length is reused to hold the clamped end.
        int companion = TextRangeHolder.COMPANION_MARKER;
        int start = (int) (range >> 32);
        int coercedEnd = 0;
        int coercedStart;
        if (start < 0) {
            coercedStart = 0;
        } else {
            coercedStart = start;
        }
        if (coercedStart > length) {
            coercedStart = length;
        }
        int end = (int) (0xffffffffL & range);
        if (end >= 0) {
            coercedEnd = end;
        }
        if (coercedEnd <= length) {
            length = coercedEnd;
        }
        // When neither end moved, the original long is returned as is and no new packing is done.
        if (coercedStart == start && length == end) {
            return range;
        }
        return packTextRange(coercedStart, length);
    }

    /**
     * Returns width in the high 32 bits and height in the low 32 bits. Unless size is ORIGINAL,
     * the given width and height are replaced by size's resolved dimensions. Each side is then
     * capped by a pixel limit in maxSize, but the MIN_VALUE and MAX_VALUE sentinels pass through
     * unclamped. Example: width 3000 with a max of 1080 gives 1080.
     */
    public static final long resolveSize(int width, int height, SizeSpec size, Scale scale, SizeSpec maxSize) {
        if (!ObjectUtils.areEqual(size, SizeSpec.ORIGINAL)) {
            width = resolveDimension(size.width, scale);
            height = resolveDimension(size.height, scale);
        }
        SizeDimension maxWidth = maxSize.width;
        SizeDimension maxHeight = maxSize.height;
        if (maxWidth instanceof PixelDimension && width != Integer.MIN_VALUE && width != Integer.MAX_VALUE) {
            int limit = ((PixelDimension) maxWidth).px;
            if (width > limit) {
                width = limit;
            }
        }
        if (maxHeight instanceof PixelDimension && height != Integer.MIN_VALUE && height != Integer.MAX_VALUE) {
            int limit = ((PixelDimension) maxHeight).px;
            if (height > limit) {
                height = limit;
            }
        }
        return height & 0xffffffffL | (long) width << 32;
    }

    /**
     * Returns the factor that scales the source to the destination. Example: source 400x200 to
     * destination 100x100 gives 0.25 and 0.5; FILL takes the larger, 0.5, and FIT the smaller,
     * 0.25. A zero source side divides in double arithmetic, giving Infinity, or NaN when the
     * destination side is also 0.
     */
    public static final double computeSizeMultiplier(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
            Scale scale) {
        double widthPercent = (double) dstWidth / srcWidth;
        double heightPercent = (double) dstHeight / srcHeight;
        switch (scale) {
            case FILL:
                return Math.max(widthPercent, heightPercent);
            case FIT:
                return Math.min(widthPercent, heightPercent);
            default:
                ErrorReporter.noWhenBranchMatched();
                return 0.0;
        }
    }

    /**
     * Returns a new mutable state that holds Unit under StatePolicy.INSTANCE, for use with
     * triggerUpdate.
     */
    public static BooleanState createEmptyUnitState() {
        Unit unit = Unit.INSTANCE;
        StatePolicy policy = StatePolicy.INSTANCE;
        return new MutableState2(unit, policy);
    }

    /**
     * Error callback that each concrete subclass supplies.
     */
    public abstract void onError(Throwable error);

    /**
     * Value callback that each concrete subclass supplies.
     */
    public abstract void onValue(ValueItem value);

    /**
     * Rethrows e unchanged, checked exceptions included, without declaring them; the cast to T is
     * erased at runtime. Its RuntimeException return type lets callers write throw sneakyThrow(e)
     * so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
