/*
 * Edit command that puts composing text into an edit buffer. It replaces the current composition,
 * or the selection if there is none, marks the new text as the composition, and then moves the
 * cursor relative to that text. Equality and hashing use the text and the cursor offset.
 */
package unnamed;

public final class SetComposingTextCommand implements EditOperation {
    public final Body composingText;
    public final int newCursorPosition;

    public SetComposingTextCommand(String str, int i) {
        this.composingText = new Body(str);
        this.newCursorPosition = i;
    }

    @Override
    public void applyTo(EditBuffer editState) {
        String text = this.composingText.text;
        int i = editState.compositionStart;
        // A compositionStart of -1 means no composition is active.
        if (i != -1) {
            editState.replace(i, editState.compositionEnd, text);
            // Empty text sets no composition range.
            if (text.length() > 0) {
                editState.setComposition(i, text.length() + i);
            }
        } else {
            int i2 = editState.selectionStart;
            editState.replace(i2, editState.selectionEnd, text);
            if (text.length() > 0) {
                editState.setComposition(i2, text.length() + i2);
            }
        }
        int i3 = editState.selectionStart;
        int i4 = editState.selectionEnd;
        // Cursor is -1 unless the selection is collapsed
        int cursor = -1;
        if (i3 == i4) {
            cursor = i4;
        }
        // Positive offsets count from the end of the new text and the rest from its start. For
        // example, with a collapsed cursor at 8 after inserting "abc", an offset of 1 gives 8, 0
        // gives 5 and -1 gives 4.
        int i5 = this.newCursorPosition;
        if (i5 > 0) {
            cursor = (cursor + i5) - 1;
        } else {
            cursor = (cursor + i5) - text.length();
        }
        // The cursor is clamped to the buffer, so a non-collapsed selection with an offset of 1
        // computes -1 and lands at 0.
        int newCursor = MathUtil.coerceIn(cursor, 0, ((TextStorage) editState.buffer).getLength());
        editState.setSelection(newCursor, newCursor);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SetComposingTextCommand)) {
            return false;
        }
        SetComposingTextCommand setComposingTextCommand = (SetComposingTextCommand) o;
        return ObjectChecks.areEqual(this.composingText.text, setComposingTextCommand.composingText.text) && this.newCursorPosition == setComposingTextCommand.newCursorPosition;
    }

    public int hashCode() {
        return (this.composingText.text.hashCode() * 31) + this.newCursorPosition;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("SetComposingTextCommand(text='");
        sb.append(this.composingText.text);
        sb.append("', newCursorPosition=");
        return TextHelpers.closeWithInt(sb, this.newCursorPosition, ')');
    }
}
