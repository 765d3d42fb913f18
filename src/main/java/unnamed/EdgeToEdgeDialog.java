/*
 * Shows a full-screen dialog window that draws behind the system bars and hosts a DialogLayout as
 * its content. The constructor prepares the window, tags the layout with owners found from the
 * host view, and calls updateParameters, which callers can run again to refresh the dismiss
 * callback, properties, background color, secure flag, layout direction, size and soft-input mode.
 * Dismissal goes through onDismissRequest: outside touches the base dialog reports as handled
 * invoke it, while cancel does nothing.
 */
package unnamed;

import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.SecureFlagPolicy;

import com.talravel.android.R;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class EdgeToEdgeDialog extends BackHandlingDialog {
    public Function0 onDismissRequest;
    public DialogOptions properties;
    public long backgroundColor;
    public final View hostView;

    public final DialogLayout dialogLayout;

    public EdgeToEdgeDialog(Function0 function0, DialogOptions dialogProperties, long backgroundColor, View view, LayoutDirection layoutDirection, ScreenDensity density, UUID uuid, CameraConnector AnimImageView, DialogScope coroutineScope) {
        // The dialog theme is layered over the host view's context.
        super(new ContextThemeWrapper(view.getContext(), R.style.EdgeToEdgeFloatingDialogWindowTheme), 0);
        this.onDismissRequest = function0;
        this.properties = dialogProperties;
        this.backgroundColor = backgroundColor;
        this.hostView = view;
        Window window = getWindow();
        // Every step below needs the window, so construction fails here when there is none.
        if (window == null) {
            Logger5.throwIllegalState("Dialog has no window");
            throw null;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE; features must be requested before setContentView
        // below.
        window.requestFeature(1);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowUtils.setDecorFitsSystemWindows(window, false);
        DialogLayout dialogLayout2 = new DialogLayout(getContext(), window);
        // The uuid in the tag gives each dialog its own saveable-state key.
        dialogLayout2.setTag(R.id.compose_view_saveable_id_tag, "Dialog:" + uuid);
        dialogLayout2.setClipChildren(false);
        // Elevation is 8 dp converted to pixels with the given density.
        dialogLayout2.setElevation(density.toPx(8.0f));
        dialogLayout2.setOutlineProvider(new DialogOutlineProvider(1));
        this.dialogLayout = dialogLayout2;
        setContentView(dialogLayout2);
        // Owners are copied from the host view onto the layout so view-tree lookups starting
        // inside the dialog content find them.
        dialogLayout2.setTag(R.id.view_tree_lifecycle_owner, ResourceUtils.findLifecycleOwner(view));
        dialogLayout2.setTag(R.id.view_tree_view_model_store_owner, HashCombiner.findViewModelStoreOwner(view));
        dialogLayout2.setTag(R.id.view_tree_saved_state_registry_owner, AnalyticsLogger.findSavedStateRegistryOwner(view));
        // Applies the values just stored; the same method handles later updates.
        updateParameters(this.onDismissRequest, this.properties, this.backgroundColor, layoutDirection);

        View decorView = window.getDecorView();
        TaggedDelegate decorViewDelegate2 = new TaggedDelegate(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        InsetsController insetsController;
        // The controller implementation is chosen by API level: 35 and up, 30 to 34, or older.
        if (sdkInt >= 35) {
            insetsController = new InsetsControllerApi35(window, decorViewDelegate2);
        } else if (sdkInt >= 30) {
            insetsController = new InsetsControllerApi30(window, decorViewDelegate2);
        } else {
            insetsController = new InsetsControllerLegacy(window, decorViewDelegate2);
        }
        // Light bars (dark icons) only when the background color is set and light enough.
        this.properties.getClass();
        insetsController.setLightStatusBars(!UnsignedLong.valuesEqual(this.backgroundColor, ParsedColor.UNSPECIFIED) && InboxMapper.luminance(this.backgroundColor) > 0.5d);
        this.properties.getClass();
        insetsController.setLightNavigationBars(!UnsignedLong.valuesEqual(this.backgroundColor, ParsedColor.UNSPECIFIED) && InboxMapper.luminance(this.backgroundColor) > 0.5d);

        BackPressDispatcher dispatcher = getOnBackPressedDispatcher();
        properties.getClass();
        LazyFactory lazyFactory = new LazyFactory(22, this);
        dispatcher.addCallback(this, new DialogBackCallback(coroutineScope, AnimImageView, lazyFactory));
    }

    @Override
    public final void cancel() {
    }

    public final void updateParameters(Function0 function0, DialogOptions dialogProperties, long backgroundColor, LayoutDirection layoutDirection) {
        this.onDismissRequest = function0;
        this.properties = dialogProperties;
        this.backgroundColor = backgroundColor;
        SecureFlagPolicy securePolicy = dialogProperties.securePolicy;
        ViewGroup.LayoutParams layoutParams = this.hostView.getRootView().getLayoutParams();
        WindowManager.LayoutParams layoutParams2 = null;
        if (layoutParams instanceof WindowManager.LayoutParams) {
            layoutParams2 = (WindowManager.LayoutParams) layoutParams;
        }
        // True when the host's root window has flag 8192 (FLAG_SECURE); the Inherit policy copies
        // that value.
        boolean z = layoutParams2 != null && (layoutParams2.flags & 8192) != 0;
        boolean isPlatformSecureFlagRequired;
        switch (securePolicy) {
            case SecureOff:
                isPlatformSecureFlagRequired = false;
                break;
            case SecureOn:
                isPlatformSecureFlagRequired = true;
                break;
            case Inherit:
                isPlatformSecureFlagRequired = z;
                break;
            default:
                ErrorReporter.unreachable();
                return;
        }
        Window window = getWindow();
        window.getClass();
        // With mask 8192, passing 8192 sets the secure flag and -8193 (every bit except 8192)
        // clears it, leaving other flags untouched.
        window.setFlags(isPlatformSecureFlagRequired ? 8192 : -8193, 8192);
        int direction;
        // Ltr becomes 0 and Rtl becomes 1, the View layout-direction values.
        switch (layoutDirection) {
            case Ltr:
                direction = 0;
                break;
            case Rtl:
                direction = 1;
                break;
            default:
                ErrorReporter.unreachable();
                return;
        }
        this.dialogLayout.setLayoutDirection(direction);
        Window window2 = getWindow();
        if (window2 != null) {
            // -1 is MATCH_PARENT for width and height, making the window fill the screen.
            window2.setLayout(-1, -1);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            // 48 is SOFT_INPUT_ADJUST_NOTHING, used from API 30; older levels get 16,
            // SOFT_INPUT_ADJUST_RESIZE.
            int i2 = 48;
            if (Build.VERSION.SDK_INT < 30) {
                i2 = 16;
            }
            window3.setSoftInputMode(i2);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The base dialog returns true for an outside touch it would cancel on; because cancel is
        // empty, the dismiss callback is invoked here instead.
        boolean onTouchEvent = super.onTouchEvent(event);
        if (onTouchEvent) {
            this.onDismissRequest.invoke();
        }
        return onTouchEvent;
    }
}
