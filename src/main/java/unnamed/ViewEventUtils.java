/*
 * Static helpers for screen-action recording built around UXCamView. describeView sorts a view
 * into a numeric event type, takes a display name from its text or hint, and may search a
 * ViewGroup's children for a name. The other helpers build a two-entry key/value object, check
 * whether the device user is unlocked, convert occlusion bounds to integer rects, and reject a
 * null map entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.UserManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.uxcam.screenaction.models.UXCamView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ViewEventUtils {

    /**
     * The key goes into slot 0 and the input into slot 1 of a SessionController2 built with
     * argument 10.
     */
    public static SessionController2 createKeyValue(String key, String input) {
        SessionController2 sb = new SessionController2(10);
        sb.addBinaryCode(0, key);
        sb.addBinaryCode(1, input);
        return sb;
    }

    // Takes an empty view name from the first TextView found, searching at most three levels deep.
    public static void setViewNamesRecursive(ViewGroup viewGroup, UXCamView uxCamView, int depth) {
        // Depth starts at 0 from describeView, so levels 0, 1 and 2 are searched.
        if (depth == 3) {
            return;
        }
        int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            // Creates the shared CallbackHolder and its callback on first use, with the callback
            // starting from an empty list. Later calls reuse both.
            CallbackHolder callbackHolder = CallbackHolder.instance;
            if (callbackHolder == null) {
                callbackHolder = new CallbackHolder();
                CallbackHolder.instance = callbackHolder;
            }
            ResultCallback2 callback = callbackHolder.callback;
            if (callback == null) {
                callback = new ResultCallback2(24);
                callback.value = EmptyList.instance;
                callbackHolder.callback = callback;
            }
            // A child that the callback contains ends the scan of this group and of any later
            // siblings.
            if (Boolean.valueOf(callback.contains(childAt))) {
                return;
            }
            if (childAt instanceof TextView) {
                String viewName = uxCamView.getViewName();
                // Only an empty name is replaced. If the view already has a name, the TextView is
                // passed over and the scan goes on.
                if (viewName.length() == 0) {
                    CharSequence text = ((TextView) childAt).getText();
                    String textString = text.toString();
                    uxCamView.setViewName(textString);
                    return;
                }
            }
            if (childAt instanceof ViewGroup) {
                setViewNamesRecursive((ViewGroup) childAt, uxCamView, depth + 1);
            }
        }
    }

    public static boolean isDeviceUnlocked(Context context) {
        // Uses UserManager.isUserUnlocked, which reports whether the current user's
        // credential-protected storage is available.
        UserManager userManager = (UserManager) context.getSystemService(UserManager.class);
        return userManager.isUserUnlocked();
    }

    public static void describeView(View view, UXCamView uxCamView) {
        // Records once whether the Material floating action button classes are present.
        ConcurrentHashMap cache = ClassAvailability.cache;
        if ((Boolean) cache.get("com.google.android.material.floatingactionbutton.FloatingActionButton") == null) {
            boolean available = false;
            try {
                // Keeps the catch clause legal; the field access below fails when the class is missing.
                if (false) {
                    throw new ClassNotFoundException();
                }
                int unused = FloatingActionButton.a;
                available = true;
            } catch (ClassNotFoundException e) {
            }
            cache.put("com.google.android.material.floatingactionbutton.FloatingActionButton", available);
        }
        // Same check for the extended floating action button, cached under its own class name.
        ConcurrentHashMap cache1 = ClassAvailability.cache;
        if ((Boolean) cache1.get("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton") == null) {
            boolean available = false;
            try {
                if (false) {
                    throw new ClassNotFoundException();
                }
                int unused = ExtendedFloatingActionButton.z;
                available = true;
            } catch (ClassNotFoundException e) {
            }
            cache1.put("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton", available);
        }

        // The type branch below handles views that are not a Button, an ImageButton, or a class
        // whose name contains ActionMenuItemView. CompoundButton is listed separately because it
        // extends Button and would otherwise be counted as a plain button.
        boolean isButton = view instanceof Button;
        if (!isButton && !(view instanceof ImageButton)
                && !StringSplitter.contains(view.getClass().getName(), "ActionMenuItemView", false)
                || view instanceof CompoundButton) {
            // EditText extends TextView, so it is tested before the general TextView branch; its
            // hint, or "" when there is none, becomes the name with type 2.
            if (view instanceof EditText) {
                CharSequence hint = ((EditText) view).getHint();
                String actualText;
                if (hint == null || (actualText = hint.toString()) == null) {
                    actualText = "";
                }
                uxCamView.setEventType(2);
                uxCamView.setViewName(actualText);
                return;
            } else if (view instanceof CompoundButton) {
                CharSequence text = ((CompoundButton) view).getText();
                String actualText = text.toString();
                uxCamView.setEventType(3);
                uxCamView.setViewName(actualText);
                return;
            } else if (view instanceof SeekBar) {
                uxCamView.setEventType(4);
                return;
            } else if (view instanceof ImageView) {
                uxCamView.setEventType(12);
                return;
            } else if (view instanceof DatePicker) {
                uxCamView.setEventType(10);
                return;
            } else if (view instanceof TimePicker) {
                uxCamView.setEventType(11);
                return;
            } else if (view instanceof Menu || view instanceof MenuItem) {
                uxCamView.setEventType(13);
                return;
            } else if (view instanceof ViewGroup) {
                setViewNamesRecursive((ViewGroup) view, uxCamView, 0);
                boolean scrollVerti = view.canScrollVertically(1);
                boolean scrollVertiReversed = view.canScrollVertically(-1);
                boolean scrollHorzReversed = view.canScrollHorizontally(-1);
                boolean ScrollHorz = view.canScrollHorizontally(1);
                int finalType = (scrollVerti || scrollVertiReversed || scrollHorzReversed || ScrollHorz) ? 6 : 5;

                uxCamView.setEventType(finalType);
                return;
            } else if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                String name = text.toString();
                uxCamView.setEventType(7);
                uxCamView.setViewName(name);
                return;
            }
            // A view that matches none of the types gets -1 and no name.
            uxCamView.setEventType(-1);
            return;
        }

        // Buttons, ImageButtons and menu item views all get type 1, but only a Button supplies its
        // text as the name.
        if (isButton) {
            uxCamView.setViewName(((Button) view).getText().toString());
        }
        uxCamView.setEventType(1);
    }

    /**
     * Converts each group's float bounds to the smallest enclosing integer Rect and skips groups
     * whose bounds are null. For example, bounds (0.2, 0.5, 10.1, 9.0) become Rect(0, 0, 11, 9).
     */
    public static final ArrayList toRectList(List occlusionGroups) {
        ArrayList destination = new ArrayList();

        Iterator iterator = occlusionGroups.iterator();

        while (iterator.hasNext()) {
            RectF bounds = ((OcclusionGroup) iterator.next()).bounds;
            Rect rect;
            if (bounds != null) {
                rect = new Rect();
                bounds.roundOut(rect);
            } else {
                rect = null;
            }

            if (rect != null) {
                destination.add(rect);
            }
        }

        return destination;
    }

    /**
     * A null value raises a null-pointer error with a message like "null value in entry:
     * key=null".
     */
    public static void requireNonNullEntry(String key, zzjz value) {
        if (value == null) {
            TinkAeadSerializer.throwNullPointer(MessageFormatter.format("null value in entry: ", key.toString(), "=null"));
        }
    }
}
