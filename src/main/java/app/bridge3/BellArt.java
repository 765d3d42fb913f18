/*
 * Immutable holder for a list of paths plus the box they sit in, given as minX, minY, width and
 * height; equality, hash and text form all cover the five fields.
 */
package app.bridge3;

import java.util.ArrayList;

public final class BellArt {
    /**
     * Stored as passed, not copied, so later changes to the caller's list also change what equals
     * and hashCode return.
     */
    public final ArrayList paths;
    public final float minX;
    public final float minY;
    public final float width;
    public final float height;

    public BellArt(ArrayList paths, float minX, float minY, float width, float height) {
        this.paths = paths;
        this.minX = minX;
        this.minY = minY;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BellArt)) {
            return false;
        }
        BellArt bellArt = (BellArt) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode, so equal objects hash alike.
        return this.paths.equals(bellArt.paths) && Float.compare(this.minX, bellArt.minX) == 0 && Float.compare(this.minY, bellArt.minY) == 0 && Float.compare(this.width, bellArt.width) == 0 && Float.compare(this.height, bellArt.height) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.height) + ((((this.paths.hashCode() * 31 + Float.hashCode(this.minX)) * 31 + Float.hashCode(this.minY)) * 31 + Float.hashCode(this.width)) * 31);
    }

    @Override
    public final String toString() {
        return "BellArt(paths=" + this.paths + ", minX=" + this.minX + ", minY=" + this.minY + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
