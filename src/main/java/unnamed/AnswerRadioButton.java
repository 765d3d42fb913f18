package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio question's answer, which tells its group's tracker when it is checked.
 */
public final class AnswerRadioButton extends RadioButton implements CheckableView {
    public AnswerRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // 0 asks for no style attribute: the platform's radio button style is taken then.
        super(context, attrs, defStyleAttr != 0 ? defStyleAttr : android.R.attr.radioButtonStyle);
    }

    @Override
    public final void setCheckedChangeListener(ChildChangeTracker tracker) {
        setOnCheckedChangeListener(tracker == null ? null : (button, checked) -> tracker.onCheckedChanged(button, checked));
    }
}
