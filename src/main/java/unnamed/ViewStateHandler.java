package unnamed;

import android.os.Bundle;

/**
 * Puts a question view's saved input back.
 */
public interface ViewStateHandler {
    void restore(Bundle bundle);
}
