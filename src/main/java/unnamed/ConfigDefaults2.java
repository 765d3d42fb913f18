package unnamed;

public final class ConfigDefaults2 {
    /**
     * One shared instance, created once when the class loads.
     */
    public static final FrameCaptureHelper DEFAULT_CONFIG = new FrameCaptureHelper(6);
}
