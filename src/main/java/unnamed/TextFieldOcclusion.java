/*
 * Stateless provider, shared through one singleton, that always reports the occlusion type
 * covering all text fields.
 */
package unnamed;

import com.uxcam.screenshot.occlusion.OcclusionType;

public final class TextFieldOcclusion implements OcclusionTypeProvider {
    public static final TextFieldOcclusion INSTANCE = new TextFieldOcclusion();
    public static final OcclusionType occlusionType = OcclusionType.OCCLUDE_ALL_TEXT_FIELDS;

    @Override // unnamed.OcclusionTypeProvider
    public final OcclusionType getType() {
        return occlusionType;
    }
}
