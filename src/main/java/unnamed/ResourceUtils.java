/*
 * Gathers unrelated static helpers: pulling a session id out of an upload response, managing video
 * files and a discarded_video marker in a session directory, finding a lifecycle owner tag up the
 * view tree, resolving theme attributes, colors and color state lists from XML, reading the
 * google_app_id string resource, and mapping a string between parallel arrays. The methods share
 * no state and can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import com.talravel.android.R;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class ResourceUtils
{
    public static String resolveString(final String s, final String s2) {
        return FailureWrapper2.combine(s, s2);
    }

    /**
     * Tries three sources in order and returns the first id found: data.sessionId, then the body
     * key of each named s3 entry, then a cancelled-sessions URL. Returns null when data is absent
     * or none of them yields an id.
     */
    public static final String extractSessionId(final JSONObject jsonObject) {
        final JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject == null) {
            return null;
        }
        String s;
        if ((s = FileUtils.toStringOrNull(optJSONObject.opt("sessionId"))) == null) {
            final JSONObject optJSONObject2 = optJSONObject.optJSONObject("s3");
            // Entry names are checked in UploadResponseKeys.s3EntryNames order; the loop stops at
            // the first name whose key gives an id, or with null once the names run out.
            final Iterator iterator = UploadResponseKeys.s3EntryNames.iterator();
            String s2;
            do {
                if (iterator.hasNext()) {
                    final String s3 = (String)iterator.next();
                    String keySessionId = null;
                    keyLookup: {
                        if (optJSONObject2 != null) {
                            final JSONObject optJSONObject3 = optJSONObject2.optJSONObject(s3);
                            if (optJSONObject3 != null) {
                                final JSONObject optJSONObject4 = optJSONObject3.optJSONObject("body");
                                if (optJSONObject4 != null) {
                                    final String optString = optJSONObject4.optString("key");
                                    if (optString != null) {
                                        // the session id is the third segment of a key with more than three segments
                                        List parts = StringSplitter.split(optString, new char[] { '/' });
                                        // A key split into [a, b, c, d] yields c; three parts or
                                        // fewer yield nothing for this name.
                                        if (parts.size() <= 3) {
                                            parts = null;
                                        }
                                        if (parts != null) {
                                            keySessionId = FileUtils.toStringOrNull(parts.get(2));
                                            break keyLookup;
                                        }
                                    }
                                }
                            }
                        }
                        // Any missing level in data.s3.<name>.body.key ends up here and yields
                        // null for this name.
                        keySessionId = null;
                    }
                    s2 = keySessionId;
                }
                else {
                    s2 = null;
                    break;
                }
            } while (s2 == null);
            if ((s = s2) == null) {
                final String parseCancelledSessionUrl = TypeTaggedFactory.parseCancelledSessionUrl(jsonObject);
                if (parseCancelledSessionUrl == null) {
                    return null;
                }
                final HttpUrl parse = HttpUrl.Companion_2.parse(parseCancelledSessionUrl);
                if (parse == null) {
                    return null;
                }
                final List<String> pathSegments = parse.pathSegments();
                if (pathSegments == null) {
                    return null;
                }
                // The id is the third segment after cancelled-sessions; for path segments
                // [cancelled-sessions, x, y, ID] index is 0 and index 3 gives ID, while a shorter
                // path gives null through getOrNull.
                final int index = pathSegments.indexOf("cancelled-sessions");
                if (index < 0) {
                    return null;
                }
                return FileUtils.toStringOrNull(CollectionUtilsKt.getOrNull(index + 3, pathSegments));
            }
        }
        return s;
    }

    /**
     * Removes the discarded_video marker from the directory if it is present; a failed delete is
     * only logged, not thrown.
     */
    public static void deleteDiscardedVideo(final File file) {
        final File file2 = new File(file, "discarded_video");
        if (file2.exists() && !file2.delete()) {
            Verbose.debugW(new ZipFailedLogMessage(file2, 14), Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    /**
     * Deletes video files and .h264 files in the directory, leaving other files alone, and returns
     * false if any of them survives. When the directory cannot be listed, the result is true only
     * if it does not exist.
     */
    public static boolean clearVideoDirectory(final File file) {
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return file.exists() ^ true;
        }
        int n = 1;
        for (final File file2 : listFiles) {
            final String name = file2.getName();
            // A file whose delete fails but which no longer exists still counts as removed.
            if ((StorageDirs.isVideoFileName(name) || name.endsWith(".h264")) && !file2.delete() && file2.exists()) {
                Verbose.debugW(new ZipFailedLogMessage(file2, 16), Verbose.LogTag.SESSION_UPLOAD);
                n = 0;
            }
        }
        return n != 0;
    }

    /**
     * Ensures the discarded_video marker exists under parent, creating parent directories first;
     * returns true if the marker is present afterwards, false when creation fails or throws
     * IOException or SecurityException.
     */
    public static boolean createDiscardedMarker(final File parent) {
        final File file = new File(parent, "discarded_video");
        if (!file.exists()) {
            try {
                parent.mkdirs();
                if (!file.createNewFile() && !file.exists()) {
                    return false;
                }
            }
            catch (final IOException | SecurityException ex) {
                Verbose.debugE(new ZipFailedLogMessage(file, 15), Verbose.LogTag.SESSION_UPLOAD);
                return false;
            }
        }
        return true;
    }

    /**
     * Walks from the view up through its parents and returns the first OwnerRef stored under the
     * view_tree_lifecycle_owner tag, or null once the chain reaches a parent that is not a View.
     */
    public static final OwnerRef findLifecycleOwner(View view) {
        while (view != null) {
            final Object tag = view.getTag(R.id.view_tree_lifecycle_owner);
            OwnerRef ownerRef;
            if (tag instanceof OwnerRef) {
                ownerRef = (OwnerRef)tag;
            }
            else {
                ownerRef = null;
            }
            if (ownerRef != null) {
                return ownerRef;
            }
            final ViewParent parent = StackTraceConverter.parentOf(view);
            if (parent instanceof View) {
                view = (View)parent;
            }
            else {
                view = null;
            }
        }
        return null;
    }

    /**
     * Returns the attribute id n itself when the theme resolves it to a resource, otherwise the
     * fallback n2; it returns attribute ids, not resolved values.
     */
    public static int getAttrIfThemed(final Context context, final int n, final int n2) {
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(n, typedValue, true);
        if (typedValue.resourceId != 0) {
            return n;
        }
        return n2;
    }

    /**
     * Reads the tint at index 1 only when the XML declares android:tint; an inline color becomes a
     * single-color list, anything else is inflated as a color state list resource, and inflation
     * errors are logged and give null.
     */
    public static ColorStateList readColorStateList(final TypedArray typedArray, final XmlPullParser xmlPullParser, final Resources.Theme theme) {
        if (!hasAttribute(xmlPullParser, "tint")) {
            return null;
        }
        final TypedValue typedValue = new TypedValue();
        typedArray.getValue(1, typedValue);
        final int type = typedValue.type;
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, an unresolved theme reference that cannot be turned
        // into a color here.
        if (type == 2) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + typedValue);
        }
        // Types 28 to 31 are TypedValue's range of inline color ints.
        if (type >= 28 && type <= 31) {
            return ColorStateList.valueOf(typedValue.data);
        }
        final Resources resources = typedArray.getResources();
        final int resourceId = typedArray.getResourceId(1, 0);
        final ThreadLocal tempValues = ColorStateListInflater.TEMP_VALUES;
        try {
            return ColorStateListInflater.createFromXml(resources, resources.getXml(resourceId), theme);
        }
        catch (final Exception ex) {
            Log.e("CSLCompat", "Failed to inflate ColorStateList.", (Throwable)ex);
            return null;
        }
    }

    /**
     * Follows the same scheme as readColorStateList for attribute name s at index n, but returns a
     * CachedResult; an absent attribute, a failed inflation or a null inflation result all give a
     * result holding color 0.
     */
    public static CachedResult readComplexColor(final TypedArray typedArray, final XmlPullParser xmlPullParser, final Resources.Theme theme, final String s, final int n) {
        CachedResult color;
        if (hasAttribute(xmlPullParser, s)) {
            final TypedValue typedValue = new TypedValue();
            typedArray.getValue(n, typedValue);
            if (typedValue.type >= 28 && typedValue.type <= 31) {
                return new CachedResult(typedValue.data, 2, null, null);
            }
            final Resources resources = typedArray.getResources();
            final int resourceId = typedArray.getResourceId(n, 0);
            try {
                color = CachedResult.inflate(resources, resourceId, theme);
            }
            catch (final Exception ex) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", (Throwable)ex);
                color = null;
            }
            if (color != null) {
                return color;
            }
        }
        return new CachedResult(0, 2, null, null);
    }

    /**
     * Only attributes in the android resource namespace are seen; an attribute with the same name
     * in another namespace returns false.
     */
    public static boolean hasAttribute(final XmlPullParser xmlPullParser, final String s) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", s) != null;
    }

    /**
     * Without a theme the attributes are read unstyled from resources; with a theme no default
     * style attribute or style resource is applied.
     */
    public static TypedArray obtainStyledAttrs(final Resources resources, final Resources.Theme theme, final AttributeSet set, final int[] array) {
        if (theme == null) {
            return resources.obtainAttributes(set, array);
        }
        return theme.obtainStyledAttributes(set, array, 0, 0);
    }

    /**
     * A null or empty packageName falls back to the context's resource package; identifier 0 means
     * no google_app_id string exists there, so null is returned.
     */
    public static String getGoogleAppId(final Context context, String packageName) {
        CommonUtils2.checkNotNull(context);
        final Resources resources = context.getResources();
        if (TextUtils.isEmpty((CharSequence)packageName)) {
            packageName = PackageNames.resourcePackageName(context);
        }
        final int identifier = resources.getIdentifier("google_app_id", "string", packageName);
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        }
        catch (final Resources.NotFoundException ex) {
            return null;
        }
    }

    /**
     * Finds s in array by null-aware equality and returns the string at the same index in array2,
     * checking only up to the shorter length. For example s = "b", array = [a, b], array2 = [x, y]
     * gives y; no match within that length gives null.
     */
    public static String lookupMapped(final String s, final String[] array, final String[] array2) {
        final int min = Math.min(array.length, array2.length);
        for (int n = 0; n < min; n++) {
            final String s2 = array[n];
            if ((s == null && s2 == null) || (s != null && s.equals(s2))) {
                return array2[n];
            }
        }
        return null;
    }
}
