package unnamed;

import android.os.Bundle;

/**
 * Writes a question view's input into a bundle.
 */
public interface ViewStateBundle {
    void writeTo(Bundle bundle);
}
