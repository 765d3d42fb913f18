/*
 * Keeps a check box question's confirm button in step with its boxes. On every box change it
 * rescans the whole group and enables the button only while at least one Checkable child is
 * checked. Optional questions are left alone, so their button keeps whatever state it had.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.garralin.internal.model.Question;

/**
 * A check box question's boxes: a required question's confirm button is on only while some box
 * is checked.
 */
public final class CheckboxChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final QuestionRendererFactory renderer;
    public final ViewGroup group;
    public final Question question;
    public final Button button;

    public CheckboxChangeListener(QuestionRendererFactory renderer, ViewGroup group, Question question, Button button) {
        this.renderer = renderer;
        this.group = group;
        this.question = question;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        if (!question.isRequired()) {
            return;
        }
        // The group is rescanned instead of trusting checked, so unchecking one box leaves the
        // button on while another box stays checked.
        boolean any = false;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            any |= child instanceof Checkable && ((Checkable) child).isChecked();
        }
        button.setEnabled(any);
    }
}
