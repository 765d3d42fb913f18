/*
 * The abstract root type for template nodes. It is serialized through JistNodeSerializer and
 * exposes a shared companion.
 */
package app.ui2;

import kotlinx.serialization.Serializable;

@Serializable(with = JistNodeSerializer.class)
public abstract class JistNode {
    public static final JistNodeCompanion Companion = new JistNodeCompanion();
}
