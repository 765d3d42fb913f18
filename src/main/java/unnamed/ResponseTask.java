package unnamed;

import android.view.View;

/**
 * A confirm button's click: builds the question's response and hands it on.
 */
public abstract class ResponseTask implements View.OnClickListener {
    public abstract void execute();

    @Override
    public final void onClick(View view) {
        execute();
    }
}
