/*
 * Adapts one wrapped object, held in target, to many small callback and provider interfaces so a
 * single class can serve as a Gson JSON reader, a form-encoded request body, a file-descriptor
 * source, a push-channel helper, a Flutter platform handler and several UI callbacks. The
 * constructor that builds an instance picks the kind and fills target, and each method casts
 * target to the one type it expects. Calling a method on an instance built for a different kind
 * fails that cast. Only onSuccess and readJson branch on kind themselves; the other methods assume
 * the caller paired them with the right constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;
import android.view.PointerIcon;
import android.view.View;
import android.webkit.WebView;

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.compose.ui.platform.AndroidComposeView;

import com.auth0.android.result.Factors;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import io.ably.lib.types.Callback;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.types.Param;
import io.customer.sdk.core.util.CioLogLevel;
import io.flutter.embedding.engine.systemchannels.PlatformChannel$ClipboardContentFormat;
import io.flutter.embedding.engine.systemchannels.PlatformChannel$HapticFeedbackType;
import io.flutter.embedding.engine.systemchannels.PlatformChannel$SystemUiMode;
import io.flutter.embedding.engine.systemchannels.PlatformChannel$SystemUiOverlay;
import io.flutter.plugin.common.MethodChannel;
import io.intercom.android.sdk.activities.IntercomNoteActivity;
import io.intercom.android.sdk.activities.IntercomSheetActivity;
import io.intercom.android.sdk.metrics.MetricObject;
import io.intercom.android.sdk.models.Sheet$Builder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.Response;

/**
 * Every interface method here works on the same shared target, so one instance answers only the
 * calls its kind was built for.
 */
public final class PlatformBridge2 implements Provider3, ContentTyped, AsyncMapper, BackPressHandler, Callback, ResultListener, Resettable, Disposable, Rewindable, SourceCloser {

    /**
     * Role code fixed at construction; onSuccess and readJson switch on it, while other methods
     * rely on the caller to match it.
     */
    public int kind;

    /**
     * Wrapped delegate whose runtime type depends on kind, for example a TypeAdapter for kind 5 or
     * a DescriptorHolder for kind 26.
     */
    public Object target;

