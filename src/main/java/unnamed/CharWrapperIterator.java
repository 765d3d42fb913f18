/*
 * Iterates over the text of a StringWrapper and yields a new StringWrapper for each position: in
 * mode 0 the index, in any other mode the character at that index. position is the only mutable
 * state, and both modes share the same end test.
 */
package unnamed;

import java.util.Iterator;

public final class CharWrapperIterator implements Iterator {
    public int position;
    public final StringWrapper source;
    public final int mode;

    public CharWrapperIterator(StringWrapper str, int indexMode) {
        this.mode = indexMode;
        this.source = str;
        this.position = 0;
    }

    @Override
    public final boolean hasNext() {
        int mode = this.mode;
        StringWrapper source = this.source;
        switch (mode) {
            case 0:
                return this.position < source.text.length();
            default:
                return this.position < source.text.length();
        }
    }

    @Override
    public final Object next() {
        int mode = this.mode;
        StringWrapper source = this.source;
        Object valueOf = null;
        switch (mode) {
            case 0:
                // Mode 0 yields each index as a string
                String str = source.text;
                int i = this.position;
                if (i < str.length()) {
                    // position advances before the wrapper is built, so for the text "ab" mode 0
                    // yields "0", "1" and other modes yield "a", "b".
                    this.position = i + 1;
                    valueOf = new StringWrapper(String.valueOf(i));
                }
                else SdkLogMessage.throwNoSuchElement();
                return valueOf;
            default:
                // Other modes yield each character as a string
                String str2 = source.text;
                int i2 = this.position;
                if (i2 < str2.length()) {
                    this.position = i2 + 1;
                    valueOf = new StringWrapper(String.valueOf(str2.charAt(i2)));
                }
                else SdkLogMessage.throwNoSuchElement();
                return valueOf;
        }
    }
}
