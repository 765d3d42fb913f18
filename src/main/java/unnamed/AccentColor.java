package unnamed;

/** The accent colour the host app gave the messenger's overlays; UNSET until it gives one. */
public final class AccentColor {
    public static final AccentColor UNSET = new AccentColor(0);
    public final int color;

    public AccentColor(int color) {
        this.color = color;
    }
}
