/*
 * Final ApertureBox that passes its config and two ints unchanged to its parent.
 */
package app.session2;

public final class SizedBox extends ApertureBox {
    public SizedBox(FrameConfig frameConfig, int i, int i2) {
        super(frameConfig, i, i2);
    }
}
