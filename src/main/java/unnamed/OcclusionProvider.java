/*
 * Supplies the occlusion source for screenshots and its current occlusion state.
 */
package unnamed;

import com.uxcam.screenshot.occlusion.Source;

public interface OcclusionProvider {
    Source getSource();

    OcclusionState getOcclusionState();
}
