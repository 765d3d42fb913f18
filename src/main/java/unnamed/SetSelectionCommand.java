/*
 * Edit command that selects a range in a text buffer, clamping both ends to the current content
 * length and putting them in ascending order.
 */
package unnamed;

public final class SetSelectionCommand implements EditCommand {
    public final int start;
    public final int end;

    public SetSelectionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override // unnamed.EditCommand
    public final void applyTo(EditContext buffer) {
        int selectionStart = ((TextBuffer) buffer.content).length();
        int start = MathUtil.clamp(this.start, 0, selectionStart);
        int selectionEnd = ((TextBuffer) buffer.content).length();
        int end = MathUtil.clamp(this.end, 0, selectionEnd);
        // Equal or reversed ends take the else branch, so the smaller index is always passed
        // first. Example: start 8 and end 3 on a 5-character buffer clamp to 5 and 3 and select
        // (3, 5).
        if (start < end) {
            buffer.setSelection(start, end);
        } else {
            buffer.setSelection(end, start);
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetSelectionCommand)) {
            return false;
        }
        SetSelectionCommand other = (SetSelectionCommand) obj;
        return this.start == other.start && this.end == other.end;
    }

    public final int hashCode() {
        // Uses the same two fields as equals, so equal commands share a hash.
        return (this.start * 31) + this.end;
    }

    public final String toString() {
        return "SetSelectionCommand(start=" + this.start + ", end=" + this.end + ')';
    }
}
