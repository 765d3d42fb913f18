package io.intercom.android.sdk.survey.model;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.List;

/**
 * Stand-in for the Intercom SDK's question of options (the tree lacks it), as the tree's
 * AttributeCollectorComposables reads it: the options e, each a string, and whether an "other"
 * answer may be typed f.
 */
public final class h extends f {
    public final List<String> e;
    public final boolean f;

    public h(String id, List<Block> title, boolean required, List<String> options, boolean other) {
        super(id, title, required);
        this.e = options;
        this.f = other;
    }
}
