package io.intercom.android.sdk.survey.model;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.List;

/**
 * Stand-in for the Intercom SDK's date question (the tree lacks it), as the tree's
 * SurveyDatePickerComposables and its callers make it: only the question's id, title and whether it
 * must be answered.
 */
public final class a extends f {
    public a(String id, List<Block> title, boolean required) {
        super(id, title, required);
    }
}
