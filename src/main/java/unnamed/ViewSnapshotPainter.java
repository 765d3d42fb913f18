/*
 * Paints a view hierarchy onto a Canvas with WebView content replaced by captured bitmaps or solid
 * colors, and manages WebView visibility around that capture. suppressWebViews must run on the
 * main thread: it records every WebView's visibility, makes the visible ones that are not
 * animating or inside a layout transition INVISIBLE, passes an EventPayload of view sets to a
 * callback, then restores them. captureViewTree walks the WebViews' ancestors, draws each
 * WebView's stored state, returns the rectangles it covered, and repaints later siblings over them
 * through drawWithAlpha and drawViewTree. close releases the held snapshots, closeables and frames
 * once.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewSnapshotPainter implements Closeable {
    public static final MagnifierFactory MAGNIFIER_FACTORY = new MagnifierFactory();
    public static final WeakHashMap weakCache = new WeakHashMap();
    /**
     * Built in the static block over a LinkedHashMap with accessOrder true, so its entries iterate
     * from least to most recently accessed.
     */
    public static final AccessOrderCache lruCache;
    /**
     * Its elements are RenderFrame objects; close releases each one.
     */
    public final Set webViews;
    /**
     * Keyed by view; captureViewTree reads a WebView's WebViewCapture from it, and close closes
     * every capture's snapshot.
     */
    public final IdentityHashMap viewStates;
    /**
     * Invoked once per suppressWebViews call; its result is cast to Boolean and handed to the
     * EventPayload.
     */
    public final Function0 suppressionFlag;
    /**
     * Closed by close after the snapshots and before the frames.
     */
    public final ArrayList closeables;
    public final Paint paint;
    /**
     * Set before any release in close, so resources are released at most once across calls.
     */
    public boolean closed;

    static {
        AccessOrderCache cache = new AccessOrderCache();
        cache.lock = new Object();
        cache.map = new LinkedHashMap(16, 0.75f, true);
        lruCache = cache;
    }

    public ViewSnapshotPainter(IdentityHashMap viewStates, Function0 suppressionFlag, Set webViews, ArrayList closeables) {
        this.viewStates = viewStates;
        this.suppressionFlag = suppressionFlag;
        this.webViews = webViews;
        this.closeables = closeables;
        this.paint = new Paint(3);
    }

    /**
     * Unions the parts of rects that fall inside the view's 0..width by 0..height bounds into one
     * path and clips to it. Example with width 100 and height 50: (80,40,120,60) becomes
     * (80,40,100,50), while (200,0,300,10) misses and is dropped. When nothing intersects, the
     * canvas is left unclipped and false is returned, so callers must skip drawing rather than
     * paint the whole view.
     */
    public static boolean clipToRects(Canvas canvas, int width, int height, ArrayList rects) {
        RectF viewBounds = new RectF(0.0f, 0.0f, width, height);
        Path path = new Path();
        boolean hasRects = false;
        for (RectF rect : (ArrayList<RectF>) rects) {
            // Copied because intersect overwrites its receiver and the caller's rectangles must
            // stay as they are.
            RectF intersected = new RectF(rect);
            if (intersected.intersect(viewBounds)) {
                path.addRect(intersected, Path.Direction.CW);
                hasRects = true;
            }
        }
        if (hasRects) {
            canvas.clipPath(path);
        }
        return hasRects;
    }

    /**
     * Returns the children of parentView reordered by sorting index/child pairs with
     * SortComparator(3) through nm3; the indices are carried only for the sort and dropped from
     * the result. Both drawViewTree and captureViewTree draw children in this order, so changing
     * it changes the stacking in the snapshot.
     */
    public static ArrayList getChildViews(ViewGroup parentView) {
        gd5 range = r8d.d0(0, parentView.getChildCount());
        ArrayList entries = new ArrayList(yl1.Y(range, 10));
        hd5 iterator = range.iterator();
        while (iterator.c) {
            int index = iterator.nextInt();
            entries.add(new j85(index, parentView.getChildAt(index)));
        }
        SortComparator comparator = new SortComparator(3);
        Iterable sorted = CollectionContains.R0(entries, new nm3(7, comparator));
        ArrayList values = new ArrayList(yl1.Y(sorted, 10));
        Iterator entryIterator = sorted.iterator();
        while (entryIterator.hasNext()) {
            j85 entry = (j85) entryIterator.next();
            values.add((View) entry.b);
        }
        return values;
    }

    /**
     * Draws view clipped to effectiveClipRects, which must be in the view's local coordinates, at
     * the given alpha. Nothing is drawn when clipToRects finds no overlap. Every exit path ends by
     * restoring the canvas to the count saved on entry, which also drops any alpha layer still
     * open.
     */
    public static void drawWithAlpha(Canvas canvas, View view, float alpha, ArrayList effectiveClipRects, EventPayload suppressionData) {
        int flags = canvas.save();
        try {
            if (clipToRects(canvas, view.getWidth(), view.getHeight(), effectiveClipRects)) {
                int layerFlags;
                int width = view.getWidth();
                int height = view.getHeight();
                // r8d.j is applied to alpha with bounds 0 and 1, and the result is multiplied by
                // 255 and truncated, so 0.5 gives 127; only below 255 is an offscreen layer the
                // size of the view needed.
                int alphaInt = (int) (r8d.j(alpha, 0.0f, 1.0f) * 255.0f);
                if (alphaInt >= 255) {
                    drawViewTree(canvas, view, suppressionData);
                } else {
                    layerFlags = canvas.saveLayerAlpha(0.0f, 0.0f, width, height, alphaInt);
                    try {
                        drawViewTree(canvas, view, suppressionData);
                    } catch (Throwable th) {
                        try {
                            canvas.restoreToCount(layerFlags);
                            throw th;
                        } catch (Throwable th2) {
                            canvas.restoreToCount(flags);
                            throw th2;
                        }
                    }
                    try {
                        canvas.restoreToCount(layerFlags);
                    } catch (Throwable th3) {
                        canvas.restoreToCount(flags);
                        throw th3;
                    }
                }
            }
        } finally {
            canvas.restoreToCount(flags);
        }
    }

    /**
     * Repaints ordinary view content for the snapshot. WebViews, views whose visibility is not
     * VISIBLE and views with alpha at or below zero are skipped. A view outside traversedViews
     * draws itself through View.draw; a view inside it is rebuilt by hand, which for a ViewGroup
     * means background, children and foreground, and for any other view means nothing is drawn.
     */
    public static void drawViewTree(Canvas canvas, View view, EventPayload suppressionData) {
        if (!(view instanceof WebView) && view.getVisibility() == 0 && !(view.getAlpha() <= 0.0f)) {
            if (suppressionData.traversedViews.contains(view)) {
                int flags;
                ViewGroup viewGroup;
                if (view instanceof ViewGroup) {
                    viewGroup = (ViewGroup) view;
                } else {
                    viewGroup = null;
                }
                if (viewGroup != null) {
                    Drawable background = viewGroup.getBackground();
                    if (background != null) {
                        // The background is drawn at the group's full size and its previous bounds
                        // are put back afterwards, even on failure, so the live view is
                        // unaffected.
                        Rect originalBounds = new Rect(background.getBounds());
                        try {
                            background.setBounds(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                            background.draw(canvas);
                        } finally {
                            background.setBounds(originalBounds);
                        }
                    }
                    // Each child is drawn in its own save so the parent's clipping, the offset by
                    // the child's position minus the parent's scroll, and the child's matrix do
                    // not leak into the next sibling.
                    ArrayList childViews = getChildViews(viewGroup);
                    Iterator iterator = childViews.iterator();
                    while (iterator.hasNext()) {
                        View child = (View) iterator.next();
                        flags = canvas.save();
                        try {
                            if (viewGroup.getClipChildren()) {
                                canvas.clipRect(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                            }
                            if (viewGroup.getClipToPadding()) {
                                canvas.clipRect(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getWidth() - viewGroup.getPaddingRight(), viewGroup.getHeight() - viewGroup.getPaddingBottom());
                            }
                            canvas.translate(child.getLeft() - viewGroup.getScrollX(), child.getTop() - viewGroup.getScrollY());
                            canvas.concat(child.getMatrix());
                            int width = child.getWidth();
                            int height = child.getHeight();
                            // Same alpha handling as drawWithAlpha, but the layer is sized to the
                            // child and uses only the child's own alpha, not an accumulated one.
                            int alpha = (int) (r8d.j(child.getAlpha(), 0.0f, 1.0f) * 255.0f);
                            if (alpha >= 255) {
                                drawViewTree(canvas, child, suppressionData);
                            } else {
                                int layerCount = canvas.saveLayerAlpha(0.0f, 0.0f, width, height, alpha);
                                try {
                                    drawViewTree(canvas, child, suppressionData);
                                } finally {
                                    canvas.restoreToCount(layerCount);
                                }
                            }
                        } finally {
                            canvas.restoreToCount(flags);
                        }
                    }
                    // The foreground is drawn with its current bounds, unlike the background.
                    Drawable foreground = viewGroup.getForeground();
                    if (foreground != null) {
                        foreground.draw(canvas);
                    }
                }
                return;
            }
            // Save and restore around View.draw keep any transform the view leaves on the canvas
            // from reaching later siblings.
            int saveCount = canvas.save();
            try {
                view.draw(canvas);
            } catch (Exception ignored) {
                // a view that fails to draw is left out of the snapshot
            } finally {
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Runs SuspendBlock for this painter and alpha through ry1.n0 with DispatcherProvider.a; the
     * suspended marker is passed back unchanged so the caller suspends, and otherwise Unit is
     * returned.
     */
    public final Object animateAlpha(float alpha, tl continuation) {
        Object coroutineReturn = ry1.n0(DispatcherProvider.a, new SuspendBlock(this, alpha, null, 2), continuation);
        if (coroutineReturn == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return coroutineReturn;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void close() {
        try {
            if (!closed) {
                closed = true;
                Iterator viewStateIterator = viewStates.values().iterator();
                while (viewStateIterator.hasNext()) {
                    SnapshotHandle snapshot = ((WebViewCapture) viewStateIterator.next()).snapshot;
                    if (snapshot != null) {
                        snapshot.close();
                    }
                }
                Iterator collectionIterator = closeables.iterator();
                while (collectionIterator.hasNext()) {
                    ((Closeable) collectionIterator.next()).close();
                }
                Iterator webViewIterator = webViews.iterator();
                while (webViewIterator.hasNext()) {
                    ((RenderFrame) webViewIterator.next()).release();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Draws the stored WebView captures in view's subtree and returns, in view's local
     * coordinates, the rectangles they cover. effectiveAlpha is the product of the ancestors'
     * alphas; layoutRequestPending makes drawing stricter by requiring clipped frames. Views that
     * are neither a qualifying WebView nor a visible, non-empty ViewGroup in webViewAncestors draw
     * nothing and return m93.a.
     */
    public final List captureViewTree(Canvas canvas, View view, EventPayload suppressionData, boolean layoutRequestPending, float effectiveAlpha) {
        ViewGroup viewGroup;
        RectF bounds;
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            VisibilityRecord audit = (VisibilityRecord) suppressionData.webViewStates.get(webView);
            // The recorded visibility must be VISIBLE, the state before suppression; the current
            // one only has to be not GONE, because suppression itself has made it INVISIBLE.
            if (audit != null && audit.visibility == 0 && webView.getVisibility() != 8 && !(webView.getAlpha() <= 0.0f) && webView.getWidth() > 0 && webView.getHeight() > 0) {
                bounds = new RectF(0.0f, 0.0f, webView.getWidth(), webView.getHeight());
                int saveCount = canvas.save();
                try {
                    canvas.clipRect(bounds);
                    WebViewCapture state = (WebViewCapture) viewStates.get(view);
                    Integer emptyColor = null;
                    SnapshotHandle snapshot = state != null ? state.snapshot : null;
                    Bitmap bitmap = snapshot != null ? snapshot.image.bitmap : null;
                    if (!(state == null || state.frame == null)) {
                        emptyColor = state.frame.emptyColor;
                    }
                    // Drawing needs a capture with either a bitmap or an emptyColor; with a layout
                    // request pending, the capture's frame and every frame in its list must also
                    // have clipContent, otherwise the placeholder is drawn.
                    boolean canDraw = state != null && (bitmap != null || emptyColor != null);
                    if (canDraw && layoutRequestPending) {
                        if (state.frame == null || !state.frame.clipContent) {
                            canDraw = false;
                        } else {
                            Iterator stateIterator = state.frames.iterator();
                            while (stateIterator.hasNext()) {
                                RenderFrame frame = (RenderFrame) stateIterator.next();
                                if (!frame.clipContent) {
                                    canDraw = false;
                                    break;
                                }
                            }
                        }
                    }
                    // Precedence is the placeholder when drawing is not allowed, then emptyColor
                    // filling the clip, then the bitmap scaled into bounds with paint.
                    if (!canDraw) {
                        // solid red placeholder where no usable frame exists
                        canvas.drawColor(-65536);
                    } else if (emptyColor != null) {
                        canvas.drawColor(emptyColor.intValue());
                    } else {
                        canvas.drawBitmap(bitmap, null, bounds, paint);
                    }
                } finally {
                    canvas.restoreToCount(saveCount);
                }
                // The WebView's whole local bounds are reported even when the placeholder was
                // drawn, so callers still paint later siblings over that area.
                return CollectionIndices.H(bounds);
            }
        } else {
            if (suppressionData.webViewAncestors.contains(view)) {
                if (!(view.getVisibility() != 0 || view.getAlpha() <= 0.0f || view.getWidth() <= 0 || view.getHeight() <= 0)) {
                    if (view instanceof ViewGroup) {
                        viewGroup = (ViewGroup) view;
                    } else {
                        viewGroup = null;
                    }
                    if (viewGroup != null) {
                        // validRects gathers, in this group's local coordinates, what earlier
                        // children covered; each later child is drawn over that area only.
                        ArrayList validRects = new ArrayList();
                        ArrayList childViews = getChildViews(viewGroup);
                        // parentGlobal is the canvas matrix for this group; its inverse, held in
                        // childInverse, turns a child's global rectangle back into this group's
                        // coordinates.
                        Matrix parentGlobal = new Matrix(canvas.getMatrix());
                        Matrix childInverse = new Matrix();
                        parentGlobal.invert(childInverse);
                        Iterator childIterator = childViews.iterator();
                        while (childIterator.hasNext()) {
                            View child = (View) childIterator.next();
                            boolean isWebViewChild = false;
                            if (child instanceof WebView) {
                                isWebViewChild = suppressionData.webViewStates.containsKey((WebView) child);
                            }
                            // WebViews known to the payload are processed even when not VISIBLE,
                            // since suppression has hidden them; other children need VISIBLE and
                            // positive alpha.
                            if (isWebViewChild || (child.getVisibility() == 0 && !(child.getAlpha() <= 0.0f))) {
                                int childSaveCount = canvas.save();
                                try {
                                    if (viewGroup.getClipChildren()) {
                                        canvas.clipRect(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                                    }
                                    if (viewGroup.getClipToPadding()) {
                                        canvas.clipRect(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getWidth() - viewGroup.getPaddingRight(), viewGroup.getHeight() - viewGroup.getPaddingBottom());
                                    }
                                    canvas.translate(child.getLeft() - viewGroup.getScrollX(), child.getTop() - viewGroup.getScrollY());
                                    canvas.concat(child.getMatrix());
                                    Matrix childGlobal = new Matrix(canvas.getMatrix());
                                    // A non-WebView child overlapping earlier captures is redrawn
                                    // on top of them: each rect goes from group-local to global
                                    // through parentGlobal, then to child-local through the
                                    // inverse of childGlobal, and the child is drawn clipped to
                                    // those at its combined alpha. WebView children are left to
                                    // the recursive call.
                                    if (!validRects.isEmpty() && !(child instanceof WebView)) {
                                        Matrix childInverse2 = new Matrix();
                                        childGlobal.invert(childInverse2);
                                        ArrayList compositedRects = new ArrayList(yl1.Y(validRects, 10));
                                        Iterator rectIterator = validRects.iterator();
                                        while (rectIterator.hasNext()) {
                                            RectF rect = (RectF) rectIterator.next();
                                            RectF newRect = new RectF(rect);
                                            parentGlobal.mapRect(newRect);
                                            childInverse2.mapRect(newRect);
                                            compositedRects.add(newRect);
                                        }
                                        drawWithAlpha(canvas, child, child.getAlpha() * effectiveAlpha, compositedRects, suppressionData);
                                    }
                                    // The child's rects come back in child coordinates and are
                                    // mapped through childGlobal to global and through
                                    // childInverse to group coordinates. Example with an identity
                                    // parent and a child at left 10, top 20: (0,0,50,30) becomes
                                    // (10,20,60,50). Alpha accumulates, so 0.5 from above and a
                                    // child at 0.8 give 0.4.
                                    Iterator captureIterator = captureViewTree(canvas, child, suppressionData, layoutRequestPending, effectiveAlpha * child.getAlpha()).iterator();
                                    while (captureIterator.hasNext()) {
                                        RectF rect = (RectF) captureIterator.next();
                                        RectF newRect = new RectF(rect);
                                        childGlobal.mapRect(newRect);
                                        childInverse.mapRect(newRect);
                                        validRects.add(newRect);
                                    }
                                } finally {
                                    canvas.restoreToCount(childSaveCount);
                                }
                            }
                        }
                        // The foreground is drawn only over the covered area and at the
                        // accumulated alpha, so it stays above the captures; the early return at
                        // full alpha still restores the canvas through finally.
                        if (!validRects.isEmpty()) {
                            Drawable foreground = viewGroup.getForeground();
                            if (foreground != null) {
                                int saveCount3 = canvas.save();
                                try {
                                    if (clipToRects(canvas, viewGroup.getWidth(), viewGroup.getHeight(), validRects)) {
                                        int width4 = viewGroup.getWidth();
                                        int height4 = viewGroup.getHeight();
                                        int alphaInt3 = (int) (r8d.j(effectiveAlpha, 0.0f, 1.0f) * 255.0f);
                                        if (alphaInt3 >= 255) {
                                            foreground.draw(canvas);
                                            return validRects;
                                        }
                                        int saveCount = canvas.saveLayerAlpha(0.0f, 0.0f, width4, height4, alphaInt3);
                                        try {
                                            foreground.draw(canvas);
                                        } finally {
                                            canvas.restoreToCount(saveCount);
                                        }
                                    }
                                } finally {
                                    canvas.restoreToCount(saveCount3);
                                }
                            }
                        }
                        return validRects;
                    }
                }
            }
        }
        return m93.a;
    }

    /**
     * Builds the EventPayload for one capture pass and keeps the chosen WebViews INVISIBLE only
     * while onSuppressed runs. Off the main thread it reports an error and returns without calling
     * onSuppressed.
     */
    public final void suppressWebViews(ArrayList rootViews, SessionCallback onSuppressed) {
        if (Equality.l(Looper.myLooper(), Looper.getMainLooper())) {
            ArrayList viewGroups = new ArrayList();
            // viewGroups starts empty and is handed to collectWebViews with rootViews; the groups
            // it holds afterwards are added to siblingViews below.
            ArrayList webViews = MagnifierFactory.collectWebViews(viewGroups, rootViews);
            // Visibility is recorded before any change, which is what lets captureViewTree tell a
            // WebView hidden here from one that was already hidden.
            IdentityHashMap audits = new IdentityHashMap();
            Iterator webViewIterator = webViews.iterator();
            while (webViewIterator.hasNext()) {
                WebView view = (WebView) webViewIterator.next();
                audits.put(view, new VisibilityRecord(view.getVisibility()));
            }
            // WebViews that are animating or inside a running layout transition stay visible
            ArrayList settledWebViews = new ArrayList();
            Iterator settledIterator = webViews.iterator();
            while (settledIterator.hasNext()) {
                WebView webView = (WebView) settledIterator.next();
                boolean isObstructed = false;
                // A WebView with an animation or transient state counts, and so does one below any
                // ViewGroup whose LayoutTransition is set: before API 29 any such transition
                // counts, from API 29 only one that is running or changing layout.
                if (webView.getAnimation() != null || webView.hasTransientState()) {
                    isObstructed = true;
                } else {
                    Iterator ancestorIterator = new TransformingIterable(SequenceUtils.Z(FilterFunction.GET_PARENT_VIEW, webView.getParent()), FilterFunction.IS_VIEW_GROUP, 0).iterator();
                    while (ancestorIterator.hasNext()) {
                        ViewGroup ancestor = (ViewGroup) ((ViewParent) ancestorIterator.next());
                        LayoutTransition transition = ancestor.getLayoutTransition();
                        if (transition != null && (Build.VERSION.SDK_INT < 29 || transition.isRunning() || transition.isChangingLayout())) {
                            isObstructed = true;
                            break;
                        }
                    }
                }
                if (isObstructed) {
                    settledWebViews.add(webView);
                }
            }
            // settledSet holds the WebViews flagged above, the ones left visible.
            Set settledSet = CollectionContains.e1(settledWebViews);
            Set siblingViews = Collections.newSetFromMap(new IdentityHashMap());
            Set ancestorViews = Collections.newSetFromMap(new IdentityHashMap());
            // ancestorViews receives every WebView and the views the FieldPredicateList built from
            // its parent with GET_PARENT_ANCESTOR and IS_VIEW_ALT yields; it becomes the third
            // EventPayload argument.
            Iterator webViewIterator2 = webViews.iterator();
            while (webViewIterator2.hasNext()) {
                WebView webView = (WebView) webViewIterator2.next();
                ancestorViews.add(webView);
                FieldPredicateList scanner = new FieldPredicateList(SequenceUtils.Z(FilterFunction.GET_PARENT_ANCESTOR, webView.getParent()), true, FilterFunction.IS_VIEW_ALT);
                ListSubset predicatedIterator = new ListSubset(scanner);
                while (predicatedIterator.hasNext()) {
                    ancestorViews.add((View) predicatedIterator.next());
                }
            }
            // siblingViews receives the left-visible WebViews and the groups from collectWebViews,
            // each with the views reached from its parent; it becomes the second EventPayload
            // argument.
            Iterator settledIterator2 = settledSet.iterator();
            while (settledIterator2.hasNext()) {
                WebView webView = (WebView) settledIterator2.next();
                siblingViews.add(webView);
                FieldPredicateList scanner2 = new FieldPredicateList(SequenceUtils.Z(FilterFunction.GET_PARENT_ROOT, webView.getParent()), true, FilterFunction.IS_VIEW_BOOL);
                ListSubset predicatedIterator2 = new ListSubset(scanner2);
                while (predicatedIterator2.hasNext()) {
                    siblingViews.add((View) predicatedIterator2.next());
                }
            }
            Iterator boundariesIterator = viewGroups.iterator();
            while (boundariesIterator.hasNext()) {
                ViewGroup boundaryGroup = (ViewGroup) boundariesIterator.next();
                siblingViews.add(boundaryGroup);
                FieldPredicateList scanner3 = new FieldPredicateList(SequenceUtils.Z(FilterFunction.GET_PARENT_CHAIN, boundaryGroup.getParent()), true, FilterFunction.IS_VIEW_CHECK);
                ListSubset predicatedIterator3 = new ListSubset(scanner3);
                while (predicatedIterator3.hasNext()) {
                    siblingViews.add((View) predicatedIterator3.next());
                }
            }
            // Only WebViews outside settledSet are candidates, and only those currently VISIBLE
            // are hidden and remembered, so views already INVISIBLE or GONE are never touched.
            ArrayList toSuppress = new ArrayList();
            Iterator extractIterator = webViews.iterator();
            while (extractIterator.hasNext()) {
                Object element = extractIterator.next();
                if (!settledSet.contains((WebView) element)) {
                    toSuppress.add(element);
                }
            }
            ArrayList hiddenViews = new ArrayList();
            try {
                Iterator suppressIterator = toSuppress.iterator();
                while (suppressIterator.hasNext()) {
                    WebView webView = (WebView) suppressIterator.next();
                    if (webView.getVisibility() == 0) {
                        hiddenViews.add(webView);
                        MagnifierFactory.setWebViewVisibility(webView, 4);
                    }
                }
                // The payload is built after hiding so the callback runs with the WebViews already
                // INVISIBLE.
                onSuppressed.invoke(new EventPayload(audits, Objects.requireNonNull(siblingViews), Objects.requireNonNull(ancestorViews), (Boolean) suppressionFlag.invoke()));
            } catch (Throwable th) {
                // restore hidden WebViews in reverse order
                Iterator iterator2 = new c69(hiddenViews).iterator();
                while (true) {
                    b69 rollbackIterator = (b69) iterator2;
                    if (!((java.util.ListIterator) rollbackIterator.b).hasPrevious()) {
                        throw th;
                    }
                    WebView previouslyHidden = (WebView) ((java.util.ListIterator) rollbackIterator.b).previous();
                    // A WebView is made VISIBLE again only if it is still INVISIBLE, so a
                    // visibility the callback set meanwhile is kept; the original throwable is
                    // rethrown once the list is exhausted.
                    if (previouslyHidden.getVisibility() == 4) {
                        MagnifierFactory.setWebViewVisibility(previouslyHidden, 0);
                    }
                }
            }
            // The same reverse restore runs after the callback returns normally.
            Iterator rollbackIterator2 = new c69(hiddenViews).iterator();
            while (true) {
                b69 rollbackIterator = (b69) rollbackIterator2;
                if (!((java.util.ListIterator) rollbackIterator.b).hasPrevious()) {
                    break;
                }
                WebView previouslyHidden = (WebView) ((java.util.ListIterator) rollbackIterator.b).previous();
                if (previouslyHidden.getVisibility() == 4) {
                    MagnifierFactory.setWebViewVisibility(previouslyHidden, 0);
                }
            }
            return;
        }
        WebViewCollector.reportError("WebViews may only be suppressed on the main thread");
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
