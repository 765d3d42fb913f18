/*
 * Gathers unrelated helpers behind one class whose instances act as small strategy objects for
 * many interfaces, with the int kind chosen at construction changing only toString and create.
 * Static methods write capture-state debug lines to the log, find native library entries and ABI
 * folders inside the base and split APK files, and convert preferences between a protobuf holder
 * and a map in both directions. The Compose functions build an outlined text field:
 * resolveFieldColors caches a color set on its holder, container draws the animated border and
 * fill, and decorationBox hands its slots and packed change bits to a shared decoration routine.
 * Instance overrides cover node creation for a weak-keyed cache, space-evenly arrangement, unknown
 * camera metadata, window bounds, a bitmap source that keeps nothing, and a length-prefixed byte
 * encoder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CaptureResult;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.camera.core.impl.CameraCaptureMetaData$AeState;
import androidx.camera.core.impl.CameraCaptureMetaData$AfState;
import androidx.camera.core.impl.CameraCaptureMetaData$AwbState;
import androidx.camera.core.impl.CameraCaptureMetaData$FlashState;
import androidx.compose.material3.internal.TextFieldType;
import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.datastore.preferences.PreferencesProto$Value$ValueCase;

import com.talravel.android.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One class serves every implemented interface, so an instance answers all of them at once. Of the
 * instance methods, only toString and create read kind; every other override behaves the same for
 * all instances.
 */
public class LayoutHelper implements WindowRectProvider, CountedIndicator, Provider2, NodeFactory, ValueProvider, Resolver, ContextProvider, Handler2, Listener2, Mapper, Tracker, Sink {

    public static Long cachedTimestamp = null;
    public static int lastWidth = 0;
    public static int lastHeight = 0;
    public static int lastOrientation = 0;
    public static int lastDensity = 0;
    public static int lastRotation = 0;
    public static boolean initialized = false;
    /**
     * Each AlignmentBias takes the horizontal bias first and the vertical bias second, on a -1 to
     * 1 scale. -1 is the start or top edge, 0 the center and 1 the end or bottom edge. TOP_END is
     * therefore (1, -1).
     */
    public static final AlignmentBias TOP_START = new AlignmentBias(-1.0f, -1.0f);
    public static final AlignmentBias TOP_CENTER = new AlignmentBias(0.0f, -1.0f);
    public static final AlignmentBias TOP_END = new AlignmentBias(1.0f, -1.0f);
    public static final AlignmentBias CENTER_START = new AlignmentBias(-1.0f, 0.0f);
    public static final AlignmentBias CENTER = new AlignmentBias(0.0f, 0.0f);
    public static final AlignmentBias CENTER_END = new AlignmentBias(1.0f, 0.0f);
    public static final AlignmentBias BOTTOM_START = new AlignmentBias(-1.0f, 1.0f);
    public static final AlignmentBias BOTTOM_CENTER = new AlignmentBias(0.0f, 1.0f);
    public static final AlignmentBias BOTTOM_END = new AlignmentBias(1.0f, 1.0f);
    /**
     * Single-axis biases on the same -1 to 1 scale: horizontal here, vertical in the three
     * constants that follow.
     */
    public static final HorizontalBias BIAS_START = new HorizontalBias(-1.0f);
    public static final HorizontalBias BIAS_CENTER = new HorizontalBias(0.0f);
    public static final HorizontalBias BIAS_END = new HorizontalBias(1.0f);
    public static final VerticalBias BIAS_TOP = new VerticalBias(-1.0f);
    public static final VerticalBias BIAS_MIDDLE = new VerticalBias(0.0f);
    public static final VerticalBias BIAS_BOTTOM = new VerticalBias(1.0f);

    /**
     * Set once in the constructor. It selects the string in toString (23) and the result of create
     * (16), and no other shown method reads it.
     */
    public final int kind;
    /**
     * Shared instances that differ only in kind. ARRANGEMENT_16.create therefore returns the
     * shared ProviderOrigin, while the others build a new connection on each call. SPACING_15 sits
     * between them but is a different type.
     */
    public static final LayoutHelper ARRANGEMENT_2 = new LayoutHelper(2);
    public static final SpacingSpec SPACING_15 = new SpacingSpec(15);
    public static final LayoutHelper ARRANGEMENT_4 = new LayoutHelper(4);
    public static final LayoutHelper ARRANGEMENT_5 = new LayoutHelper(5);
    public static final LayoutHelper ARRANGEMENT_6 = new LayoutHelper(6);
    public static final LayoutHelper ARRANGEMENT_7 = new LayoutHelper(7);
    public static final LayoutHelper ARRANGEMENT_8 = new LayoutHelper(8);
    public static final LayoutHelper ARRANGEMENT_9 = new LayoutHelper(9);
    public static final LayoutHelper ARRANGEMENT_10 = new LayoutHelper(10);
    public static final LayoutHelper ARRANGEMENT_11 = new LayoutHelper(11);
    public static final LayoutHelper ARRANGEMENT_12 = new LayoutHelper(12);
    public static final LayoutHelper ARRANGEMENT_14 = new LayoutHelper(14);
    public static final LayoutHelper ARRANGEMENT_15 = new LayoutHelper(15);
    public static final LayoutHelper ARRANGEMENT_16 = new LayoutHelper(16);
    public static final LayoutHelper ARRANGEMENT_17 = new LayoutHelper(17);
    public static final LayoutHelper ARRANGEMENT_18 = new LayoutHelper(18);

    public LayoutHelper(int i) {
        this.kind = i;
    }

    /**
     * Writes one debug line summarising a pushed state. The state's rects, uncertainRects and
     * viewport are dereferenced without checks, so none of them may be null. A typical line is
     * "PUSH wv=3 seq=12 rects=2 ... first=[0.0,0.0][10.0,20.0] agentScroll=(0,40)".
     */
    public static void logPushState(PushState state) {
        StringBuilder sb = new StringBuilder();
        sb.append("PUSH wv=").append(state.webViewId);
        sb.append(" seq=").append(state.sequence);
        sb.append(" rects=").append(state.rects.size());
        sb.append(" uncertainRects=").append(state.uncertainRects.size());
        sb.append(" viewportUncertain=").append(state.viewportUncertain);
        sb.append(" k=").append(state.k);
        ViewState viewState = state.viewport;
        sb.append(" vs=").append(viewState.vs);
        sb.append(" vt=").append(viewState.vt);
        sb.append(" vl=").append(viewState.vl);
        // Only the first rectangle is printed, in RectF's short "[left,top][right,bottom]" form,
        // which keeps the line short however many rects there are.
        RectF firstRect = (RectF) CollectionContains.firstOrNull(state.rects);
        String firstText;
        // A missing first rectangle and a null short string both print "-", so the field is never
        // empty.
        if (firstRect == null || (firstText = firstRect.toShortString()) == null) {
            firstText = "-";
        }
        sb.append(" first=").append(firstText);
        sb.append(" agentScroll=(");
        sb.append(state.agentScrollX);
        sb.append(',');
        sb.append(state.agentScrollY);
        sb.append(')');
        Log.d("UXCam-FrameLock", sb.toString());
    }

