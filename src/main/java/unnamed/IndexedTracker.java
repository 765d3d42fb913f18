/*
 * Tracks an x and y integer pair plus a NearestRangeWindow fed with x. update rejects a negative
 * x, then stores both values and advances the window. The mode fixes the window parameters at
 * construction (30 and 100 for mode 1, 90 and 200 otherwise) and selects the failure message used
 * in update.
 */
package unnamed;

public final class IndexedTracker {
    public final IntHolder xTracker;
    public final IntHolder yTracker;
    public final NearestRangeWindow smoother;
    public final int mode;

    public boolean dirty;
    public Object lastValue;

    public final void update(int x, int y) {
        switch (this.mode) {
            case 0:
                // A negative x calls PreconditionFailures.fail. Mode 0 leaves the value out of the
                // message, while other modes include it, e.g. "Index should be non-negative (-1)".
                if (!(x >= 0.0f)) {
                    PreconditionFailures.fail("Index should be non-negative");
                }
                this.xTracker.setValue(x);
                // Only x feeds the window; y is just stored in its holder.
                this.smoother.update(x);
                this.yTracker.setValue(y);
                break;

            default:
                if (!(x >= 0.0f)) {
                    PreconditionFailures.fail("Index should be non-negative (" + x + ")");
                }
                this.xTracker.setValue(x);
                this.smoother.update(x);
                this.yTracker.setValue(y);
                break;
        }
    }

    public IndexedTracker(int xSize, int ySize, int mode) {
        this.mode = mode;
        // Mode 1 selects its own window parameters here, while in update only mode 0 has a
        // separate case, so the two switches group the modes differently.
        switch (mode) {
            case 1:
                this.xTracker = new IntHolder(xSize);
                this.yTracker = new IntHolder(ySize);
                this.smoother = new NearestRangeWindow(xSize, 30, 100);
                break;

            default:
                this.xTracker = new IntHolder(xSize);
                this.yTracker = new IntHolder(ySize);
                this.smoother = new NearestRangeWindow(xSize, 90, 200);
                break;
        }
    }
}
