/*
 * Text watcher that enables or disables a button each time watched text changes, with the rule
 * picked by mode. Mode 0 treats the source as a list of fields, and any other mode treats it as a
 * Question.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.garralin.internal.model.Question;

import java.io.Serializable;
import java.util.ArrayList;

public final class ButtonEnabler implements TextWatcher {
    public final int mode;
    public final Serializable source;
    public final Button button;

    public ButtonEnabler(Serializable source, Button button, int mode) {
        this.mode = mode;
        this.source = source;
        this.button = button;
    }

    /**
     * Mode 0 enables the button only when every field holds text, so an empty list enables it.
     * Other modes act only for required questions, enabling when the edited text is non-empty;
     * optional questions leave the button as it is.
     */
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                ArrayList<EditText> fields = (ArrayList<EditText>) this.source;
                boolean enableButton = true;
                for (EditText editText : fields) {
                    if (editText.length() == 0) {
                        enableButton = false;
                    }
                }
                this.button.setEnabled(enableButton);
                return;
            default:
                if (((Question) this.source).isRequired()) {
                    this.button.setEnabled(editable.length() > 0);
                    return;
                }
                return;
        }
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