    public static void logCanvasState(Integer num, int i, int i2, String str, RectF rectF, RectF rectF2, CaptureTransform captureTransform) {
        // These three getClass calls act as null checks: a null method name or rectangle throws
        // before any text is built.
        str.getClass();
        rectF.getClass();
        rectF2.getClass();
        // A null id prints "-" instead of "null", so every field keeps a fixed token to match on.
        StringBuilder s = new StringBuilder("CANVAS id=").append(num == null ? "-" : (Object) num).append(" wv=").append(i).append(" i=");
        s.append(i2);
        s.append(" method=");
        s.append(str);
        s.append(" screen=");
        s.append(rectF.toShortString());
        s.append(" final=");
        s.append(rectF2.toShortString());
        s.append(' ');
        // Without a transform the line ends in "map=-". Otherwise it lists the scale (sx, sy),
        // offset (ox, oy) and size (cw, ch) in parentheses, with ch and the closing ')' handed to
        // the tail helper.
        if (captureTransform == null) {
            s.append("map=-");
        } else {
            s.append(StringBuilderTails.appendAndFinish(new StringBuilder("map=(sx=").append(captureTransform.sx).append(",sy=").append(captureTransform.sy).append(",ox=").append(captureTransform.ox).append(",oy=").append(captureTransform.oy).append(",cw=").append(captureTransform.cw).append(",ch="), captureTransform.ch, ')'));
        }
        Log.d("UXCam-FrameLock", s.toString());
    }

    /**
     * An empty list still logs one "count=0" line, so a log reader can tell an empty frame from a
     * missing one. Otherwise one line is written per band. The list is cast to Band elements, so
     * any other element type fails with ClassCastException.
     */
    public static void logBands(ArrayList arrayList, String str, MethodReference t) {
        if (arrayList.isEmpty()) {
            Log.d("UXCam-FrameLock", "BANDS source=" + str + " count=0");
            return;
        }
        for (Band band : (ArrayList<Band>) arrayList) {
            StringBuilder s = StringUtils2.builderOf("BANDS source=", str, " wv=");
            int webViewId = band.webViewId;
            List list = band.rects;
            s.append(webViewId);
            s.append(" bounds=");
            s.append(band.bounds);
            s.append(" scroll=(");
            s.append(band.scrollX);
            s.append(',');
            s.append(band.scrollY);
            s.append(") latched=");
            // latched reports only whether the band's rect list exists. The next field prints 0
            // for a null list, so "latched=false rects=0" and "latched=true rects=0" are different
            // states.
            s.append(list != null);
            s.append(" rects=");
            s.append(list != null ? list.size() : 0);
            s.append(" uncertainRects=");
            s.append(band.uncertainRects.size());
            s.append(" viewportUncertain=");
            s.append(band.viewportUncertain);
            s.append(" seq=");
            s.append(band.sequence != null ? band.sequence : "-");
            s.append(" v=");
            s.append(band.version);
            s.append(" stable=");
            s.append(band.stable);
            s.append(" why=");
            s.append(band.reason);
            s.append(" prevRects=");
            // The previous rect count comes from the callback, called with the band's webViewId
            // boxed as an Integer. Its result must be a Number, or the cast throws.
            s.append(((Number) t.invoke(Integer.valueOf(band.webViewId))).intValue());
            Log.d("UXCam-FrameLock", s.toString());
        }
    }

    /**
     * Accepts null and swallows only IOException from close. Runtime exceptions thrown by close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the color holder from the composition local and delegates. The int argument is not
     * used.
     */
    public static BorderColors rememberFieldColors(Composer c, int i) {
        return resolveFieldColors((FieldColorsHolder) c.consume(FieldColorsLocal.LOCAL), c);
    }

