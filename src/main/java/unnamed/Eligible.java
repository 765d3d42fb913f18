/*
 * Immutable result that holds a window frame, a Flutter rect and a list of bar fills. Equality,
 * hashing and the text form all use those three values, so two results built from equal values
 * compare equal.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public final class Eligible implements EligibilityResult {
    public final Rect windowFrame;
    public final Rect flutterRect;
    public final List barFills;

    public Eligible(Rect windowFrame, Rect flutterRect, List barFills) {
        this.windowFrame = windowFrame;
        this.flutterRect = flutterRect;
        this.barFills = barFills;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Eligible) {
                Eligible eligible = (Eligible) other;
                // Equality is by value across all three fields, checked in order, and a null field
                // throws NullPointerException here.
                if (this.windowFrame.equals(eligible.windowFrame) && this.flutterRect.equals(eligible.flutterRect) && this.barFills.equals(eligible.barFills)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The multiplier 31 folds the fields in order, giving (h1 * 31 + h2) * 31 + h3, so
        // swapping windowFrame and flutterRect changes the hash. Equal instances therefore hash
        // equally.
        int hash1 = this.windowFrame.hashCode();
        int hash2 = hash1 * 31 + this.flutterRect.hashCode();
        return hash2 * 31 + this.barFills.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as Eligible(windowFrame=..., flutterRect=..., barFills=...), with the
        // closing parenthesis added by the helper.
        StringBuilder sb = new StringBuilder("Eligible(windowFrame=");
        sb.append(this.windowFrame);
        sb.append(", flutterRect=");
        sb.append(this.flutterRect);
        sb.append(", barFills=");
        return ToStringHelper.appendAndClose(sb, this.barFills, ')');
    }
}
