package unnamed;

import android.os.Bundle;

import com.garralin.internal.model.Question;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Saves and restores a lead-gen screen's fields across a rotation, each field's text under its
 * question's id (the lead-gen state role of the merged MultiRoleHolder, kind 24, moved here, with
 * the saving that the screen's presenter hands its fragment).
 */
public final class LeadGenState implements ViewStateBundle, ViewStateHandler {
    public final ArrayList<Question> questions;
    public final LeadGenInputCollector collector;

    public LeadGenState(ArrayList<Question> questions, LeadGenInputCollector collector) {
        this.questions = questions;
        this.collector = collector;
    }

    @Override
    public final void writeTo(Bundle bundle) {
        for (Question question : this.questions) {
            bundle.putString(String.valueOf(question.getId()), ((TextInputLayout) this.collector.get(question.getId())).getEditText().getText().toString());
        }
    }

    @Override
    public final void restore(Bundle bundle) {
        Iterator<Question> iterator = this.questions.iterator();
        while (iterator.hasNext()) {
            Question question = iterator.next();
            // A missing answer becomes "", so the field is cleared rather than left with stale
            // text.
            String answer = bundle.getString(String.valueOf(question.getId()), "");

            ((TextInputLayout) this.collector.get(question.getId())).getEditText().setText(answer);
        }
    }
}
