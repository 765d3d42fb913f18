/*
 * Value object describing a recorded scene: a viewport pair, a title, whether the keyboard is
 * shown, and an optional keyboard RRCustomEvent. equals, hashCode and toString all use these four
 * fields in the same order.
 */
package unnamed;

import com.brimelio.internal.replay.RRCustomEvent;

public final class SceneMetadata {
    public final Pair2 viewport;
    public final String title;
    public final boolean keyboardVisible;
    public final RRCustomEvent keyboardEvent;

    public SceneMetadata(Pair2 viewport, String title, boolean keyboardVisible, RRCustomEvent keyboardEvent) {
        this.viewport = viewport;
        this.title = title;
        this.keyboardVisible = keyboardVisible;
        this.keyboardEvent = keyboardEvent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SceneMetadata)) {
            return false;
        }
        SceneMetadata casted = (SceneMetadata) other;

        // viewport and title are dereferenced directly, so a null in either on this object throws
        // NullPointerException; only keyboardEvent goes through StringUtils.equal.
        if (!this.viewport.equals(casted.viewport)) {
            return false;
        }
        if (!this.title.equals(casted.title)) {
            return false;
        }
        if (this.keyboardVisible != casted.keyboardVisible) {
            return false;
        }
        if (!StringUtils.equal(this.keyboardEvent, casted.keyboardEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int base = this.viewport.hashCode();
        int localBase = base * 31;
        String localTitle = this.title;

        // Continues from the viewport hash times 31, folding in title and then keyboardVisible
        // with multiplier 31 through MessageFormatter helpers.
        int hash = MessageFormatter.hashString(localBase, 31, localTitle);
        int finalHash = MessageFormatter.hashBoolean(hash, 31, this.keyboardVisible);

        RRCustomEvent event = this.keyboardEvent;
        if (event != null) {
            // The event hash is added without another multiply, and a null event adds nothing.
            finalHash += event.hashCode();
        }

        return finalHash;
    }

    @Override
    public final String toString() {
        // Output looks like SceneMetadata(viewport=..., title=..., keyboardVisible=true,
        // keyboardEvent=null).
        StringBuilder bufferAppend = new StringBuilder();
        bufferAppend.append("SceneMetadata(viewport=");
        bufferAppend.append(this.viewport);
        bufferAppend.append(", title=");
        bufferAppend.append(this.title);
        bufferAppend.append(", keyboardVisible=");
        bufferAppend.append(this.keyboardVisible);
        bufferAppend.append(", keyboardEvent=");
        bufferAppend.append(this.keyboardEvent);
        bufferAppend.append(")");

        return bufferAppend.toString();
    }
}
