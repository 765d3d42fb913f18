package unnamed;

import android.view.View;

/**
 * A submit button's click: collects the page's answers and hands them on.
 */
public abstract class SubmitHandler implements View.OnClickListener {
    public abstract void submit();

    @Override
    public final void onClick(View view) {
        submit();
    }
}
