/*
 * Declares camera-level config option keys, each built from a string id, a value type and a null
 * third argument, plus a default check that reads the session processor option through
 * retrieveOption.
 */
package unnamed;

/**
 * Config options of a camera.
 */
public interface CameraCoreConfig extends OptionsReader {

    ConfigOption useCaseConfigFactory =
            new ConfigOption("camerax.core.camera.useCaseConfigFactory", CaptureConfigProvider.class, null);
    ConfigOption useCaseCombinationRequiredRule =
            new ConfigOption(
                    "camerax.core.camera.useCaseCombinationRequiredRule", Integer.class, null);
    ConfigOption sessionProcessor =
            new ConfigOption(
                    "camerax.core.camera.SessionProcessor",
                    CameraSessionProcessor.class, null);
    ConfigOption isPostviewSupported =
            new ConfigOption("camerax.core.camera.isPostviewSupported", Boolean.class, null);
    ConfigOption isCaptureProcessProgressSupported =
            new ConfigOption(
                    "camerax.core.camera.isCaptureProcessProgressSupported", Boolean.class, null);

    /**
     * Fails if a session processor is set.
     */
    public default void assertNoSessionProcessor() {
        // Returns without failing when retrieveOption gives null, which covers an absent option
        // via the null default; any non-null stored value reaches StateChecks.fail().
        if (retrieveOption(sessionProcessor, null) == null) {
            return;
        }
        StateChecks.fail();
    }
}
