/*
 * Wraps a check box or radio button and puts a comment field under it that shows only while the
 * button is checked. The constructor installs its own check listener on the button. That listener
 * toggles the field, then forwards to whichever outside listener is stored. Callers must register
 * through this view and not on the button, or they would replace the toggling. Tagging the view
 * with an Answer sets the field's hint.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garralin.internal.model.Answer;

/**
 * An answer that takes a comment: its check box or radio button, and under it a text field that
 * shows while the answer is checked.
 */
public final class SurveyFreeformElement extends LinearLayout implements CheckableView {
    public final CompoundButton button;
    public final EditText input;
    /**
     * The outside listener that receives forwarded check changes; each setter replaces it rather
     * than adding another.
     */
    public CompoundButton.OnCheckedChangeListener listener;

    public SurveyFreeformElement(Context context, CompoundButton button) {
        super(context);
        setOrientation(VERTICAL);
        this.button = button;
        this.input = new EditText(context);
        addView(button);
        addView(input);
        // The field starts hidden and shows only after a check change, even when the button was
        // passed in already checked.
        input.setVisibility(GONE);
        button.setOnCheckedChangeListener((view, checked) -> {
            input.setVisibility(checked ? VISIBLE : GONE);
            if (listener != null) {
                listener.onCheckedChanged(view, checked);
            }
        });
    }

    @Override
    public final void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof Answer) {
            input.setHint(((Answer) tag).getFreeform());
        }
    }

    public final void applyStyle(ButtonStyle style) {
        SurveyStyles.applyEditTextStyle(input, style);
    }

    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setCheckedChangeListener(ChildChangeTracker tracker) {
        // A null tracker clears the stored listener, so later check changes only toggle the
        // field's visibility.
        listener = tracker == null ? null : (view, checked) -> tracker.onCheckedChanged(view, checked);
    }

    public final String getText() {
        return input.getText().toString();
    }

    /**
     * The comment typed, for the question's saved state.
     */
    public final Parcelable getState() {
        Bundle state = new Bundle();
        state.putInt("id", button.getId());
        state.putString("text", getText());
        return state;
    }

    @Override
    public final boolean isChecked() {
        return button.isChecked();
    }

    @Override
    public final void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    @Override
    public final void toggle() {
        button.toggle();
    }
}
