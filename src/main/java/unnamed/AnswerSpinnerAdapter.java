/*
 * Backs an answer dropdown with the platform's simple spinner layouts; each row's text is its
 * AnswerItem's answer text, via toString.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A dropdown's answers, in the survey's text colour.
 */
public final class AnswerSpinnerAdapter extends ArrayAdapter<AnswerItem> {
    public final ButtonStyle style;

    public AnswerSpinnerAdapter(Context context, ButtonStyle style) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.style = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the closed spinner's view is tinted with style.textColor; getDropDownView is not
        // overridden, so the open list keeps the layout's own colour.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(style.textColor);
        return view;
    }
}