    /**
     * Fills target only for kinds 12, 23 and 29; any other kind leaves target null, so such
     * instances must come from the two-argument constructor instead.
     */
    public PlatformBridge2(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.target = (LargeJpegImageQuirk) QuirkRegistry.quirks.get(LargeJpegImageQuirk.class);
                return;
            case 23: {
                PushNotificationHelper helper = PushHelperFactory.create(SdkModules.current);
                this.target = helper;
                return;
            }
            case 29:
                this.target = new LeadGenInputCollector(null);
                return;
            default:
                return;
        }
    }

    /**
     * Generic form that trusts the caller to pass a target whose type matches what the methods of
     * that kind cast to.
     */
    public PlatformBridge2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 26 wraps the descriptor so rewind and closeSource can reach it through the holder.
     */
    public PlatformBridge2(ParcelFileDescriptor descriptor) {
        this.kind = 26;
        this.target = new DescriptorHolder(descriptor);
    }

    /**
     * Kind 22 builds the channel named "flutter/navigation" with the shared codec, keeps it as
     * target and passes a fresh NavigationHandler to the channel's c method.
     */
    public PlatformBridge2(FlutterBinaryMessenger flutterBinaryMessenger) {
        this.kind = 22;
        NavigationHandler handler = new NavigationHandler();
        MethodChannel channel = new MethodChannel(flutterBinaryMessenger, "flutter/navigation", SnapshotPolicies.channelCodec, null);
        this.target = channel;
        channel.c(handler);
    }

    @Override
    public Object get() {
        String packageName = ((Context) ((Provider3) this.target).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        TinkAeadSerializer.throwNullPointer("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    /**
     * Stores the error in the dispatcher's secondary slot, with no kind check, so the target must
     * be a MultiDispatcher.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        ((MultiDispatcher) this.target).secondary = errorInfo;
    }

    /**
     * Kind 6 stores the result in primary, the slot onError's secondary sits beside; every other
     * kind casts the result to Void, so a non-null argument of any other type throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 6:
                ((MultiDispatcher) this.target).primary = obj;
                return;
            default:
                Void voidR = (Void) obj;
                return;
        }
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void reset() {
    }

    /**
     * Sets view c to 8 and view b to 0, the same pair onSheetLoaded applies when the sheet request
     * fails.
     */
    @Override
    public void onFailure(CallContext callContext, Throwable th) {
        IntercomSheetActivity intercomSheetActivity = (IntercomSheetActivity) this.target;
        int i = IntercomSheetActivity.y;
        intercomSheetActivity.c.setVisibility(8);
        intercomSheetActivity.b.setVisibility(0);
    }

    /**
     * Walks the JPEG marker segments up to the start-of-scan marker and returns the offset just past
     * the end-of-image marker, or the full length when no such marker is found or no trimming is needed.
     */
    public int findJpegEnd(byte[] bArr) {
        // Trimming applies only when a quirk object is present and either the device brand and
        // upper-cased model match the quirk's list, the quirk's e() check passes, or the array
        // exceeds 10000000 bytes; otherwise the full length is returned untouched.
        boolean z;
        if (((LargeJpegImageQuirk) this.target) != null && ("Samsung".equalsIgnoreCase(Build.BRAND) && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.e() || bArr.length > 10000000)) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            return bArr.length;
        }
        // Starts at offset 2 to skip the two-byte start-of-image marker at the head of the data.
        int i = 2;
        // Each segment must begin with 0xFF and have its four header bytes in range; a non-marker
        // byte or a truncated header stops the walk and returns the full length.
        while (i + 4 <= bArr.length && bArr[i] == -1) {
            int i2 = i + 2;
            // Segment length is the big-endian 16-bit value after the marker and counts itself but
            // not the two marker bytes. Example: bytes FF E0 00 10 at offset 2 give 16, so the
            // next marker is read at 2 + 16 + 2 = 20.
            int i3 = ((bArr[i2] & 0xff) << 8) | (bArr[i + 3] & 0xff);
            // At start-of-scan the segment lengths stop describing the entropy-coded data, so the
            // code switches to a byte-by-byte search for the end marker.
            if (bArr[i] == -1 && bArr[i + 1] == -38) {
                int i4 = i2;
                int i5 = -1;
                // Scans pairs until FF D9 is found; if that pair sits at offsets 100 and 101, i5
                // becomes 102 and any trailing bytes after it are cut off.
                while (true) {
                    int i6 = i4 + 2;
                    if (i6 > bArr.length) {
                        break;
                    } else if (bArr[i4] == -1 && bArr[i4 + 1] == -39) {
                        i5 = i6;
                        break;
                    } else {
                        i4++;
                    }
                }
                if (i5 != -1) {
                    return i5;
                }
                // A scan with no end marker keeps the whole array rather than guessing a cut
                // point.
                return bArr.length;
            }
            // Skips the marker pair plus the declared length to land on the next segment's marker.
            i += i3 + 2;
        }
        return bArr.length;
    }

    /**
     * The throwable argument is ignored; any failure from closing the holder is rethrown unchecked
     * through sneakyThrow.
     */
    @Override
    public void closeSource(Throwable th) {
        try {
            ((DescriptorHolder) this.target).close();
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    /**
     * Seeks the descriptor back to offset 0 so each caller reads from the start, then returns the
     * same descriptor object. An ErrnoException from lseek becomes an IOException, which
     * sneakyThrow lets escape without a throws clause.
     */
    @Override
    public ParcelFileDescriptor rewind() {
        try {
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ((DescriptorHolder) this.target).value;
            try {
                Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
                return parcelFileDescriptor;
            } catch (ErrnoException e) {
                throw new IOException(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Kind 5 resolves the adapter once, here, so readJson reuses it; the getClass calls make a
     * null gson or a null adapter fail at construction rather than on the first read.
     */
    public PlatformBridge2(Gson gson, TypeToken typeToken) {
        this.kind = 5;
        gson.getClass();
        TypeAdapter typeAdapter = gson.getAdapter(typeToken);
        typeAdapter.getClass();
        this.target = typeAdapter;
    }

    /**
     * Same as the TypeToken form, but looks up the adapter by raw class.
     */
    public PlatformBridge2(Class cls, Gson gson) {
        this.kind = 5;
        gson.getClass();
        TypeAdapter typeAdapter = gson.getAdapter(cls);
        typeAdapter.getClass();
        this.target = typeAdapter;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check happens and the original throwable, checked
        // or not, propagates unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(t) so the compiler sees the branch end.
        throw (T) thrown;
    }

    /**
     * Both branches null-check reader and map but never read the map. Kind 5 parses with the
     * stored adapter and rethrows any failure unchecked. Other kinds treat target as a
     * RequestContext, parse the input as Factors and return its a().
     */
    @Override
    public Object readJson(Reader reader, java.util.Map map) {
        switch (this.kind) {
            case 5:
                reader.getClass();
                map.getClass();
                try {
                    return ((TypeAdapter) this.target).fromJson(reader);
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            default:
                reader.getClass();
                map.getClass();
                return ((RequestContext) this.target).gson.fromJson(reader, Factors.class).a();
        }
    }

    /**
     * Returns the first clip item's text, falling back to a content URI, and returns null for no
     * clip, no usable item or any failure except a failed close. A null format is treated like
     * PLAIN_TEXT; any other format yields null.
     */
    public CharSequence getClipboardText(PlatformChannel$ClipboardContentFormat platformChannel$ClipboardContentFormat) {
        Context context = ((WindowBridge) this.target).activity;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        boolean hasPrimaryClip = clipboardManager.hasPrimaryClip();
        CharSequence text = null;
        try {
            if (!hasPrimaryClip) {
                return null;
            }
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip == null || platformChannel$ClipboardContentFormat != null && platformChannel$ClipboardContentFormat != PlatformChannel$ClipboardContentFormat.PLAIN_TEXT) {
                return null;
            }
            // Only item 0 is read; additional items in the clip are ignored.
            ClipData.Item itemAt = primaryClip.getItemAt(0);
            text = itemAt.getText();
            // Inline text wins, so a URI is consulted only when the item carries no text.
            if (text != null) {
                return text;
            }
            Uri uri = itemAt.getUri();
            if (uri == null) {
                Log.w("PlatformPlugin", "Clipboard item contained no textual content nor a URI to retrieve it from.");
                return null;
            }
            String scheme = uri.getScheme();
            if (!scheme.equals("content")) {
                Log.w("PlatformPlugin", "Clipboard item contains a Uri with scheme '" + scheme + "'that is unhandled.");
                return null;
            }
            AssetFileDescriptor openTypedAssetFileDescriptor = context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
            text = itemAt.coerceToText(context);
            if (openTypedAssetFileDescriptor != null) {
                openTypedAssetFileDescriptor.close();
            }
            return text;
        } catch (SecurityException e) {
            Log.w("PlatformPlugin", "Attempted to get clipboard data that requires additional permission(s).\nSee the exception details for which permission(s) are required, and consider adding them to your Android Manifest as described in:\nhttps://developer.android.com/guide/topics/permissions/overview", e);
            return null;
        } catch (FileNotFoundException e) {
            Log.w("PlatformPlugin", "Clipboard text was unable to be received from content URI.");
            return null;
        } catch (IOException e) {
            Log.w("PlatformPlugin", "Failed to close AssetFileDescriptor while trying to read text from URI.", e);
            return text;
        }
    }

    /**
     * Pairs each raw event with its pointer's previous state. target maps pointer ids to the last
     * snapshot while the pointer is down and is shared across calls. A new map of PointerChange
     * entries, keyed by id, is built for this batch. For example, pointer 3 pressed: there is no
     * snapshot, so previous uptime and position equal the current ones and previous down is false.
     * On a later move, the previous values come from the stored snapshot. On release, previous
     * down is true and the entry is removed.
     */
    public PointerEventBatch mergePointers(FloatDefaults floatDefaults, AndroidComposeView androidComposeView) {
        LeadGenInputCollector leadGenInputCollector = (LeadGenInputCollector) this.target;
        List<RawPointerEvent> list = (ArrayList) floatDefaults.first;
        LeadGenInputCollector leadGenInputCollector2 = new LeadGenInputCollector(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RawPointerEvent event = (RawPointerEvent) list.get(i);
            long j = event.id;
            PointerSnapshot previous = (PointerSnapshot) leadGenInputCollector.get(j);
            long j2 = event.uptime;
            long j3 = event.position;
            boolean z = false;
            // Previous state of this pointer, if it was down before.
            if (previous != null) {
                long j4 = previous.positionOnScreen;
                j2 = previous.uptime;
                // Snapshots keep screen positions, so the previous position is converted into this
                // view's local coordinates at merge time.
                j3 = androidComposeView.screenToLocal_MK_Hz9U(j4);
                z = previous.down;
            }
            long j5 = event.id;
            leadGenInputCollector2.put(j5, new PointerChange(j5, event.uptime, event.position, event.down, event.pressure, j2, j3, z, event.type, event.historical, event.scrollDelta, event.originalEventPosition, event.classification, event.buttons));
            // Down events refresh the snapshot with the current uptime and screen position; an up
            // event drops it so the next press starts fresh.
            if (event.down) {
                leadGenInputCollector.put(j, new PointerSnapshot(event.uptime, event.positionOnScreen, event.down));
            } else {
                leadGenInputCollector.remove(j);
            }
        }
        return new PointerEventBatch(leadGenInputCollector2, floatDefaults);
    }

    /**
     * Reads the importance from the bundle under str, or uses the default when the bundle is null
     * or the key is missing. Values 0 through 5 pass through; anything else is logged under "Push"
     * and replaced by the default. Example: 7 with a default of 4 logs the value and returns 4.
     */
    public int getChannelImportance(String str, int i, Bundle bundle) {
        int i2;
        if (bundle != null) {
            i2 = bundle.getInt(str, i);
        } else {
            i2 = i;
        }
        if (!(i2 == 0 || i2 == 1 || i2 == 2 || i2 == 3 || i2 == 4)) {
            if (i2 != 5) {
                CioLogger.logWithDefaults(((PushNotificationHelper) this.target).logger, MessageFormatter.format(i2, "Notification channel importance level invalid: "), "Push", (Throwable) null, 4);
                return i;
            }
        }
        return i2;
    }

    /**
     * Takes the channel id and name from the bundle's io.customer keys, falling back to an id
     * built by StringAppender.join from the package name and "_cio_live", and to str plus " Live
     * Updates". Importance defaults to 4. The id is returned so callers post notifications to the
     * same channel.
     */
    public String createLiveChannel(Context context, String str, Bundle bundle, NotificationManager notificationManager) {
        String str2;
        String str3;
        context.getClass();
        str.getClass();
        if (bundle != null) {
            str2 = BundleReader.readString(bundle, "io.customer.live_notification_channel_id");
        } else {
            str2 = null;
        }
        if (str2 == null) {
            str2 = StringAppender.join(context.getPackageName(), "_cio_live");
        }
        if (bundle != null) {
            str3 = BundleReader.readString(bundle, "io.customer.live_notification_channel_name");
        } else {
            str3 = null;
        }
        if (str3 == null) {
            str3 = str.concat(" Live Updates");
        }
        createChannelIfMissing(notificationManager, str2, str3, getChannelImportance("io.customer.live_notification_channel_importance", 4, bundle));
        return str2;
    }

    /**
     * Skips creation only when a channel with this id exists and StringUtils.areEqual reports the
     * same name. A missing channel, or one whose name differs, falls through to
     * createNotificationChannel with the given name and importance.
     */
    public void createChannelIfMissing(NotificationManager notificationManager, String str, String str2, int i) {
        LogSink logSink = ((PushNotificationHelper) this.target).logger;
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(str);
        if (notificationChannel != null && StringUtils.areEqual(notificationChannel.getName(), str2)) {
            ((LogWriter) logSink).log(CioLogLevel.DEBUG, "Notification channel already exists id: ".concat(str), "Push", (Throwable) null);
            return;
        }
        String s1 = FailureWrapper2.startBuilder("Creating new notification channel id: ", str, ", name: ", str2, ", importance: ").append(i).toString();
        ((LogWriter) logSink).log(CioLogLevel.DEBUG, s1, "Push", (Throwable) null);
        notificationManager.createNotificationChannel(new NotificationChannel(str, str2, i));
    }

    /**
     * The view comes from the dispatcher's primary slot. The name-to-code table is built on first
     * use and stored in the static cursorCache, so later calls and other instances reuse it. An
     * unknown name falls back to the same code as "basic".
     */
    public void setCursorStyle(String str) {
        String str2 = str;
        PointerView pointerView = (PointerView) ((MultiDispatcher) this.target).primary;
        Integer num = 1000;
        CursorMap cursorMap = MultiDispatcher.cursorCache;
        // Maps cursor kinds to PointerIcon system types, built once and cached.
        if (cursorMap == null) {
            cursorMap = new CursorMap();
            cursorMap.put("alias", 1010);
            Integer num2 = 1013;
            cursorMap.put("allScroll", num2);
            cursorMap.put("basic", num);
            cursorMap.put("cell", 1006);
            cursorMap.put("click", 1002);
            cursorMap.put("contextMenu", 1001);
            cursorMap.put("copy", 1011);
            Integer num3 = 1012;
            cursorMap.put("forbidden", num3);
            cursorMap.put("grab", 1020);
            cursorMap.put("grabbing", 1021);
            cursorMap.put("help", 1003);
            // Several names share one code: move and allScroll, forbidden and noDrop, and the
            // resize directions grouped by axis or diagonal.
            cursorMap.put("move", num2);
            cursorMap.put("none", 0);
            cursorMap.put("noDrop", num3);
            cursorMap.put("precise", 1007);
            cursorMap.put("text", 1008);
            Integer num4 = 1014;
            cursorMap.put("resizeColumn", num4);
            Integer num5 = 1015;
            cursorMap.put("resizeDown", num5);
            Integer num6 = 1016;
            cursorMap.put("resizeDownLeft", num6);
            Integer num7 = 1017;
            cursorMap.put("resizeDownRight", num7);
            cursorMap.put("resizeLeft", num4);
            cursorMap.put("resizeLeftRight", num4);
            cursorMap.put("resizeRight", num4);
            cursorMap.put("resizeRow", num5);
            cursorMap.put("resizeUp", num5);
            cursorMap.put("resizeUpDown", num5);
            cursorMap.put("resizeUpLeft", num7);
            cursorMap.put("resizeUpRight", num6);
            cursorMap.put("resizeUpLeftDownRight", num7);
            cursorMap.put("resizeUpRightDownLeft", num6);
            cursorMap.put("verticalText", 1009);
            cursorMap.put("wait", 1004);
            cursorMap.put("zoomIn", 1018);
            cursorMap.put("zoomOut", 1019);
            MultiDispatcher.cursorCache = cursorMap;
        }
        int num8 = (Integer) cursorMap.getOrDefault(str2, num);
        pointerView.setPointerIcon(PointerIcon.getSystemIcon(((RenderView) pointerView).getContext(), num8));
    }

    /**
     * Drops out of edge-to-edge first so the window fits system windows again before new flags
     * apply. An empty list selects 5894. Otherwise the base is 1798, TOP_OVERLAYS clears bit value
     * 4, and BOTTOM_OVERLAYS clears 2 and 512. Example: [TOP] gives 1794, and [TOP, BOTTOM] gives
     * 1280. The result is stored and pushed through apply().
     */
    public void setSystemUiOverlays(ArrayList arrayList) {
        WindowBridge windowBridge = (WindowBridge) this.target;
        if (windowBridge.edgeToEdge) {
            windowBridge.edgeToEdge = false;
            WindowInsetsHelper.setFitsSystemWindows(windowBridge.activity.getWindow(), true);
        }
        int i = 1798;
        if (arrayList.isEmpty()) {
            i = 5894;
        } else {
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                PlatformChannel$SystemUiOverlay platformChannel$SystemUiOverlay = (PlatformChannel$SystemUiOverlay) arrayList.get(i2);
                if (platformChannel$SystemUiOverlay == PlatformChannel$SystemUiOverlay.TOP_OVERLAYS) {
                    i &= -5;
                } else if (platformChannel$SystemUiOverlay == PlatformChannel$SystemUiOverlay.BOTTOM_OVERLAYS) {
                    i &= -515;
                }
            }
        }
        windowBridge.systemUiFlags = i;
        windowBridge.apply();
    }

    /**
     * Any mode other than EDGE_TO_EDGE first leaves edge-to-edge. LEAN_BACK uses 1798, IMMERSIVE
     * 3846 and IMMERSIVE_STICKY 5894, each stored and applied.
     */
    public void setSystemUiMode(PlatformChannel$SystemUiMode platformChannel$SystemUiMode) {
        WindowBridge windowBridge = (WindowBridge) this.target;
        Activity activity = windowBridge.activity;
        PlatformChannel$SystemUiMode platformChannel$SystemUiMode2 = PlatformChannel$SystemUiMode.EDGE_TO_EDGE;
        if (platformChannel$SystemUiMode != platformChannel$SystemUiMode2 && windowBridge.edgeToEdge) {
            windowBridge.edgeToEdge = false;
            WindowInsetsHelper.setFitsSystemWindows(activity.getWindow(), true);
        }
        int i = 1798;
        if (platformChannel$SystemUiMode == PlatformChannel$SystemUiMode.LEAN_BACK) {
            i = 1798;
        } else if (platformChannel$SystemUiMode == PlatformChannel$SystemUiMode.IMMERSIVE) {
            i = 3846;
        } else {
            if (platformChannel$SystemUiMode != PlatformChannel$SystemUiMode.IMMERSIVE_STICKY) {
                // EDGE_TO_EDGE returns without touching systemUiFlags or calling apply(). On API
                // 29 and above it clears the decor view's visibility flags, stops fitting system
                // windows and replays any pendingSensor. Below 29, or for a null mode, the method
                // changes nothing.
                if (platformChannel$SystemUiMode == platformChannel$SystemUiMode2) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        windowBridge.edgeToEdge = true;
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                        WindowInsetsHelper.setFitsSystemWindows(activity.getWindow(), false);
                        SensorHolder sensorHolder = windowBridge.pendingSensor;
                        if (sensorHolder != null) {
                            windowBridge.applyPending(sensorHolder);
                        }
                    }
                }
                return;
            }
            i = 5894;
        }
        windowBridge.systemUiFlags = i;
        windowBridge.apply();
    }

    /**
     * Maps each feedback type to a decor-view haptic constant. The three notification types act
     * only on API 30 and above and are silent below it. WARNING_NOTIFICATION sends the same
     * constant as MEDIUM_IMPACT.
     */
    public void performHaptic(PlatformChannel$HapticFeedbackType platformChannel$HapticFeedbackType) {
        PlatformChannel$HapticFeedbackType platformChannel$HapticFeedbackType2 = platformChannel$HapticFeedbackType;
        View decorView = ((WindowBridge) this.target).activity.getWindow().getDecorView();
        switch (platformChannel$HapticFeedbackType2) {
            case STANDARD:
                decorView.performHapticFeedback(0);
                return;
            case LIGHT_IMPACT:
                decorView.performHapticFeedback(1);
                return;
            case MEDIUM_IMPACT:
                decorView.performHapticFeedback(3);
                return;
            case HEAVY_IMPACT:
                decorView.performHapticFeedback(6);
                return;
            case SELECTION_CLICK:
                decorView.performHapticFeedback(4);
                return;
            case SUCCESS_NOTIFICATION:
                if (Build.VERSION.SDK_INT >= 30) {
                    decorView.performHapticFeedback(16);
                    return;
                }
                return;
            case WARNING_NOTIFICATION:
                if (Build.VERSION.SDK_INT >= 30) {
                    decorView.performHapticFeedback(3);
                    return;
                }
                return;
            case ERROR_NOTIFICATION:
                if (Build.VERSION.SDK_INT >= 30) {
                    decorView.performHapticFeedback(17);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Registers the key with the Dart side exactly once and reports the outcome through callback.
     * While calls are ignored, it fails with a PigeonError without registering. A key already in
     * the registry succeeds at once without a message. Otherwise the key is registered, and the
     * new identifier is sent on the pigeon_newInstance channel, with the reply wrapped by
     * ReplyCallback.
     */
    public void createCharacteristicsKey(CameraCharacteristics.Key key, ResultCallback callback) {
        CameraApiRegistrar registrar = (CameraApiRegistrar) this.target;
        InstanceRegistry instanceRegistry = registrar.instanceManager;
        if (registrar.ignoreCalls) {
            callback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", "")))));
        } else if (instanceRegistry.contains(key)) {
            callback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
        } else {
            long identifier = instanceRegistry.register(key);
            ChannelMessenger messenger = registrar.messenger;
            ApiCodec codec = registrar.codec();
            new LifecycleReporter(messenger, "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance", codec, null).send(ArgumentLists.argsOf(identifier), new ReplyCallback(24, callback));
        }
    }

    /**
     * A successful HTTP response with a non-null body posts the sheet data to the WebView and
     * records a "viewed" metric. Any other outcome runs the same visibility swap as onFailure.
     */
    @Override
    public void onSheetLoaded(CallContext callContext, HttpResult result) {
        IntercomSheetActivity intercomSheetActivity = (IntercomSheetActivity) this.target;
        Response response = result.raw;
        Object obj = result.body;
        if (response.isSuccessful() && obj != null) {
            intercomSheetActivity.b.setVisibility(8);
            Sheet$Builder sheet$Builder = (Sheet$Builder) obj;
            io.intercom.android.sdk.models.l lVar = new io.intercom.android.sdk.models.l(sheet$Builder);
            FloatDefaults floatDefaults = intercomSheetActivity.e;
            String str = lVar.a;
            floatDefaults.getClass();
            try {
                ((WebView) floatDefaults.first).postUrl((String) floatDefaults.second, ("intercom_data=" + URLEncoder.encode(str, "UTF-8")).getBytes());
            } catch (UnsupportedEncodingException unused) {
            }
            ActionCallback actionCallback = intercomSheetActivity.h;
            String str2 = intercomSheetActivity.k;
            String str3 = intercomSheetActivity.j;
            boolean z = intercomSheetActivity.m;
            actionCallback.getClass();
            // The context field depends on flag m: home_screen when set, conversation otherwise.
            // The url and conversation_id attributes are attached before tracking.
            MetricObject metric = actionCallback.createMetric("viewed", "messenger_sheet", "messenger", z ? "home_screen" : "conversation");
            metric.a(str3, "url");
            metric.a(str2, "conversation_id");
            actionCallback.track(metric);
            return;
        }
        int i = IntercomSheetActivity.y;
        intercomSheetActivity.c.setVisibility(8);
        intercomSheetActivity.b.setVisibility(0);
    }

    /**
     * Under the reporter's lock, a ResolvedStateValue first replaces current, then a ValueUpdater
     * built from the value runs on first and second. The lock keeps the swap and the update atomic
     * with respect to other holders of the same lock. Values of other types skip the swap but
     * still run the updater.
     */
    public void updateValue(StateValue value) {
        OcclusionSettings occlusionSettings = ((Owner) this.target).occlusion;
        occlusionSettings.getClass();
        LifecycleReporter reporter = (LifecycleReporter) occlusionSettings.reporter;
        ResolvedStateValue resolved;
        if (value instanceof ResolvedStateValue) {
            resolved = (ResolvedStateValue) value;
        } else {
            resolved = null;
        }
        Function2 updater = new ValueUpdater(10, value);
        synchronized (reporter.lock) {
            if (resolved != null) {
                reporter.current = resolved;
            }
            updater.invoke(reporter.first, reporter.second);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Kind 13 wraps a message channel named "flutter/keyevent" that uses the key-event codec.
     */
    public PlatformBridge2(ChannelMessenger channelMessenger) {
        this.kind = 13;
        this.target = new LifecycleReporter(channelMessenger, "flutter/keyevent", KeyEventMessageCodec.instance, null);
    }

    /**
     * Forwards the back press to the activity's OnBackPressedDispatcher through its d method.
     */
    @Override
    public void onBackPressed() {
        ((IntercomNoteActivity) this.target).getOnBackPressedDispatcher().d();
    }

    /**
     * Runs the transform synchronously on the calling thread and wraps its result in an
     * already-completed future.
     */
    @Override
    public FutureResult apply(Object obj) {
        return StringUtils.immediateResult(((Transformer) this.target).compute(obj));
    }

    /**
     * Builds an application/x-www-form-urlencoded body from the parameter array, UTF-8 encoding
     * keys and values and joining pairs with '&'. Example: pairs (a, 1) and (b, "x y") give
     * "a=1&b=x+y". An empty array yields zero bytes, as does an unsupported-encoding failure.
     */
    @Override
    public byte[] getEncoded() {
        Param[] paramArr = (Param[]) this.target;
        try {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < paramArr.length) {
                if (i != 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(paramArr[i].key, "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(paramArr[i].value, "UTF-8"));
                i++;
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException unused) {
            return new byte[0];
        }
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void dispose() {
    }

    /**
     * Matches the encoding getEncoded produces, so the body and its header stay consistent.
     */
    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    /**
     * Returns one scheduled prefetch handle for each item that itemsAt reports for line i, or an
     * empty list when no layout is available yet. State is read inside the current snapshot with
     * its read observer, and the finally block restores the previous snapshot even if scheduling
     * throws.
     */
    public ArrayList collectItems(int i) {
        LazyLayoutState lazyLayoutState;
        ArrayList arrayList = new ArrayList();
        LazyItemsState itemsState = (LazyItemsState) this.target;
        StateSnapshot snapshot = SnapshotHelpers.currentSnapshot();
        Function1 observer = snapshot != null ? snapshot.readObserver() : null;
        StateSnapshot previous = SnapshotHelpers.makeCurrent(snapshot);
        try {
            // A fixed layout bypasses the observable state, so reading it registers no snapshot
            // read.
            if (itemsState.hasFixedLayout) {
                lazyLayoutState = itemsState.fixedLayout;
            } else {
                lazyLayoutState = (LazyLayoutState) itemsState.layoutState.getValue();
            }
            if (lazyLayoutState != null) {
                // One counter, starting at 1, is shared by every callback scheduled in this call.
                CounterKey counterKey = new CounterKey();
                counterKey.value = 1;
                List<Pair2> list = (List) lazyLayoutState.itemsAt.invoke(Integer.valueOf(i));
                int size = list.size();
                for (int i2 = 0; i2 < size; i2++) {
                    Pair2 pair2 = (Pair2) list.get(i2);
                    ChainBuilder chainBuilder = itemsState.prefetcher;
                    int intValue = ((Number) pair2.first).intValue();
                    // Each pair gives the item index and its packed constraints; scheduling passes
                    // false as the third argument and a callback that holds the counter, the item
                    // list, i and the layout.
                    long j = ((PackedConstraints) pair2.second).value;
                    FloatDefaults floatDefaults = LazyItemsState.defaults;
                    arrayList.add(chainBuilder.schedule(intValue, j, false, new DispatchLambda2(null, counterKey, list, i, lazyLayoutState)));
                }
                Unit unit = Unit.INSTANCE;
            }
        } finally {
            SnapshotHelpers.restore(snapshot, previous, observer);
        }
        return arrayList;
    }
}