    /**
     * APKs are searched in getApkPaths order: the base APK first, then splits. Within one APK, the
     * ABIs are tried in array order, so an earlier ABI wins. Returns null when no APK holds the
     * library. A non-null result holds the still-open ZipFile, and the caller owns closing it.
     */
    public static ZipEntryHolder findLibraryInApk(Context context, String[] abis, String libraryFileName, FipsLogger logger) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Opening is attempted up to five times with mode 1 (ZipFile.OPEN_READ). If every
            // attempt throws IOException, zipFile stays null and this APK is skipped.
            for (int i = 0; i < 5; i++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException ignored) {
                }
            }
            if (zipFile != null) {
                for (int i2 = 0; i2 < 5; i2++) {
                    for (String abi : abis) {
                        // On Android, File.separatorChar is '/'. For ABI "arm64-v8a" and
                        // "libfoo.so" the entry path is "lib/arm64-v8a/libfoo.so", the layout APKs
                        // use for native libraries.
                        String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libraryFileName;
                        logger.v("Looking for %s in APK %s...", new Object[]{entryPath, apkPath});
                        ZipEntry entry = zipFile.getEntry(entryPath);
                        if (entry != null) {
                            // The matching entry and its open ZipFile are returned together. The
                            // archive is therefore left open here and closed only on the not-found
                            // path below.
                            ZipEntryHolder holder = new ZipEntryHolder(8, false);
                            holder.zipFile = zipFile;
                            holder.entry = entry;
                            return holder;
                        }
                    }
                }
                // Reached only when no ABI matched in this APK. Closing here keeps one APK from
                // leaving its file open while the next is searched, and a close failure is
                // ignored.
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the outlined field colors cached on the holder, building and storing them on first
     * use. A cached set is refreshed only when the current selection colors from the composition
     * local differ from the stored ones. Each branch opens a replace group with its own key, so
     * the composer's slot table stays consistent when a call switches between the cached path and
     * the create path.
     */
    public static BorderColors resolveFieldColors(FieldColorsHolder scheme, Composer c) {
        BorderColors colors = scheme.cachedOutlinedColors;
        if (colors == null) {
            c.startReplaceGroup(390452338);
            c.endReplaceGroup();
            colors = null;
        } else {
            c.startReplaceGroup(390452339);
            // Selection colors come from the composition, not from the token scheme. This is why a
            // cached set can go stale and must be compared on each call.
            SelectionColors selectionColors = (SelectionColors) c.consume(ColorSchemeLocal.LOCAL);
            if (!StringUtils.areEqual(colors.selectionColors, selectionColors)) {
                // Only the selection colors change. The copy replaces the cached instance, so
                // later calls compare against the updated value.
                BorderColors updated = BorderColors.copy(colors, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, selectionColors, 0L, 0L, 0L, -1025);
                scheme.cachedOutlinedColors = updated;
                colors = updated;
            }
            c.endReplaceGroup();
        }
        // Still null only when nothing was cached. The refresh branch above always leaves a
        // non-null set.
        if (colors == null) {
            c.startReplaceGroup(-1788321191);
            // Arguments are positional, so their order must match the BorderColors constructor
            // exactly. Disabled content colors take 0.38 alpha, the disabled outline takes 0.12,
            // and all four container colors are transparent.
            BorderColors created = new BorderColors(
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.focusInputColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.inputColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledInputColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorInputColor),
                    ParsedColor.TRANSPARENT,
                    ParsedColor.TRANSPARENT,
                    ParsedColor.TRANSPARENT,
                    ParsedColor.TRANSPARENT,
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.caretColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorCaretColor),
                    (SelectionColors) c.consume(ColorSchemeLocal.LOCAL),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.focusOutlineColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.outlineColor),
                    ParsedColor.withAlpha(0.12f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledOutlineColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorOutlineColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.focusLeadingIconColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.leadingIconColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledLeadingIconColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorLeadingIconColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.focusTrailingIconColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.trailingIconColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledTrailingIconColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorTrailingIconColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.focusLabelColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.labelColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledLabelColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorLabelColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.placeholderColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.placeholderColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledInputColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.placeholderColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.focusSupportingColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.supportingColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.disabledSupportingColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.errorSupportingColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.prefixColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.prefixColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.prefixColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.prefixColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.suffixColor),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.suffixColor),
                    ParsedColor.withAlpha(0.38f, FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.suffixColor)),
                    FieldColorsLocal.fromToken(scheme, OutlinedFieldTokens.suffixColor)
            );
            // Stored before returning, so the next call for this holder takes the cached branch
            // and skips the token lookups.
            scheme.cachedOutlinedColors = created;
            c.endReplaceGroup();
            return created;
        }
        c.startReplaceGroup(-1788515437);
        c.endReplaceGroup();
        return colors;
    }

    /**
     * Lists every ABI folder that holds the named library in any APK of the app. Duplicates are
     * merged, and the order of the result is not defined because it comes from a HashSet. Given
     * entries "lib/arm64-v8a/libfoo.so" and "lib/x86/libfoo.so", the result is {"arm64-v8a",
     * "x86"}. If no entry matches, the array is empty.
     */
    public static String[] findLibraryAbis(Context context, String libraryFileName) {
        // With '/' as separator this builds the pattern lib/([^\/]*)/ followed by the file name.
        // Group 1 captures the single folder between "lib/" and the name, and it cannot contain a
        // slash.
        String str = "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libraryFileName;
        Pattern pattern = Pattern.compile(str);

        HashSet set = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            // Try-with-resources closes each archive even when iteration fails. An APK that cannot
            // be read is skipped, and the rest are still scanned.
            try (ZipFile zipFile = new ZipFile(new File(apkPath), 1)) {
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = enumeration.nextElement();
                    Matcher matcher = pattern.matcher(zipEntry.getName());
                    if (matcher.matches()) {
                        set.add(matcher.group(1));
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return (String[]) set.toArray(new String[set.size()]);
    }

    /**
     * Resets the composer text of the current conversation state to empty text with a resource
     * hint, leaving the other fields to the copy. The compare-and-set loop re-reads the value and
     * rebuilds the copy whenever another writer changes the flow between the read and the set. The
     * copy may therefore be built more than once and must have no side effects.
     */
    public static void applyReplyDefaults(ValueFlow flow) {
        flow.getClass();
        Object value;
        do {
            value = flow.getValue();
        } while (!flow.compareAndSet(value, ConversationState3.copy((ConversationState3) value, null, null, null, null, new ComposerTextState("", new ResourceText(R.string.intercom_reply_to_conversation), null, null, 28), null, null, null, null, null, null, null, 0, 0, null, null, null, null, null, 4194287)));
    }

    /**
     * Parses a preferences proto from the stream into an immutable map. A malformed proto, a null
     * value case or a value that is not set all raise DataCorruptionException. Any other Throwable
     * is rethrown unchanged through rethrow$. The stream is not closed here.
     */
    public static PreferencesMap readPreferences(FileInputStream iStream) {
        try {
            PreferencesHolder holder;
            try {
                // keeps the checked catch clause valid for the parser call
                if (false) {
                    throw (ProtoParseException) null;
                }
                // Parse failures surface only as ProtoParseException, which is wrapped with the
                // cause kept, so callers see one corruption type.
                holder = PreferencesHolder.parseFrom(iStream);
            } catch (ProtoParseException e) {
                throw new DataCorruptionException("Unable to parse preferences proto.", e);
            }
            // The seed array is empty, so the map starts with no entries and every entry comes
            // from the parsed proto.
            PreferencePair[] pairs = new PreferencePair[0];
            PreferencesMap prefs = new PreferencesMap(false);
            PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
            // Called before any set. The map is created mutable here and frozen only at the end by
            // toImmutable.
            prefs.checkMutable();
            if (pairsCopy.length > 0) {
                PreferencePair pair = pairsCopy[0];
                throw null;
            }
            // Each proto entry maps a key name to a typed value. A null name or value throws at
            // the getClass checks below, before anything is stored for it.
            Map preferencesByName = holder.getPreferencesMap();
            preferencesByName.getClass();
            for (Map.Entry entry : (Set<Map.Entry>) preferencesByName.entrySet()) {
                String str = (String) entry.getKey();
                PreferenceValue value = (PreferenceValue) entry.getValue();
                str.getClass();
                value.getClass();
                PreferencesProto$Value$ValueCase vc = value.getValueCase();
                // The value case is turned into a small case number through a lookup table on its
                // ordinal. A null case maps to -1 so it can be handled in the same switch.
                switch (vc == null ? -1 : WorkerFactoryImpl.$SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase[vc.ordinal()]) {
                    // Each numbered case reads the value with the getter of the matching type and
                    // stores it under a key built from the proto name. An existing name is
                    // overwritten by set.
                    case -1:
                        throw new DataCorruptionException("Value case is null.", null);
                    case 1:
                        prefs.set(new AttributeKey(str), value.getBoolean());
                        continue;
                    case 2:
                        prefs.set(new AttributeKey(str), value.getFloat());
                        continue;
                    case 3:
                        prefs.set(new AttributeKey(str), value.getDouble());
                        continue;
                    case 4:
                        prefs.set(new AttributeKey(str), value.getInteger());
                        continue;
                    case 5:
                        prefs.set(new AttributeKey(str), value.getLong());
                        continue;
                    case 6:
                        prefs.set(new AttributeKey(str), value.getString());
                        continue;
                    // Repeated strings become a Set, matching the Set branch of writePreferences,
                    // so a write followed by a read gives back a set.
                    case 7: {
                        AttributeKey key = new AttributeKey(str);
                        ProtoStringList strings = value.getStringSet().getStringsList();
                        strings.getClass();
                        prefs.set(key, CollectionContains.toSet(strings));
                        continue;
                    }
                    // Byte values are copied into a new array so the map does not share the
                    // proto's storage. Zero-length values reuse the shared empty array.
                    case 8: {
                        AttributeKey key = new AttributeKey(str);
                        ProtoBytes bytes = value.getBytes();
                        int size = bytes.size();
                        byte[] barr;
                        if (size == 0) {
                            barr = ByteArrays.EMPTY;
                        } else {
                            barr = new byte[size];
                            bytes.copyTo(barr, size);
                        }
                        prefs.set(key, barr);
                        continue;
                    }
                    // A value whose case says nothing was set is treated as corruption, not
                    // skipped, so one bad entry fails the whole read.
                    case 9:
                        throw new DataCorruptionException("Value not set.", null);
                    // Any other case number is handled as unreachable and returns null, which the
                    // switch table is not expected to produce.
                    default:
                        ErrorReporter.unreachable();
                        return null;
                }
            }
            return prefs.toImmutable();
        } catch (Throwable thrown) {
            // rethrow$ throws the original Throwable without wrapping it. This includes
            // DataCorruptionException and any checked exception from parsing.
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the base APK path first, followed by the split APK paths in the order the system
     * lists them. With two splits, the result is [sourceDir, split0, split1]. With a null or empty
     * split list, it holds only sourceDir.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String[] splitSourceDirs = info.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{info.sourceDir};
        }
        String[] paths = new String[splitSourceDirs.length + 1];
        paths[0] = info.sourceDir;
        System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        return paths;
    }

    /**
     * Serialises each map entry into a PreferenceValue chosen by the value's runtime type, then
     * writes the whole holder to the output once. If any entry has a type not handled here, the
     * method logs and returns null before anything is written. A null value also ends in that
     * branch and throws from value.getClass.
     */
    public static Unit writePreferences(Object obj, PreferencesWriter output) {
        PreferencesMap prefs = (PreferencesMap) obj;
        Map map = prefs.asMap();
        ProtoBuilder builder = PreferencesHolder.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            AttributeKey key = (AttributeKey) entry.getKey();
            Object value = entry.getValue();
            String name = key.name;
            PreferenceValue preferenceValue;
            // The instanceof chain decides the proto field. A Float is stored as a float and a
            // Double as a double, and the same holds for Integer and Long, so the numeric type
            // survives a write and read.
            if (value instanceof Boolean) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                // The builder gets its own copy of the message before it is changed, as the
                // protobuf builder pattern requires for each setter call.
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setBoolean(booleanValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Float) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setFloat(floatValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Double) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setDouble(doubleValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Integer) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setInteger(intValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Long) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setLong(longValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof String) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                String string = (String) value;
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setString(string);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Set) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                ProtoBuilder setBuilder = StringSetList.newBuilder();
                Iterable iterable = (Iterable) (Set) value;
                setBuilder.copyOnWrite();
                ((StringSetList) setBuilder.instance).addAllStrings(iterable);
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setStringSet((StringSetList) setBuilder.build());
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else {
                if (!(value instanceof byte[])) {
                    Logger5.error("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return null;
                }
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                byte[] bArr = (byte[]) value;
                // The bytes are copied from offset 0 over the full length, so changing the map's
                // array afterwards does not alter the message.
                ByteStringLiteral bytes = ProtoBytes.copyFrom(bArr, 0, bArr.length);
                valueBuilder.copyOnWrite();
                ((PreferenceValue) valueBuilder.instance).setBytes(bytes);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            }
            builder.getClass();
            name.getClass();
            // Entries are placed by name in the holder's map. If two keys share a name, the later
            // entry replaces the earlier one.
            builder.copyOnWrite();
            ((PreferencesHolder) builder.instance).getMutablePreferencesMap().put(name, preferenceValue);
        }
        ((PreferencesHolder) builder.build()).writeTo(output);
        return Unit.INSTANCE;
    }

    /**
     * The first node of a bucket (no next) is a plain ValueNode. A later node is a BranchNode
     * linked to the existing chain. Both are tied to the segment's queue, which fits the weak key
     * strength declared below.
     */
    @Override
    public CacheEntry newEntry(CacheSegment segment, Object key, int hash, CacheEntry next) {
        IndexSegment indexSegment = (IndexSegment) segment;
        ValueNode nextNode = (ValueNode) next;
        if (nextNode == null) {
            return new ValueNode(indexSegment.queue, key, hash);
        }
        return new BranchNode(indexSegment.queue, key, hash, nextNode);
    }

    /**
     * Always places items left to right. The direction-aware overload below passes the reverse
     * flag only for right-to-left layouts.
     */
    @Override
    public void arrange(LayoutDensity density, int totalSize, int[] sizes, int[] outPositions) {
        ArrangeUtils.placeSpaceEvenly(totalSize, sizes, outPositions, false);
    }

    /**
     * This camera metadata provider reports every 3A and flash state as UNKNOWN, and it has no
     * capture result and a timestamp of -1.
     */
    @Override
    public CameraCaptureMetaData$AfState getAfState() {
        return CameraCaptureMetaData$AfState.UNKNOWN;
    }

    /**
     * Draws the outlined field container: an animated border whose width and color follow focus,
     * plus a background fill picked by state. Each parameter has a 3-bit slot in the dirty mask,
     * starting at bit 1. In each slot the lower value means unchanged and the higher value means
     * changed, so enabled adds 4 when changed and 2 when not, and isError adds 32 or 16. The
     * defaults bits 8, 0x40 and 0x80 mark the modifier and the two thicknesses as omitted by the
     * caller.
     */
    public void container(boolean enabled, boolean isError, FieldInteractionSource interactionSource, LayoutState modifier, BorderColors colors, ColorFilterHolder shape, float focusedThickness, float unfocusedThickness, Composer c, int changed, int defaults) {
        Composer c2 = c.startRestartGroup(1035477640);
        // The caller's changed bits are merged in so slots the caller already decided keep their
        // value.
        int dirty = (c2.changed(enabled) ? 4 : 2) | changed | (c2.changed(isError) ? 32 : 16)
                | (c2.changed(interactionSource) ? 256 : 128);
        int modifierDefault = defaults & 8;
        LayoutState modifier2;
        if (modifierDefault != 0) {
            // An omitted modifier gets a fixed slot value and no change check, because the default
            // chosen below is constant.
            dirty |= 0xc00;
            modifier2 = modifier;
        } else if ((changed & 0xc00) == 0) {
            modifier2 = modifier;
            dirty |= c2.changed(modifier) ? 2048 : 1024;
        } else {
            modifier2 = modifier;
        }
        int dirty2 = dirty | (c2.changed(colors) ? 16384 : 8192) | (c2.changed(shape) ? 131072 : 65536);
        if ((0x180000 & changed) == 0) {
            // A defaulted thickness is marked unchanged, because its value is fixed. A supplied
            // one is compared with the composer's stored value.
            dirty2 |= ((defaults & 0x40) == 0 && c2.changed(focusedThickness)) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty2 |= ((defaults & 0x80) == 0 && c2.changed(unfocusedThickness)) ? 8388608 : 4194304;
        }
        // The body is skipped only when the masked bits equal 0x2492492, which means every slot
        // shows its unchanged bit and bit 0, the forced-run flag, is clear.
        if (c2.shouldExecute((0x2492493 & dirty2) != 38347922, dirty2 & 1)) {
            c2.startDefaults();
            // When the caller's defaults are still valid, they are not recomputed. The slot bits
            // of the defaulted thicknesses are still cleared, so no stale change state is passed
            // on.
            if ((changed & 1) != 0 && !c2.getDefaultsInvalid()) {
                c2.skipToGroupEnd();
                if ((defaults & 0x40) != 0) {
                    dirty2 &= ~0x380000;
                }
                if ((defaults & 0x80) != 0) {
                    // 0xfe3fffff clears bits 22 to 24, which form the unfocusedThickness slot.
                    dirty2 &= 0xfe3fffff;
                }
            } else {
                if (modifierDefault != 0) {
                    modifier2 = Modifier2.INSTANCE;
                }
                if ((defaults & 0x40) != 0) {
                    dirty2 &= ~0x380000;
                    // Default border widths: 2 when focused and 1 when unfocused.
                    focusedThickness = 2.0f;
                }
                if ((defaults & 0x80) != 0) {
                    dirty2 &= 0xfe3fffff;
                    unfocusedThickness = 1.0f;
                }
            }
            c2.endDefaults();
            // (dirty2 >> 6) & 0xe moves the interactionSource slot (bits 7 to 9) into the
            // first-parameter position the callee reads. A changed source has 256 in the slot,
            // which becomes 4.
            boolean focused = (Boolean) InteractionStates.collectFocusedState(interactionSource, c2, (dirty2 >> 6) & 0xe).getValue();
            // The indicator color depends on enabled, error and focus together, and it drives the
            // border color below.
            long indicatorColor = colors.indicatorColor(enabled, isError, focused);
            MotionSchemeKeyTokens tokens = MotionSchemeKeyTokens.FastEffects;
            MotionSpec effectsSpec = MapFactory.motionSpec(tokens, c2);
            ObservedState colorState;
            // Color and width animate only while enabled. When disabled, the current value is
            // remembered as it is, so the border changes at once.
            if (enabled) {
                c2.startReplaceGroup(-1674507999);
                colorState = AnimationUtils2.animateColor(indicatorColor, effectsSpec, null, c2, 0, 12);
                c2.endReplaceGroup();
            } else {
                c2.startReplaceGroup(-1674427244);
                colorState = AnimationUtils.rememberUpdated(new ParsedColor(indicatorColor), c2);
                c2.endReplaceGroup();
            }
            MotionSpec spatialSpec = MapFactory.motionSpec(MotionSchemeKeyTokens.FastSpatial, c2);
            ObservedState thicknessState;
            if (enabled) {
                c2.startReplaceGroup(-1674245832);
                thicknessState = AnimationUtils3.animateDp(focused ? focusedThickness : unfocusedThickness, spatialSpec, c2, 0, 12);
                c2.endReplaceGroup();
            } else {
                c2.startReplaceGroup(-1674063769);
                thicknessState = AnimationUtils.rememberUpdated(new FloatHolder(unfocusedThickness), c2);
                c2.endReplaceGroup();
            }
            // The stroke is rebuilt from the latest animated width and color each time, and it is
            // held as state so the border reads the current value.
            ObservedState strokeState = AnimationUtils.rememberUpdated(ColorUtils.stroke(((FloatHolder) thicknessState.getValue()).value, ((ParsedColor) colorState.getValue()).value), c2);
            // The fill color checks states in a fixed order: disabled first, then error, then
            // focused. A disabled field with an error therefore shows the disabled color.
            ObservedState containerColorState = AnimationUtils2.animateColor(!enabled ? colors.disabledContainerColor : isError ? colors.errorContainerColor : focused ? colors.focusedContainerColor : colors.unfocusedContainerColor, MapFactory.motionSpec(tokens, c2), null, c2, 0, 12);
            Rect2 stroke = (Rect2) strokeState.getValue();
            LayoutState bordered = NodeStackUtils.border(modifier2, stroke.width, stroke.brush, shape);
            // The background color is read through a reference to the state's getValue, so the
            // draw lambda gets the current animated color at draw time instead of a value captured
            // now.
            FunctionRef valueRef = new FunctionRef(0, 6, ObservedState.class, containerColorState, "value", "getValue()Ljava/lang/Object;");
            PropertyHolder containerColor = new PropertyHolder(valueRef);
            BoxHelper.box(FloatMath.drawWith(bordered, new DrawLambda(29, shape, containerColor)), c2, 0);
        } else {
            c2.skipToGroupEnd();
        }
        // A restart scope exists only when the composer may need to run this function again. The
        // stored lambda calls it with the same arguments, including the resolved modifier and
        // thicknesses.
        RestartScope scope = c2.endRestartGroup();
        if (scope != null) {
            ((RestartScopeImpl) scope).block = new AnimatedContentLambda(this, enabled, isError, interactionSource, modifier2, colors, shape, focusedThickness, unfocusedThickness, changed, defaults);
        }
    }

    /**
     * Builds the outlined decoration around the inner text field and forwards it to a shared
     * routine. Both the first mask (dirty) and the second (dirty1) use 3-bit slots per parameter.
     * The defaults bits 0x2000 and 0x8000 mark supportingText and contentPadding as omitted.
     */
    public void decorationBox(String value, Function2 innerTextField, boolean enabled, boolean singleLine, FieldShape visualTransformation, FieldInteractionSource interactionSource, boolean isError, Function2 label, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon, Function2 supportingText, BorderColors colors, StateHolder contentPadding, ComposableBlock container, Composer c, int changed, int defaults) {
        Composer c2 = c.startRestartGroup(-1732281618);
        int dirty;
        // Each check runs only when the caller has not already filled the parameter's slot in
        // changed. This avoids comparing values the caller has already compared.
        if ((changed & 6) == 0) {
            dirty = (c2.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= c2.changedInstance(innerTextField) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= c2.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= c2.changed(singleLine) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= c2.changed(visualTransformation) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= c2.changed(interactionSource) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= c2.changed(isError) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= c2.changedInstance(label) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= c2.changedInstance(placeholder) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= c2.changedInstance(leadingIcon) ? 536870912 : 268435456;
        }
        // dirty1 starts a second mask for the parameters after the first ten, beginning with
        // trailingIcon in bits 1 to 3.
        int trailingBits = c2.changedInstance(trailingIcon) ? 4 : 2;
        int dirty1;
        // Defaults bits 0x800 and 0x1000 mark two more slots as omitted. Those slots get fixed
        // values instead of a change check.
        if ((defaults & 0x800) != 0) {
            dirty1 = trailingBits | 0xd80030;
        } else {
            dirty1 = (0xd80000 | trailingBits) | (c2.changedInstance(null) ? 32 : 16);
        }
        if ((defaults & 0x1000) != 0) {
            dirty1 |= 0x180;
        } else {
            dirty1 |= c2.changedInstance(null) ? 256 : 128;
        }
        int supportingDefault = defaults & 0x2000;
        if (supportingDefault != 0) {
            dirty1 |= 0xc00;
        } else {
            dirty1 |= c2.changedInstance(supportingText) ? 2048 : 1024;
        }
        // A defaulted contentPadding is marked unchanged, as the thicknesses are in container.
        dirty1 = dirty1 | (c2.changed(colors) ? 16384 : 8192)
                | ((defaults & 0x8000) == 0 && c2.changed(contentPadding) ? 131072 : 65536);
        Function2 supportingText2;
        StateHolder contentPadding2;
        // Skipping needs both masks at their all-unchanged patterns (0x12492492 and 0x492492) and
        // bit 0 clear. A change in either mask forces the body to run.
        if (c2.shouldExecute((dirty & 0x12492493) != 306783378 || (0x492493 & dirty1) != 4793490, dirty & 1)) {
            c2.startDefaults();
            // With valid defaults from the caller, the given supportingText and contentPadding are
            // used as they are.
            if ((changed & 1) != 0 && !c2.getDefaultsInvalid()) {
                c2.skipToGroupEnd();
                if ((defaults & 0x8000) != 0) {
                    dirty1 &= ~0x70000;
                }
                supportingText2 = supportingText;
                contentPadding2 = contentPadding;
            } else {
                // The default supporting text is null, and the default padding is 16 on every
                // side.
                if (supportingDefault != 0) {
                    supportingText2 = null;
                } else {
                    supportingText2 = supportingText;
                }
                if ((defaults & 0x8000) != 0) {
                    contentPadding2 = new FieldPadding(16.0f, 16.0f, 16.0f, 16.0f);
                    dirty1 &= ~0x70000;
                } else {
                    contentPadding2 = contentPadding;
                }
            }
            c2.endDefaults();
            // The slot equals 4 or 16384 only when value or visualTransformation changed. The
            // non-short-circuit | evaluates both tests.
            boolean invalid = (dirty & 0xe) == 4 | (dirty & 0xe000) == 16384;
            Object rememberedValue = c2.rememberedValue();
            // The transformed text is cached in the composition and rebuilt only when its inputs
            // change or nothing is stored yet. Recomposing for other reasons reuses it.
            if (invalid || rememberedValue == CompositionKeys.EMPTY) {
                rememberedValue = visualTransformation.filter(new Body(value));
                c2.updateRememberedValue(rememberedValue);
            }
            String transformedText = ((Text2) rememberedValue).transformed.text;
            TextFieldType type = TextFieldType.Outlined;
            DecorationState decorationState = new DecorationState();
            ComposableBlock labelBlock;
            if (label == null) {
                c2.startReplaceGroup(1927058812);
                c2.endReplaceGroup();
                labelBlock = null;
            } else {
                c2.startReplaceGroup(1927058813);
                // A null label gives no label block at all, so the decoration leaves no room for
                // one.
                labelBlock = LambdaFactory.composableLambda(-1459717586, new ComposeLambda4(13, label), c2);
                c2.endReplaceGroup();
            }
            int dirtyShifted = dirty >> 9;
            int dirty1Shifted = dirty1 << 21;
            // The two packed masks move each slot into the position of that argument in the
            // callee. For example, dirty << 3 & 0x380 moves innerTextField from bits 4 to 6 to
            // bits 7 to 9, which is the third argument's slot. The constant 6 fills the first slot
            // for the fixed type argument.
            CoroutineScopes.decorationBox(
                    type,
                    transformedText,
                    innerTextField,
                    decorationState,
                    labelBlock,
                    placeholder,
                    leadingIcon,
                    trailingIcon,
                    supportingText2,
                    singleLine,
                    enabled,
                    isError,
                    interactionSource,
                    contentPadding2,
                    colors,
                    container,
                    c2,
                    dirty << 3 & 0x380 | 6 | dirtyShifted & 0x70000 | dirtyShifted & 0x380000 | dirty1Shifted & 0x1c00000
                            | dirty1Shifted & 0xe000000 | dirty1Shifted & 0x70000000,
                    dirtyShifted & 0x1c00 | (dirty1 >> 9 & 0xe | dirty >> 6 & 0x70 | dirty & 0x380) | dirty >> 3 & 0xe000
                            | dirty1 & 0x70000 | dirty1 << 6 & 0x380000 | 0xc00000
            );
        } else {
            c2.skipToGroupEnd();
            supportingText2 = supportingText;
            contentPadding2 = contentPadding;
        }
        // The restart lambda stores supportingText2 and contentPadding2, so a rerun uses the
        // resolved values, not the omitted ones.
        RestartScope scope = c2.endRestartGroup();
        if (scope != null) {
            ((RestartScopeImpl) scope).block = new OutlinedTextFieldLambda(this, value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, isError, label, placeholder, leadingIcon, trailingIcon, supportingText2, colors, contentPadding2, container, changed, defaults);
        }
    }

    /**
     * Draws a Drawable behind an empty box that fills all available space. The body runs when the
     * drawable's slot reports a change or the run is forced.
     */
    public void drawableImage(Drawable drawable, Composer c, int changed) {
        Composer c2 = c.startRestartGroup(257732500);
        int dirty = (c2.changedInstance(drawable) ? 4 : 2) | changed;
        if (c2.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            LayoutState modifier = androidx.compose.foundation.layout.b.j(Modifier2.INSTANCE, Sizes.FULL);
            boolean drawableChanged = c2.changedInstance(drawable);
            Object rememberedValue = c2.rememberedValue();
            // The draw lambda is rebuilt only when a different drawable instance arrives, so
            // recomposing with the same drawable keeps the remembered lambda.
            if (drawableChanged || rememberedValue == CompositionKeys.EMPTY) {
                rememberedValue = new DrawableLambda(3, drawable);
                c2.updateRememberedValue(rememberedValue);
            }
            BoxHelper.box(FloatMath.drawBehind(modifier, (Function1) rememberedValue), c2, 0);
        } else {
            c2.skipToGroupEnd();
        }
        RestartScope scope = c2.endRestartGroup();
        if (scope != null) {
            ((RestartScopeImpl) scope).block = new DrawableImageLambda(changed, 7, this, drawable);
        }
    }

    /**
     * Loads the icon's drawable and draws it through drawableImage. A null drawable draws nothing.
     */
    public void iconImage(Icon icon, Composer c, int changed) {
        Composer c2 = c.startRestartGroup(2116504409);
        int dirty = (c2.changedInstance(icon) ? 4 : 2) | changed;
        if (c2.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            // The Android Context comes from the composition, and both the icon and the context
            // are keys for the loaded drawable.
            Context context = (Context) c2.consume(AndroidCompositionLocals_androidKt.b);
            boolean invalid = c2.changed(icon) | c2.changed(context);
            Object rememberedValue = c2.rememberedValue();
            if (invalid || rememberedValue == CompositionKeys.EMPTY) {
                // The drawable is loaded only when the icon or context changes, not on every
                // recomposition.
                rememberedValue = icon.loadDrawable(context);
                c2.updateRememberedValue(rememberedValue);
            }
            Drawable drawable = (Drawable) rememberedValue;
            if (drawable == null) {
                // The early return bypasses the shared tail, so the restart group is closed and
                // its restart lambda registered here. This keeps the start and end calls paired.
                RestartScope scope = c2.endRestartGroup();
                if (scope != null) {
                    ((RestartScopeImpl) scope).block = new IconLambda(this, icon, changed, 0);
                    return;
                }
                return;
            }
            // The fixed changed value is passed to the nested call as its own mask.
            drawableImage(drawable, c2, 48);
        } else {
            c2.skipToGroupEnd();
        }
        RestartScope scope2 = c2.endRestartGroup();
        if (scope2 == null) {
            return;
        }
        ((RestartScopeImpl) scope2).block = new IconLambda(this, icon, changed, 1);
    }

    @Override
    public long getTimestamp() {
        return -1;
    }

    @Override
    public byte[] copyRange(byte[] bArr, int offset, int length) {
        // Returns a new array of length bytes starting at offset. A range that runs past the
        // source end throws IndexOutOfBoundsException.
        byte[] copy = new byte[length];
        System.arraycopy(bArr, offset, copy, 0, length);
        return copy;
    }

    /**
     * No mode is reported and the spacing is zero.
     */
    @Override
    public ArrangeMode getMode() {
        return ArrangeMode.EMPTY;
    }

    @Override
    public float spacing() {
        return 0.0f;
    }

    @Override
    public CameraCaptureMetaData$FlashState getFlashState() {
        return CameraCaptureMetaData$FlashState.UNKNOWN;
    }

    /**
     * Nothing is held here, so there is nothing to trim or clear.
     */
    @Override
    public void trimMemory(int level) {
    }

    /**
     * Delegates to the measured items, which must be a MeasureItem, or the cast throws.
     */
    @Override
    public long positionAt(MeasureContext measureContext, int index) {
        return ((MeasureItem) measureContext.items).positionOf(index);
    }

    @Override
    public CacheSegment newSegment(ConcurrentCacheMap map, int initialCapacity) {
        return new IndexSegment(map, initialCapacity);
    }

    /**
     * Keeps only x and y. Any other component and the int argument are ignored.
     */
    @Override
    public PointF toPointF(Vector3 vector, int i) {
        return new PointF(vector.x, vector.y);
    }

    /**
     * Each request makes a new bitmap, and getDirty does the same. The put method recycles the
     * bitmap it receives instead of keeping it, so a bitmap must not be used after it is put back.
     */
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Reads the window bounds through reflection on the configuration's hidden windowConfiguration
     * field and its getBounds method. The result is copied into a new Rect so the caller cannot
     * change the configuration's own instance.
     */
    @Override
    public Rect currentWindowBounds(Activity activity) {
        try {
            Configuration configuration = activity.getResources().getConfiguration();
            try {
                Field windowConfigurationField = Configuration.class.getDeclaredField("windowConfiguration");
                windowConfigurationField.setAccessible(true);
                Object windowConfiguration = windowConfigurationField.get(configuration);
                // Both calls pass null as the argument array, which calls a method with no
                // parameters.
                Object obj = windowConfiguration.getClass().getDeclaredMethod("getBounds", null).invoke(windowConfiguration, null);
                obj.getClass();
                return new Rect((Rect) obj);
            } catch (Exception e) {
                // Only the four reflection failures lead to the fallback. Any other exception is
                // rethrown.
                if (!(e instanceof NoSuchFieldException)
                        && !(e instanceof NoSuchMethodException)
                        && !(e instanceof IllegalAccessException)
                        && !(e instanceof InvocationTargetException)) {
                    throw e;
                }
                WindowRectProvider.defaultProvider.getClass();
                Log.w(RectProviderDefaults.logTag, e);
                // Logs the failure as a warning, then asks the default provider for the bounds.
                return TimedCoroutine.DEFAULT.currentWindowBounds(activity);
            }
        } catch (Throwable thrown) {
            // rethrow$ lets checked exceptions from the inner rethrow pass through without being
            // declared or wrapped.
            throw rethrow$(thrown);
        }
    }

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * Keys are held weakly and values strongly. copyEntry below relies on this when a key has been
     * collected.
     */
    @Override
    public ReferenceStrength keyStrength() {
        return ReferenceStrength.WEAK;
    }

    /**
     * Consumes input characters while the mode lookahead stays in mode 5, writes a length prefix,
     * and then writes every byte with a position-based offset. If the lookahead picks another
     * mode, newMode becomes 0 and the loop stops after the current character.
     */
    @Override
    public void encode(ByteWriter context) {
        StringBuilder sb = new StringBuilder();
        // The placeholder at index 0 becomes the length field later, or stays 0 when no length is
        // written.
        sb.append((char) 0);
        StringBuilder output;
        while (true) {
            boolean hasMore = context.hasMore();
            output = (StringBuilder) context.output;
            if (!hasMore) {
                break;
            }
            sb.append(context.currentChar());
            int position = ++context.position;
            // Lookahead starts at the position just past the character appended, so the character
            // that caused the switch has already been encoded.
            if (EncodingModes.nextMode((String) context.text, position, 5) != 5) {
                context.newMode = 0;
                break;
            }
        }
        // i is the data length without the placeholder. required adds one length byte to the
        // output written so far.
        int i = sb.length() - 1;
        int required = output.length() + i + 1;
        context.updateCapacity(required);
        // Free space left after these bytes. The length is written only when more input follows or
        // there is room to spare. When the data ends exactly at capacity, the 0 placeholder stays.
        int remaining = ((SizeHolder) context.capacityInfo).dataCapacity - required;
        if (context.hasMore() || remaining > 0) {
            // Up to 249 bytes, the length fits in one byte. For 250 to 1555 it takes two: for 300,
            // the first is 300/250 + 249 = 250 and the second is 300 % 250 = 50.
            if (i <= 249) {
                sb.setCharAt(0, (char) i);
            } else if (i <= 1555) {
                sb.setCharAt(0, (char) ((i / 250) + 249));
                sb.insert(1, (char) (i % 250));
            } else {
                // Longer data is rejected: an error is logged and nothing is written for this run.
                Logger5.error("Message length not in valid ranges: ".concat(String.valueOf(i)));
                return;
            }
        }
        int length = sb.length();
        for (int i2 = 0; i2 < length; i2++) {
            char charAt = sb.charAt(i2);
            // Each byte gets ((output length + 1) * 149) % 255 + 1 added, wrapped below 256. With
            // 4 bytes already written, the offset is (5*149 % 255) + 1 = 236, so 30 becomes 266 -
            // 256 = 10.
            int randomized = charAt + (((output.length() + 1) * 149) % 255) + 1;
            if (randomized > 255) {
                randomized -= 256;
            }
            context.write((char) randomized);
        }
    }

    @Override
    public CameraCaptureMetaData$AwbState getAwbState() {
        return CameraCaptureMetaData$AwbState.UNKNOWN;
    }

    @Override
    public ReferenceStrength valueStrength() {
        return ReferenceStrength.STRONG;
    }

    @Override
    public Rect maximumWindowBounds(Activity activity) {
        // "window" is the window service name. The bounds span the default display's full real
        // size from the origin, whatever the current window size is.
        Object systemService = activity.getSystemService("window");
        systemService.getClass();
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        defaultDisplay.getClass();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return new Rect(0, 0, point.x, point.y);
    }

    /**
     * Copies a node into a new chain. It returns null when the weakly held key has been collected,
     * which tells the caller to drop the entry. Otherwise it keeps the key and hash and links to
     * the new next node.
     */
    @Override
    public CacheEntry copyEntry(CacheSegment segment, CacheEntry original, CacheEntry newNext) {
        IndexSegment indexSegment = (IndexSegment) segment;
        ValueNode node = (ValueNode) original;
        ValueNode nextNode = (ValueNode) newNext;
        Object key = node.get();
        if (key == null) {
            return null;
        }
        int hash = node.hash;
        if (nextNode == null) {
            return new ValueNode(indexSegment.queue, key, hash);
        }
        return new BranchNode(indexSegment.queue, key, hash, nextNode);
    }

    /**
     * Ltr places items from the left. Any other direction passes true to reverse the placement.
     */
    @Override
    public void arrange(LayoutDensity density, int totalSize, int[] sizes, LayoutDirection layoutDirection, int[] outPositions) {
        if (layoutDirection == LayoutDirection.Ltr) {
            ArrangeUtils.placeSpaceEvenly(totalSize, sizes, outPositions, false);
        } else {
            ArrangeUtils.placeSpaceEvenly(totalSize, sizes, outPositions, true);
        }
    }

    /**
     * Only kind 23 has a readable name. Every other kind uses the default Object string.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 23:
                return "Arrangement#SpaceEvenly";
            default:
                return super.toString();
        }
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void setValue(CacheSegment segment, CacheEntry entry, Object value) {
        IndexSegment indexSegment = (IndexSegment) segment;
        ValueNode node = (ValueNode) entry;
        NodeValue nodeValue = (NodeValue) value;
    }

    /**
     * Kind 16 returns the shared ProviderOrigin. Every other kind builds a new connection on each
     * call.
     */
    @Override
    public ContextHandle create(PlatformBridge bridge) {
        switch (this.kind) {
            case 16:
                return ProviderOrigin.INSTANCE;
            default:
                return new SimpleConnection(0, new TimedCoroutine(26));
        }
    }

    @Override
    public CameraCaptureMetaData$AeState getAeState() {
        return CameraCaptureMetaData$AeState.UNKNOWN;
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public CaptureResult getCaptureResult() {
        return null;
    }

    /**
     * Throws the given Throwable as is. Because of erasure, the unchecked cast lets a checked
     * exception escape without being declared. The RuntimeException return type lets callers write
     * throw rethrow$(t), which tells the compiler that path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
