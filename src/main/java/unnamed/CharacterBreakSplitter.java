/*
 * Finds character boundaries in a text by wrapping a character-instance BreakIterator from
 * java.text, and answers the forward and backward boundary queries that TextSplitterBase declares.
 */
package unnamed;

import java.text.BreakIterator;

public final class CharacterBreakSplitter extends TextSplitterBase {
    public final BreakIterator iterator;

    /**
     * The text is copied into a String once, so later changes to a mutable CharSequence are not
     * seen by the iterator.
     */
    public CharacterBreakSplitter(CharSequence charSequence) {
        BreakIterator breakIterator;
        BreakIterator localeAwareIterator = BreakIterator.getCharacterInstance();
        String text = charSequence.toString();
        localeAwareIterator.setText(text);
        breakIterator = localeAwareIterator;
        iterator = breakIterator;
    }
    /**
     * Returns the first boundary after offset i, or BreakIterator.DONE when none is left;
     * preceding works the same way backwards.
     */
    @Override
    public final int following(int i) {
        return iterator.following(i);
    }
    @Override
    public final int preceding(int i) {
        return iterator.preceding(i);
    }
}
