/*
 * Wraps one untyped delegate and offers many unrelated operations, each of which casts that
 * delegate to the type it expects. The constructor used therefore decides which methods can work,
 * and a call that expects another type fails with ClassCastException. The int constructor chooses
 * a delegate by code: for example a header builder that addHeader and addHeaders fill, a map of
 * endpoint templates that getEndpointUrl reads, or the pair of objects getMaxVelocity uses. Screen
 * capture runs through drawSoftwareView, which dims, draws the view or a snapshot, and then calls
 * drawTextureViews; that method maps redaction rectangles with mapRectToView and draws with the
 * Paint delegate. The remaining methods forward to a camera stream configuration map, a text-input
 * plugin, WebView provider factory objects and similar delegates.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.autofill.AutofillValue;
import android.webkit.WebView;

import com.uxcam.screenaction.log.Verbose;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Result;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public class CacheStore implements nf8, nma, bx6, g7, a3b, bs, yd4, c14, gnb, z2c, te7 {

    /**
     * The only state of the class; only the constructors assign it, and every method reads it
     * through a cast.
     */
    public Object delegate;

    /**
     * Picks a delegate by code: 5 is the header builder used by addHeader, 12 is a value read
     * through la5, 13 and 20 are fresh objects, and 27 is a map from environment name to endpoint
     * template. Any other code, including 0, opens a private SharedPreferences file.
     */
    public CacheStore(int v) {
        switch (v) {
            case 5: {
                this.delegate = new cc3();
                break;
            }
            case 12: {
                // getClass() serves only as a null check, so a null value throws
                // NullPointerException here rather than later.
                lba value = (lba) la5.H.h().s.m.getValue();
                value.getClass();
                this.delegate = value;
                break;
            }
            case 13: {
                this.delegate = new oda(new yf9(this));
                break;
            }
            case 20: {
                this.delegate = new rt2(0);
                break;
            }
            // The keys must match the a values that getEndpointUrl looks up, and production is
            // also the fallback key there.
            case 27: {
                com.uxcam.internals.EnvironmentName defaultEnvironment = com.uxcam.internals.EnvironmentName.PRODUCTION;
                String production = "https://{subDomain}.{region}.verifysession.uxcam.com/v4/verify";
                this.delegate = rj6.C(
                        new lt7("production", production),
                        new lt7("staging", "https://{subDomain}.{region}.uxcamsession.com/v4/verify"));
                break;
            }
            default: {
                // MODE_PRIVATE keeps the file readable only by this app.
                SharedPreferences sharedPreferences =
                    bo3.b().getSharedPreferences(
                        "com.facebook.AccessTokenManager.SharedPreferences",
                        Context.MODE_PRIVATE);
                sharedPreferences.getClass();
                this.delegate = sharedPreferences;
                break;
            }
        }
    }

    /**
     * Paint flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, which smooth the scaled
     * texture bitmaps drawn in drawTextureViews.
     */
    public CacheStore(x16 frameCaptureHelper) {
        delegate = new Paint(3);
    }

    /**
     * The caller must pass the type that later calls cast to, such as a StreamConfigurationMap
     * (null allowed) or a ParcelFileDescriptor.
     */
    public CacheStore(final Object o) {
        delegate = o;
    }

    /**
     * Uses the case 5 builder and adds User-Agent, then CSeq set to n, then Session only when
     * sessionId is not null. For example, n = 3 gives CSeq: 3.
     */
    public CacheStore(String sessionId, int n) {
        this(5);
        this.addHeader("User-Agent", "AndroidXMedia3/1.9.2");
        this.addHeader("CSeq", String.valueOf(n));
        if (sessionId == null) return;
        this.addHeader("Session", sessionId);
    }

    /**
     * Leaves delegate null; the StreamConfigurationMap methods then return null or 0.
     */
    public CacheStore() {
    }

    /**
     * Converts a screen-space rectangle into a view's canvas space: subtracting the view's screen
     * position makes it view-relative, and then the canvas matrix maps it. Left and top are
     * floored and right and bottom ceiled, so the integer result always covers the float one. For
     * example, (110, 220, 130.4, 240) at view location (100, 200) under an identity matrix gives
     * (10, 20, 31, 40).
     */
    public static Rect mapRectToView(Rect globalRect, int[] viewLocation, Matrix matrix) {
        RectF rectF = new RectF(globalRect);
        rectF.offset(-(float) viewLocation[0], -(float) viewLocation[1]);
        matrix.mapRect(rectF);
        return new Rect((int) (float) Math.floor(rectF.left), (int) (float) Math.floor(rectF.top),
                (int) (float) Math.ceil(rectF.right), (int) (float) Math.ceil(rectF.bottom));
    }

    @Override
    public Object a() {
        // Each call wraps the q1c delegate's a() result, which must be a t0c, in a new zyb.
        Object extension = ((q1c) delegate).a();
        return new zyb((t0c) extension);
    }

    @Override
    public void b() {
        hba videoSurfaceHolderExo = (hba) delegate;
        videoSurfaceHolderExo.c();
        videoSurfaceHolderExo.k.b(null);
    }

    @Override
    public void c() {}

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Passes the factory's result and the boundary interface class to sr0.r and casts the
        // outcome; getStatics and getWebkitToCompatConverter follow the same pattern.
        return (WebViewProviderBoundaryInterface) sr0.r(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).createWebView(webView));
    }

    /**
     * Reads a region-name string from the app's manifest meta-data and picks the EnvironmentName
     * whose a matches it. It then takes that environment's template from the map, falling back to
     * production, and fills the placeholders. With no meta-data entry the value stays empty, so
     * production is used unless a name matches the empty string.
     */
    public String getEndpointUrl(String serverRegion, String subDomain) {
        Map map = (Map) delegate;
        String environmentValue = "";
        com.uxcam.internals.EnvironmentName environment = null;
        try {
            // A null Context or PackageManager leaves applicationInfo null and the value empty.
            Context context = o7b.i();
            PackageManager packageManager;
            ApplicationInfo applicationInfo;
            if (context != null && (packageManager = context.getPackageManager()) != null) {
                applicationInfo = packageManager.getApplicationInfo(o7b.i().getPackageName(), PackageManager.GET_META_DATA);
            } else {
                applicationInfo = null;
            }
            BaseBundle metaData = applicationInfo != null ? applicationInfo.metaData : null;
            String configured = metaData != null ? metaData.getString("UXCamServerRegion") : null;
            if (configured != null) {
                environmentValue = configured;
            }
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {}
        // A NameNotFoundException above is swallowed and leaves the value empty. Here the first
        // environment whose a field passes tj5.l against that value wins.
        for (com.uxcam.internals.EnvironmentName candidate : com.uxcam.internals.EnvironmentName.values()) {
            if (tj5.l(candidate.a, environmentValue)) {
                environment = candidate;
                break;
            }
        }
        String string = (String) map.get((environment == null ? com.uxcam.internals.EnvironmentName.PRODUCTION : environment).a);
        // An environment that is configured but has no entry in the map also falls back to the
        // production template.
        if (string == null) {
            com.uxcam.internals.EnvironmentName production = com.uxcam.internals.EnvironmentName.PRODUCTION;
            string = (String) map.get("production");
        }
        // Throws NullPointerException if even the production key is missing, so the case 27 map
        // must hold it.
        string.getClass();
        // Replaces {region} first and then {subDomain}. For example, region eu with subDomain abc
        // puts eu and abc into the template, and when i6a.G0 is true for serverRegion, us is used
        // instead.
        return p6a.q0(p6a.q0(string, "{region}", i6a.G0(serverRegion) ? "us" : serverRegion), "{subDomain}", subDomain);
    }

    @Override
    public void e(Throwable th) {
        // Logs under the VideoEncoderSession tag before i() runs on the session, so the cause is
        // recorded even if i() throws.
        jo6.W("VideoEncoderSession", "VideoEncoder configuration failed.", th);
        vx5 videoEncoderSession = (vx5) this.delegate;
        videoEncoderSession.i();
    }

    @Override
    public String[] f() {
        return ((WebViewProviderFactoryBoundaryInterface) delegate).getSupportedFeatures();
    }

    @Override
    public FileChannel g() throws IOException {
        // A stat size of -1 means the descriptor is not a regular file, such as a pipe or socket.
        // Such a descriptor is closed and passed to xi4.o with the message.
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) delegate;
        long l = parcelFileDescriptor.getStatSize();
        if (l != -1L) {
            // From here on AutoCloseInputStream owns the descriptor, so closing the stream or its
            // channel also closes the descriptor.
            return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
        }
        parcelFileDescriptor.close();
        xi4.o(parcelFileDescriptor, "Not a file: ");
        return null;
    }

    @Override
    public tv3 get(int n) {
        // The delegate must be a cw3 array, and an n outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        cw3[] cw3Array = (cw3[]) delegate;
        return cw3Array[n];
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) sr0.r(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface) sr0.r(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).getWebkitToCompatConverter());
    }

    /**
     * Trims both parts, normalizes the name with x89.a and passes the pair to p7b.h before storing
     * it. The builder's name-to-list map is created lazily. A repeated name appends to that name's
     * list instead of replacing it, so values added under one name are kept in order.
     */
    public void addHeader(String name, String value) {
        cc3 headersBuilder = (cc3) delegate;
        String headerName = x89.a(name.trim());
        String headerValue = value.trim();
        headersBuilder.getClass();
        p7b.h(headerName, headerValue);
        to1 values = (to1) headersBuilder.a;
        if (values == null) {
            values = to1.a();
            headersBuilder.a = values;
        }
        u35 u352 = (u35) values.get(headerName);
        if (u352 == null) {
            u352 = h45.l(4);
            to1 valuesForPut = (to1) headersBuilder.a;
            if (valuesForPut == null) {
                valuesForPut = to1.a();
                headersBuilder.a = valuesForPut;
            }
            valuesForPut.put(headerName, u352);
        }
        u352.a(headerValue);
    }

    /**
     * Splits each raw line at its first colon and drops one following space. The limit of 2 keeps
     * later colons in the value, so "Session: ab:cd" adds Session = ab:cd. Lines without a colon
     * are skipped.
     */
    public void addHeaders(List list) {
        for (int i = 0; i < list.size(); ++i) {
            String string2 = (String) list.get(i);
            String constant = q7b.a;
            String[] stringArray = string2.split(":\\s?", 2);
            if (stringArray.length != 2) continue;
            this.addHeader(stringArray[0], stringArray[1]);
        }
    }

    /**
     * Both values read from the packed maximumVelocity with qab.b and qab.c must be greater than
     * 0. The negated comparison also catches NaN, and in that case qa5.b is given the message.
     * Each value then goes to one of the two tab objects held by the case 20 delegate, and rab.a
     * packs the two results.
     */
    public long getMaxVelocity(long maximumVelocity) {
        rt2 lruKeys = (rt2) this.delegate;
        if (!(qab.b(maximumVelocity) > 0.0f) || !(qab.c(maximumVelocity) > 0.0f)) {
            qa5.b("maximumVelocity should be a positive value. You specified=" + qab.g(maximumVelocity));
        }
        return rab.a(
                ((tab) lruKeys.b).b(qab.b(maximumVelocity)),
                ((tab) lruKeys.c).b(qab.c(maximumVelocity)));
    }

    public void drawTextureViews(Canvas canvas, Bitmap bitmap, View view, boolean hasSnapshotPainter) {
        // Of the list that qr5.g returns for this view and flag, only the TextureView entries are
        // kept.
        ArrayList arrayList = qr5.g(view, hasSnapshotPainter);
        ArrayList collection = new ArrayList<>();
        for (Object obj : arrayList) {
            if (obj instanceof TextureView) collection.add(obj);
        }
        // Returning early skips the screen-location and matrix lookups when there is nothing to
        // composite.
        if (collection.isEmpty()) return;
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // The canvas matrix is read once before the loop, so every redaction rectangle is mapped
        // with the same transform.
        Matrix matrix = canvas.getMatrix();
        matrix.getClass();
        for (Object t2 : collection) {
            TextureView textureView = (TextureView) t2;
            // When vr5.v returns null for a texture, that view is skipped and nothing is drawn for
            // it.
            Bitmap textureBitmap = vr5.v(textureView);
            if (textureBitmap == null) continue;
            try {
                int[] textureLocation = new int[2];
                textureView.getLocationOnScreen(textureLocation);
                // The destination is the texture's on-screen offset from the root view, at the
                // texture's own size. For example, a texture at (150, 300) with the root at (100,
                // 200) and a size of 80x60 gives (50, 100, 130, 160).
                float left = textureLocation[0] - viewLocation[0];
                float top = textureLocation[1] - viewLocation[1];
                RectF rectF = new RectF(left, top, textureView.getWidth() + left, textureView.getHeight() + top);
                Object redactedRects;
                try {
                    // If collecting or mapping the redaction rectangles throws, the failure is
                    // captured in a Result and replaced by m93.a, so the texture is still drawn.
                    Iterable iterable = vr5.s(view, textureView);
                    ArrayList mappedRects = new ArrayList<>(yl1.Y(iterable, 10));
                    for (Rect globalRect : (Iterable<Rect>) iterable) {
                        mappedRects.add(mapRectToView(globalRect, viewLocation, matrix));
                    }
                    redactedRects = Result.constructor_impl(mappedRects);
                }
                catch (Throwable throwable) {
                    redactedRects = Result.constructor_impl(new Result.Failure(throwable));
                }
                if (Result.exceptionOrNull_impl(redactedRects) != null) {
                    redactedRects = m93.a;
                }
                // x16.y runs with the output bitmap and the rectangles before the texture is
                // drawn, and x16.c runs after with the list the first call returned, so the draw
                // sits between the two.
                ArrayList list2 = x16.y(bitmap, (List) redactedRects);
                canvas.drawBitmap(textureBitmap, null, rectF, (Paint) this.delegate);
                x16.c(bitmap, list2);
            }
            finally {
                // Recycled in finally so the bitmap is released even when drawing throws; it must
                // not be used after this point.
                textureBitmap.recycle();
            }
        }
    }

    /**
     * Renders one view in layers: an optional dim, then the view or its snapshot, then TextureView
     * content, then an overlay. Failures in view.draw and in texture compositing are caught and
     * only logged, so the later layers still run.
     */
    public void drawSoftwareView(Canvas canvas, Bitmap bitmap, View view, e4c viewSnapshotPainter, m3c eventPayload) {
        // Dim the content behind windows that request FLAG_DIM_BEHIND.
        dimBehind: {
            WindowManager.LayoutParams layoutParams = null;
            try {
                ViewGroup.LayoutParams layoutParams3 = view.getLayoutParams();
                WindowManager.LayoutParams layoutParams2 = layoutParams3 instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) layoutParams3 : null;
                if (layoutParams2 == null) break dimBehind;
                // Any exception while reading the layout parameters skips dimming rather than
                // failing the capture.
                if ((layoutParams2.flags & 2) == 0) break dimBehind;
            }
            catch (Exception ignored) {
                break dimBehind;
            }
            ViewGroup.LayoutParams layoutParams4 = view.getLayoutParams();
            if (layoutParams4 instanceof WindowManager.LayoutParams) {
                layoutParams = (WindowManager.LayoutParams) layoutParams4;
            }
            if (layoutParams != null) {
                // A dimAmount in 0..1 becomes the alpha of black; for example, 0.6 gives (int)
                // 153.0, which is 153.
                canvas.drawARGB((int) (255.0f * layoutParams.dimAmount), 0, 0, 0);
            }
        }
        // With both a snapshot painter and a payload, e4c.t draws instead of view.draw and only
        // the shown check applies. Otherwise the view must be shown, have alpha above 0 and be
        // VISIBLE (0).
        if (viewSnapshotPainter != null && eventPayload != null) {
            if (view.isShown()) {
                e4c.t(canvas, view, eventPayload);
            }
        } else if (view.isShown() && !(view.getAlpha() <= 0.0f) && view.getVisibility() == 0) {
            try {
                view.draw(canvas);
            }
            catch (Exception ignored) {
                Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                // Logged only when both the verbose and the debug flags are on. A failure inside
                // the logging call itself prints its stack trace.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("SoftwareDrawRenderer Failed to draw view: " + view.getClass().getSimpleName() + ": " + Log.getStackTraceString(ignored), Verbose.LogLevel.WARNING, logTag);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // TextureView content is composited after the view itself, so it lands on top of whatever
        // view.draw left in the texture's area.
        boolean hasSnapshotPainter = viewSnapshotPainter != null;
        try {
            this.drawTextureViews(canvas, bitmap, view, hasSnapshotPainter);
        }
        catch (Exception ignored) {
            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("SoftwareDrawRenderer Failed to composite TextureViews: " + Log.getStackTraceString(ignored), Verbose.LogLevel.WARNING, logTag);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Applies only to views listed in the payload's c. The drawing is clipped to the view
        // bounds and falls back to a solid red fill if painting throws, and restoreToCount undoes
        // the clip in every case.
        if (viewSnapshotPainter != null && eventPayload != null && eventPayload.c.contains(view)) {
            int n = canvas.save();
            try {
                canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
                viewSnapshotPainter.l(canvas, view, eventPayload, eventPayload.d, 1.0f);
            }
            catch (Exception ignored) {
                canvas.drawColor(Color.RED);
            }
            finally {
                canvas.restoreToCount(n);
            }
        }
    }

    @Override
    public void log(String message) {
        // Prints only while the be8 delegate's a flag is true, whereas o prints without any
        // condition.
        if (((be8) delegate).a) {
            System.out.println(message);
        }
    }

    /**
     * These camera query helpers expect a StreamConfigurationMap delegate and return null when it
     * is null.
     */
    public Size[] getHighResSizes(int n) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
        return streamConfigurationMap != null ? streamConfigurationMap.getHighResolutionOutputSizes(n) : null;
    }

    public Integer[] getOutputFormats() {
        int[] array = null;
        try {
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
            if (streamConfigurationMap != null) {
                array = streamConfigurationMap.getOutputFormats();
            }
        }
        catch (NullPointerException nullPointerException) {
            // Both NullPointerException and IllegalArgumentException from the map are logged and
            // produce null, the same result as a null map.
            jo6.W("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", nullPointerException);
        }
        catch (IllegalArgumentException illegalArgumentException) {
            jo6.W("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", illegalArgumentException);
        }
        Integer[] integerArray = null;
        return array != null ? pz.P0(array) : integerArray;
    }

    @Override
    public void o(String line) {
        System.out.println(line);
    }

    // Nothing to do on success beyond accepting the result.
    @Override
    public void onSuccess(Object result) {
        xa3 value = (xa3) result;
    }

    public long getMinFrameDuration(int n, Size size) {
        // size must not be null even when the map is null, and 0 is returned for a null map.
        size.getClass();
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputMinFrameDuration(n, size);
        }
        return 0L;
    }

    public Size[] getSizes(int n) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
        return streamConfigurationMap != null ? streamConfigurationMap.getOutputSizes(n) : null;
    }

    /**
     * Resets the plugin with d(), stores the configuration and an mn3 built from 2 and the client
     * id n, and hands the plugin to the old h with e(). It then replaces h with a j66 for the new
     * autofill state and calls h.a(plugin) last. Autofill entries are keyed by the hash of their
     * autofill id. A configuration without a field list is stored under its own id; otherwise each
     * field with autofill data is stored and its current text is reported to the autofill manager.
     */
    public void setClient(int n, mka configuration) {
        io.flutter.plugin.editing.b plugin = (io.flutter.plugin.editing.b) this.delegate;
        View view = plugin.a;
        plugin.d();
        plugin.f = configuration;
        plugin.e = new mn3(2, n);
        plugin.h.e(plugin);
        ra6 autofill = configuration.j;
        plugin.h = new j66(autofill != null ? (nka) autofill.d : null, view);
        if (autofill == null) {
            plugin.g = null;
        } else {
            mka[] fields = configuration.l;
            SparseArray array = plugin.g = new SparseArray<>();
            if (fields == null) {
                array.put(((String) autofill.b).hashCode(), configuration);
            } else {
                for (mka field : fields) {
                    ra6 fieldAutofill = field.j;
                    if (fieldAutofill == null) continue;
                    String string2 = (String) fieldAutofill.b;
                    plugin.g.put(string2.hashCode(), field);
                    plugin.c.notifyValueChanged(view, string2.hashCode(), AutofillValue.forText(((nka) fieldAutofill.d).a));
                }
            }
        }
        // Setting i to true makes the next setEditingState restart input, and setting m to null
        // drops the rectangle computed by setTransform.
        plugin.i = true;
        if (plugin.e.a == 3) {
            plugin.p = false;
        }
        plugin.m = null;
        plugin.h.a(plugin);
    }

    /**
     * transform is read as a 4x4 matrix with translation at 12 and 13 and w at 15, and it counts
     * as affine when 3 and 7 are 0 and 15 is 1. bounds holds minX, maxX, minY, maxY and is seeded
     * with the transformed origin; the other three corners are then passed to rud, which holds
     * bounds.
     */
    public void setTransform(double width, double height, double[] transform) {
        io.flutter.plugin.editing.b plugin = (io.flutter.plugin.editing.b) this.delegate;
        double[] bounds = new double[4];
        boolean isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0;
        bounds[0] = bounds[1] = transform[12] / transform[15];
        bounds[2] = bounds[3] = transform[13] / transform[15];
        rud boundsAccumulator = new rud(isAffine, transform, bounds, 13);
        boundsAccumulator.q(width, 0.0);
        boundsAccumulator.q(width, height);
        boundsAccumulator.q(0.0, height);
        // Bounds are scaled by display density; left and top truncate while right and bottom round
        // up. For example, x 10..110 and y 20..60 at density 2.5 give Rect(25, 50, 275, 150).
        float f = plugin.a.getContext().getResources().getDisplayMetrics().density;
        double d4 = f;
        plugin.m = new Rect((int) (bounds[0] * d4), (int) (bounds[2] * d4), (int) Math.ceil(bounds[1] * d4), (int) Math.ceil(bounds[3] * d4));
    }

    /**
     * A restart already pending from setClient skips the comparison. A null old state, a negative
     * start or an empty composing region leaves i false, so there is no restart. For example, an
     * old state composing 2..5 over xxabc and a new state composing 0..3 over abc compare equal,
     * so input is not restarted.
     */
    public void setEditingState(nka newState) {
        io.flutter.plugin.editing.b plugin = (io.flutter.plugin.editing.b) this.delegate;
        View view = plugin.a;
        if (!plugin.i) {
            nka oldState = plugin.o;
            if (oldState != null) {
                int start = oldState.d;
                if (start >= 0) {
                    int end = oldState.e;
                    if (end > start) {
                        int length = end - start;
                        boolean restart = true;
                        // Restart input unless the composing region text is unchanged.
                        if (length == newState.e - newState.d) {
                            restart = false;
                            for (int n = 0; n < length; ++n) {
                                if (oldState.a.charAt(n + start) != newState.a.charAt(n + newState.d)) {
                                    restart = true;
                                    break;
                                }
                            }
                        }
                        plugin.i = restart;
                    }
                }
            }
        }
        plugin.o = newState;
        // h receives the new state before any restart, and the flag is cleared after restartInput
        // so that one change restarts input only once.
        plugin.h.f(newState);
        if (plugin.i) {
            plugin.b.restartInput(view);
            plugin.i = false;
        }
    }

    @Override
    public ax6 w(cy registry) {
        // Builds an r20 from the Resources delegate and the registry's Uri-to-ParcelFileDescriptor
        // entry.
        return new r20((Resources) delegate, registry.x(Uri.class, ParcelFileDescriptor.class));
    }
}
