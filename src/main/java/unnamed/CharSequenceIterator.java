/*
 * Implements the standard character iterator over a CharSequence prefix, keeping one mutable
 * cursor that every navigation method moves and reads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.text.CharacterIterator;

/**
 * Iterates the first endIndex characters of text, so endIndex must not exceed its length. The
 * begin index is always 0.
 */
public final class CharSequenceIterator implements CharacterIterator {
    public final CharSequence text;
    public final int endIndex;
    /**
     * Valid range is 0..endIndex inclusive; endIndex itself means past the end.
     */
    public int index;

    /**
     * Arguments come in the order length first, then text.
     */
    public CharSequenceIterator(int endIndex, CharSequence text) {
        this.text = text;
        this.endIndex = endIndex;
        this.index = 0;
    }

    @Override
    public final Object clone() {
        try {
            // CharacterIterator extends Cloneable, so this succeeds; the copy shares text but has
            // its own index.
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            throw new InternalError();
        }
    }

    @Override
    public final char current() {
        // At endIndex there is no character, so DONE is returned instead of reading text.
        if (this.index == this.endIndex) {
            return DONE;
        }
        return this.text.charAt(this.index);
    }

    @Override
    public final char first() {
        this.index = 0;
        return current();
    }

    @Override
    public final int getBeginIndex() {
        return 0;
    }

    @Override
    public final int getEndIndex() {
        return this.endIndex;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final char last() {
        int i = this.endIndex;
        // For an empty range, the cursor stays at 0 and DONE signals no last character.
        if (i == 0) {
            this.index = i;
            return DONE;
        }
        this.index = i - 1;
        return this.text.charAt(i - 1);
    }

    @Override
    public final char next() {
        // The cursor advances first and is then clamped. With endIndex 3 and index 2, next moves
        // it to 3 and returns DONE.
        int next = this.index + 1;
        this.index = next;
        int end = this.endIndex;
        if (next < end) {
            return this.text.charAt(next);
        }
        this.index = end;
        return DONE;
    }

    @Override
    public final char previous() {
        int current = this.index;
        // At the start the cursor does not move, so repeated calls keep returning DONE.
        if (current <= 0) {
            return DONE;
        }
        int previous = current - 1;
        this.index = previous;
        return this.text.charAt(previous);
    }

    @Override
    public final char setIndex(int position) {
        // Position endIndex is accepted, and current then returns DONE.
        if (position <= this.endIndex && position >= 0) {
            this.index = position;
            return current();
        }
        // This throws IllegalArgumentException, so the return below is never reached.
        Intrinsics.throwIllegalArgument("invalid position");
        return '\0';
    }
}
