/*
 * One coroutine lambda class holds five unrelated bodies, and caseIndex chooses among them, with
 * any value other than 0 to 3 running the last body. create copies caseIndex, subject, extra and
 * flag into a new instance bound to the given continuation. invoke calls create and then runs
 * invokeSuspend on that copy with Unit. Body 0 inspects the capture context's windows and returns
 * a CaptureResultHolder. Bodies 1 and 3 update state holders, body 2 writes the flag into an
 * attribute map, and body 4 acquires a render frame and records it in a set. Each body first
 * rethrows a failed incoming result and returns without suspending.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

import io.customer.messaginginapp.inbox.data.InboxVisibility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class WindowVisibilityChecker extends SuspendLambdaBase implements Function2 {
  /**
   * Read by create, invoke and invokeSuspend to pick the body. Values outside 0 to 3 take the
   * default branch.
   */
  public final int caseIndex;
  public final Object extra;
  public final boolean flag;
  /**
   * Not final because case 2 sets it after construction, in create, from create's first argument.
   */
  public Object subject;

    public WindowVisibilityChecker(int i, Object obj, Object obj2, Continuation continuation, boolean z) {
        super(2, continuation);
        this.caseIndex = i;
        this.subject = obj;
        this.flag = z;
        this.extra = obj2;
    }

    /**
     * Used only for case 2. It leaves subject null, and create fills it in afterwards.
     */
    public WindowVisibilityChecker(AttributeKey attributeKey, boolean z, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 2;
        this.extra = attributeKey;
        this.flag = z;
    }

  /**
   * Used for cases 1 and 3. The flag comes first in the parameters so this signature differs from
   * the first constructor's.
   */
  public WindowVisibilityChecker(boolean z, BooleanState obj, BooleanState obj2, Continuation continuation, int i) {
      super(2, continuation);
        this.caseIndex = i;
      this.flag = z;
      this.subject = obj;
      this.extra = obj2;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    int i = this.caseIndex;
    Object obj2 = this.extra;
    switch (i) {
      case 0:
        return new WindowVisibilityChecker(0, (CaptureContext) this.subject, (SceneCapturer) obj2, continuation, this.flag);
      case 1:
        return new WindowVisibilityChecker(this.flag, (BooleanState) this.subject, (BooleanState) obj2, continuation, 1);
      case 2:
        // Case 2 is the only case that takes its subject from create's obj argument. Every other
        // case ignores obj and reuses this instance's subject.
        WindowVisibilityChecker swiftVisibilityChecker = new WindowVisibilityChecker((AttributeKey) obj2, this.flag, continuation);
        swiftVisibilityChecker.subject = obj;
        return swiftVisibilityChecker;
      case 3:
        return new WindowVisibilityChecker(this.flag, (ParcelableMutableFloatState) this.subject, (BooleanState) obj2, continuation, 3);
      default:
        return new WindowVisibilityChecker(4, (String) this.subject, (Set) obj2, continuation, this.flag);
    }
  }

  /**
   * Each branch does the same thing: it builds a fresh copy through create and runs that copy's
   * body with Unit as the resumed value.
   */
  public final Object invoke(Object obj, Object obj2) {
    int i = this.caseIndex;
    Object create = create(obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    switch (i) {
      case 0:
        return ((WindowVisibilityChecker) create).invokeSuspend(unit);
      case 1:
        return ((WindowVisibilityChecker) create).invokeSuspend(unit);
      case 2:
        return ((WindowVisibilityChecker) create).invokeSuspend(unit);
      case 3:
        return ((WindowVisibilityChecker) create).invokeSuspend(unit);
      default:
        return ((WindowVisibilityChecker) create).invokeSuspend(unit);
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    int i2 = this.caseIndex;
    Object obj2 = this.extra;
    boolean z = this.flag;
    switch (i2) {
      case 0:
        // The capturer's mutex field is used below only through getClass calls, which throw
        // NullPointerException if the field is null.
        FrameSettings frameSettings = ((SceneCapturer) obj2).mutex;
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        CaptureContext captureContext = (CaptureContext) this.subject;
        final List windows = captureContext.windows;
        // sizeOrDefault supplies the capacity hint for the view list, with 10 as its fallback
        // value.
        int capacity = CollectionUtils.sizeOrDefault(windows, 10);
        ArrayList views = new ArrayList(capacity);
        Iterator windowIterator = windows.iterator();
        while (windowIterator.hasNext()) {
          views.add(((WindowInfo) windowIterator.next()).view);
        }
        // Keeps the first window view for which findFlutterView returns non-null. hostView stays
        // null when no view matches or when the window list is empty.
        Iterator iterator = views.iterator();
        View hostView;
        while (true) {
          if (!iterator.hasNext()) {
            hostView = null;
            break;
          }
          hostView = VectorUtils.findFlutterView((View) iterator.next());
          if (hostView != null) {
            break;
          }
        }
        EligibilityResult parsedWindowInspection = null;
        // Eligibility is evaluated only when flag is true. Otherwise the result holder carries
        // null for it.
        if (!z) {
          parsedWindowInspection = null;
        } else {
          EligibilityResult result;
          LazyValue inspectionACL = EligibilityChecks.lazyValue;
          // Any window count other than one is ineligible, and the count goes into the reason. For
          // example, two windows give windows_2 and none gives windows_0.
          if (windows.size() != 1) {
            parsedWindowInspection = new IneligibleResult("windows_" + windows.size());
          } else {
            WindowInfo windowInspection = (WindowInfo) windows.get(0);
            Window window = captureContext.activity.getWindow();
            View peekDecorView;
            if (window != null) {
              // peekDecorView returns the decor view only if it has already been created, and null
              // otherwise. A null window is handled the same way.
              peekDecorView = window.peekDecorView();
            } else {
              peekDecorView = null;
            }
            final View decorView = peekDecorView;
            if (decorView == null) {
              result = new IneligibleResult("no_decor");
            } else if (windowInspection.view.getRootView() != decorView.getRootView()) {
              result = new IneligibleResult("root_not_activity");
            } else {
              final Rect windowRect = EligibilityChecks.boundsOf(decorView);
              if (windowRect.isEmpty()) {
                result = new IneligibleResult("empty_window");
              } else {
                ArrayList flutterViews = new ArrayList();
                EligibilityChecks.collectFlutterViews(decorView, flutterViews);
                // Exactly one Flutter view must be found under the decor view. For example, three
                // found views give flutter_views_3.
                if (flutterViews.size() != 1) {
                  result = new IneligibleResult("flutter_views_" + flutterViews.size());
                } else {
                  final View flutterView = (View) flutterViews.get(0);
                  if (!flutterView.isShown()) {
                    result = new IneligibleResult("flutter_hidden");
                  } else {
                    boolean isAttached;
                    // If the cast to RenderView or the engine lookup throws anything, the view is
                    // counted as detached rather than failing the whole capture.
                    try {
                      isAttached = flutterView.isShown() && ((RenderView) flutterView).getAttachedFlutterEngine() != null;
                    } catch (final Throwable th) {
                      isAttached = false;
                    }
                    if (!isAttached) {
                      result = new IneligibleResult("flutter_detached");
                    } else {
                      final Rect flutterRect = EligibilityChecks.boundsOf(flutterView);
                      // The Flutter view's bounds must lie wholly inside the window bounds.
                      if (!windowRect.contains(flutterRect)) {
                        result = new IneligibleResult("outside_window");
                      } else if ((((double) flutterRect.width()) * flutterRect.height()) / (((double) windowRect.width()) * windowRect.height()) < 0.75) {
                        result = new IneligibleResult("partial_window");
                      } else {
                        // A null reason means no occlusion was reported. Any non-null string is
                        // used as the ineligibility reason as it stands.
                        String higherIdentifier = EligibilityChecks.occlusionReason(decorView, flutterView);
                        if (higherIdentifier == null) {
                          ViewGroup viewGroup;
                          if (decorView instanceof ViewGroup) {
                            viewGroup = (ViewGroup) decorView;
                          } else {
                            viewGroup = null;
                          }
                          List<BarFill> barFills;
                          // A decor view that is not a ViewGroup yields an empty bar list, and the
                          // result is still Eligible.
                          if (viewGroup == null) {
                            barFills = EmptyItems.INSTANCE;
                          } else {
                            // Collect the visible system bar backgrounds with their fill colours
                            ArrayList bars = new ArrayList();
                            int childCount = viewGroup.getChildCount();
                            int childIndex = 0;
                            while (childIndex < childCount) {
                              View view = viewGroup.getChildAt(childIndex);
                              // A child is kept only if it is VISIBLE (value 0), has non-zero
                              // width and height, and carries the status-bar or navigation-bar
                              // background id. Only direct children of the decor view are checked.
                              if (view.getVisibility() == 0 && view.getWidth() > 0 && view.getHeight() > 0
                                  && (view.getId() == android.R.id.statusBarBackground
                                  || view.getId() == android.R.id.navigationBarBackground)) {
                                Drawable background = view.getBackground();
                                ColorDrawable colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;
                                // A background that is not a ColorDrawable, or a missing
                                // background, falls back to -16777216, which as an ARGB colour int
                                // is opaque black.
                                int color = colorDrawable != null ? colorDrawable.getColor() : -16777216;
                                Rect rect = EligibilityChecks.boundsOf(view);
                                bars.add(new BarFill(color, rect));
                              }
                              childIndex++;
                            }
                            barFills = bars;
                          }
                          result = new Eligible(windowRect, flutterRect, barFills);
                        } else {
                          result = new IneligibleResult(higherIdentifier);
                        }
                      }
                    }
                  }
                }
              }
            }
            parsedWindowInspection = result;
          }
        }
        // A CaptureTarget is built only when a host view was found. It pairs the delegate's resize
        // state with the context's viewport.
        CaptureTarget produced = null;
        if (hostView != null) {
          final ViewportInfo viewportOf = SceneCapturer.viewportOf(captureContext);
          frameSettings.getClass();
          // The provider is created with argument 3 on first use and cached in the static field
          // for later calls.
          DelegateProvider provider = DelegateProvider.instance;
          if (provider == null) {
            provider = new DelegateProvider(3);
            DelegateProvider.instance = provider;
          }
          CrossPlatformDelegate.ResizeState resizeState = provider.getDelegate().getResizeState();
          produced = new CaptureTarget(resizeState, viewportOf);
        }
        // The local flag ends up true only when a host view exists and the resize state shows a
        // pending change. That means the laid-out and presented sequences differ, or the presented
        // size differs from the host view's current size. For example, sequences 5 and 5 with a
        // presented size of 1080x2400 and a host of 1080x2400 give false. A host of 1080x2000
        // gives true, and a null resize state gives false.
        boolean flag = true;
        if (hostView != null) {
          int w = hostView.getWidth();
          int h = hostView.getHeight();
          frameSettings.getClass();
          DelegateProvider provider = DelegateProvider.instance;
          if (provider == null) {
            provider = new DelegateProvider(3);
            DelegateProvider.instance = provider;
          }
          CrossPlatformDelegate.ResizeState delegateRS = provider.getDelegate().getResizeState();
          if (delegateRS == null) {
            flag = false;
          } else if (delegateRS.laidOutSeq == delegateRS.presentedSeq && delegateRS.presentedWidth == w && delegateRS.presentedHeight == h) {
            flag = false;
          }
        } else {
          flag = false;
        }
        // The holder may carry null for the host view, the eligibility result and the target,
        // depending on the checks above.
        return new CaptureResultHolder(hostView, parsedWindowInspection, produced, flag);
      case 1:
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ReadableState inboxState = (BooleanState) this.subject;
        int zeroIndex = InboxComposablesKt.ZERO_INDEX;
        // Sets the second state to false when the inbox visibility is not Visible or the flag is
        // false. Otherwise that state is left unchanged.
        if (!(((InboxUiState) inboxState.getValue()).visibility instanceof InboxVisibility.Visible) || !z) {
          ((BooleanState) obj2).setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
      case 2:
        MutableAttributeMap mutableDate = (MutableAttributeMap) this.subject;
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        Boolean bl = z;
        // getClass throws NullPointerException if the map is null, before anything is stored.
        mutableDate.getClass();
        // The boxed flag is stored under the key held in extra.
        mutableDate.put((AttributeKey) obj2, bl);
        return Unit.INSTANCE;
      case 3:
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Only when the flag is false does this reset the float state to 1.0 and call stopAfter
        // with zero delay and the boolean state. A true flag leaves both untouched.
        if (!z) {
          ((ParcelableMutableFloatState) this.subject).setFloatValue(1.0f);
          StopCaller.stopAfter(0L, (BooleanState) obj2);
        }
        return Unit.INSTANCE;
      default:
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // acquire may return null. Only a non-null frame is added to the set and returned, and
        // otherwise the body returns null.
        RenderFrame acquire = RenderFrame.SHARED_INSTANCE.acquire((String) this.subject, z);
        Object frame = null;
        if (acquire != null) {
          ((Set) obj2).add(acquire);
          frame = acquire;
        }
        return frame;
    }
  }
}
