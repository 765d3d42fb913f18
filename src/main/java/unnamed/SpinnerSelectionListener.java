/*
 * Enables a confirm button once a dropdown has a selection, and disables it when the selection is
 * gone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

/**
 * A dropdown's choice enables its confirm button.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Button button;

    public SpinnerSelectionListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        button.setEnabled(true);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Runs when the selection vanishes, for example when the adapter empties.
        button.setEnabled(false);
    }
}
