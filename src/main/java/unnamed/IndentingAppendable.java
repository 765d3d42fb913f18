/*
 * Wraps another Appendable and puts two spaces before every line of text passed through it. Across
 * calls it tracks whether the next character starts a line.
 */
package unnamed;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
    public final Appendable delegate;
    public boolean atLineStart = true;

    public IndentingAppendable(Appendable delegate) {
        this.delegate = delegate;
    }

    @Override
    public Appendable append(char c) throws IOException {
        if (atLineStart) {
            atLineStart = false;
            delegate.append("  "); // 1 indentation level
        }
        // After a newline the indent waits for the next character, so text ending in a newline
        // leaves no trailing spaces.
        atLineStart = (c == '\n');
        delegate.append(c);
        return this;
    }

    @Override
    public Appendable append(CharSequence csq, int start, int end) throws IOException {
        if (csq == null) {
            csq = "";
        }
        // When start equals end this still writes the indent, although no characters follow.
        if (atLineStart) {
            atLineStart = false;
            delegate.append("  ");
        }
        // Each character goes through append(char), so every line after a newline is indented.
        for (int i = start; i < end; i++) {
            append(csq.charAt(i));
        }
        return this;
    }

    @Override
    public Appendable append(CharSequence csq) throws IOException {
        if (csq == null) {
            csq = "";
        }
        return append(csq, 0, csq.length());
    }
}
