/*
 * Styles survey widgets with a ButtonStyle's colours. Buttons, check boxes and text fields each
 * get a ColorStateList keyed on one state (enabled, checked or focused), with borderColor in the
 * off state and buttonColor in the on state. Buttons also get a rounded background drawable. Text
 * fields get a text colour and a cursor tint, and the tint is written through private TextView
 * fields by reflection.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.TintableBackgroundView;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The survey screen's style helpers (moved out of the merged ResourceHelper): buttons, check
 * boxes and text fields in the survey's colours.
 */
public final class SurveyStyles {
    private SurveyStyles() {
    }

    /**
     * A ColorStateList uses the first state set that matches, so the disabled entry (negative
     * attr: not enabled) must stay before the enabled one. The background tint is applied only to
     * TintableBackgroundView buttons.
     */
    public static void applyButtonStyle(Button button, ButtonStyle style) {
        if (button instanceof TintableBackgroundView) {
            ColorStateList stateList = new ColorStateList(
                new int[][]{
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_enabled}
                },
                new int[]{style.borderColor, style.buttonColor}
            );
            ((TintableBackgroundView) button).setSupportBackgroundTintList(stateList);
        }

        // Disabled text uses mutedTextColor and enabled text uses buttonTextColor, with the
        // disabled entry first for the same reason as the tint above.
        ColorStateList textStateList = new ColorStateList(
            new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled}
            },
            new int[]{style.mutedTextColor, style.buttonTextColor}
        );

        // A value such as "8px" splits to "8", and that number is used as dp, not pixels. A value
        // like "8.5px" or one with no leading number throws NumberFormatException.
        int cornerRadius = Integer.parseInt(style.cornerRadius.split("px")[0]);
        // Holds an x and a y radius for each of the four corners, all filled with the same
        // converted value.
        float[] radii = new float[8];
        Arrays.fill(radii, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, button.getContext().getResources().getDisplayMetrics()));
        button.setBackgroundDrawable(new ShapeDrawable(new RoundRectShape(radii, null, null)));
        button.setTextColor(textStateList);
    }

    public static void applyCheckBoxTint(CompoundButton button, ButtonStyle style) {
        // Unchecked boxes take borderColor and checked ones take buttonColor, with the unchecked
        // entry listed first.
        ColorStateList stateList = new ColorStateList(
            new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
            },
            new int[]{style.borderColor, style.buttonColor}
        );
        button.setButtonTintList(stateList);
    }

    public static void setCursorTint(EditText editText, final int color) {
        try {
            // Every step reads a private field, so if a field is absent or inaccessible the catch
            // below swallows the error and the cursor keeps its default look.
            Field res = TextView.class.getDeclaredField("mCursorDrawableRes");
            res.setAccessible(true);
            int resId = res.getInt(editText);
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editorObj = editor.get(editText);

            Field cursor = editorObj.getClass().getDeclaredField("mCursorDrawable");
            cursor.setAccessible(true);

            // Two separate drawables are loaded from the same resource so that each slot of the
            // editor's array gets its own tinted copy. SRC_IN keeps each drawable's shape but
            // replaces its colour.
            Drawable[] drawables = new Drawable[]{
                editText.getContext().getResources().getDrawable(resId),
                editText.getContext().getResources().getDrawable(resId)
            };
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            cursor.set(editorObj, drawables);

        } catch (Throwable ignored) {
        }
    }

    public static void applyEditTextStyle(EditText editText, ButtonStyle style) {
        if (editText instanceof TintableBackgroundView) {
            // An unfocused field's background takes borderColor and a focused one takes
            // buttonColor.
            ColorStateList stateList = new ColorStateList(
                new int[][]{
                    new int[]{-android.R.attr.state_focused},
                    new int[]{android.R.attr.state_focused}
                },
                new int[]{style.borderColor, style.buttonColor}
            );
            ((TintableBackgroundView) editText).setSupportBackgroundTintList(stateList);
        }
        editText.setTextColor(style.inputTextColor);
        // The cursor uses the same buttonColor as the focused background.
        setCursorTint(editText, style.buttonColor);
    }
}
