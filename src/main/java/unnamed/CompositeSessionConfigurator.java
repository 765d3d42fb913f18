/*
 * Runs each configurator in list order against the same session configuration and returns the
 * first result whose code is non-zero; when every code is zero or the list is empty it returns new
 * Logger3(0, 2).
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

/**
 * Composes multiple configurators, returning the first result with a non-zero code.
 */
public final class CompositeSessionConfigurator implements SessionConfigurator {
    public final ArrayList configurators;

    public CompositeSessionConfigurator(ArrayList configurators) {
        this.configurators = configurators;
    }

    @Override
    public final Logger3 evaluate(SessionConfiguration sessionConfiguration) throws CameraAccessException {
        ArrayList list = this.configurators;
        for (Object o : list) {
            // Each element is cast from the raw list, so every element must be a
            // SessionConfigurator.
            SessionConfigurator configurator = (SessionConfigurator) o;
            Logger3 result = configurator.evaluate(sessionConfiguration);
            if (result.code != 0) {
                return result;
            }
        }
        return new Logger3(0, 2);
    }
}
