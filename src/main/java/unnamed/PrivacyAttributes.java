/*
 * Two Compose semantics keys whose merge keeps the parent value and drops the child's.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyKey;

public abstract class PrivacyAttributes {
    public static final SemanticsPropertyKey NO_CAPTURE = new SemanticsPropertyKey("ph-no-capture", (parentValue, childValue) -> parentValue);
    public static final SemanticsPropertyKey NO_MASK = new SemanticsPropertyKey("ph-no-mask", (parentValue, childValue) -> parentValue);
}
