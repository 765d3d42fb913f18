package io.intercom.android.sdk.survey.model;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Intercom SDK's rating question model (the tree lacks it), as the tree's
 * SurveyQuestionRenderer reads it: the options e (numbered/star or emoji options), the labels at the
 * low end f and the high end g, the lowest and highest values h and i, and the subtype j.
 */
public final class e extends f {
    public final ArrayList e;
    public final String f;
    public final String g;
    public final int h;
    public final int i;
    public final SurveyData.Step.Question.QuestionData.QuestionSubType j;

    public e(String id, List<Block> title, boolean required, ArrayList options, String startLabel, String endLabel, int lowest, int highest,
            SurveyData.Step.Question.QuestionData.QuestionSubType subType) {
        super(id, title, required);
        this.e = options;
        this.f = startLabel;
        this.g = endLabel;
        this.h = lowest;
        this.i = highest;
        this.j = subType;
    }
}
