/*
 * Input connection built as a full editor whose getEditable returns the supplied InputEditable, so
 * text edits from an input method go to that buffer.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public final class EditableInputConnection extends BaseInputConnection {
    public final InputEditable editable;

    public EditableInputConnection(View view, InputEditable inputEditable) {
        super(view, true);
        this.editable = inputEditable;
    }

    @Override
    public final Editable getEditable() {
        return this.editable;
    }
}
