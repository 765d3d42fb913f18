package io.intercom.android.sdk.survey.model;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.List;

/**
 * Stand-in for the Intercom SDK's survey question model (the tree lacks it): a question's id a, its
 * title's blocks b and whether it must be answered c. The question types extend it.
 */
public abstract class f {
    public final String a;
    public final List<Block> b;
    public final boolean c;

    protected f(String a, List<Block> b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
