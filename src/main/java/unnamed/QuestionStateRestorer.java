/*
 * Picks a branch by kind: 4 casts the target to an NpsView, 8 to an EditText, and every other
 * kind, including the renderer constructor's 20, to a ViewGroup whose listed children are checked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;

import com.garralin.ui.NpsView;
import com.garralin.ui.render.widget.ListeningCheckableGroup;

import java.util.ArrayList;

/**
 * Puts a question view's saved input back (what QuestionStateSaver wrote): kind 4 an NPS score,
 * 8 an EditText's text, and, built with a renderer, the checked answers of its group.
 */
public final class QuestionStateRestorer implements ViewStateHandler {
    public final int kind;
    public final Object target;

    public QuestionStateRestorer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public QuestionStateRestorer(QuestionRendererFactory renderer, ViewGroup group) {
        // Kind 20 reaches the default branch, so the group's checked ids are restored.
        this.kind = 20;
        this.target = group;
    }

    @Override
    public final void restore(Bundle bundle) {
        switch (kind) {
            case 4:
                ((NpsView) target).setScore(bundle.getInt("question.nps_score", -1));
                return;
            case 8:
                ((EditText) target).setText(bundle.getString("question.text"));
                return;
            default:
                ViewGroup group = (ViewGroup) target;
                // Null when nothing was saved; the loop's null check then makes restore a no-op.
                ArrayList<Integer> checked = bundle.getIntegerArrayList("question.checkedElements");
                for (int i = 0; checked != null && i < checked.size(); i++) {
                    // A ListeningCheckableGroup checks by id itself; otherwise the view with that
                    // id is found and checked if Checkable.
                    if (group instanceof ListeningCheckableGroup) {
                        ((ListeningCheckableGroup) group).checkById(checked.get(i));
                    } else {
                        View view = group.findViewById(checked.get(i));
                        if (view instanceof Checkable) {
                            ((Checkable) view).setChecked(true);
                        }
                    }
                }
        }
    }
}
