/*
 * Writes a question view's current input into a Bundle under fixed "question." keys. The kind
 * decides what the target is: for 20 a group whose children are scanned, for 22 an NPS view, for
 * any other kind an EditText. writeTo only reads the kind and target set at construction.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;

import com.garralin.ui.NpsView;

import java.util.ArrayList;

/**
 * Saves a question view's input (the question state saver kinds of the merged TaggedDelegate):
 * kind 20 the checked answers of a group and their comments, 22 an NPS score, any other kind the
 * text of an EditText.
 */
public final class QuestionStateSaver implements ViewStateBundle {
    public final int kind;
    /**
     * Cast to the view type its kind names; a mismatched pair fails with a ClassCastException only
     * when writeTo runs.
     */
    public final Object target;

    public QuestionStateSaver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void writeTo(Bundle bundle) {
        switch (this.kind) {
            case 20:
                ViewGroup viewGroup = (ViewGroup) this.target;
                ArrayList<Integer> arrayList = new ArrayList<>();
                ArrayList arrayList2 = new ArrayList();
                // Only direct children are checked, and the two tests are independent, so a child
                // that is both checkable and freeform lands in both lists.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if ((childAt instanceof Checkable) && ((Checkable) childAt).isChecked()) {
                        arrayList.add(Integer.valueOf(childAt.getId()));
                    }
                    if (childAt instanceof SurveyFreeformElement) {
                        arrayList2.add(((SurveyFreeformElement) childAt).getState());
                    }
                }
                // Both lists are written even when empty, so a group with no checked child still
                // stores an empty id list.
                bundle.putIntegerArrayList("question.checkedElements", arrayList);
                bundle.putParcelableArrayList("question.freeformComments", arrayList2);
                return;
            case 22:
                bundle.putInt("question.nps_score", ((NpsView) this.target).getCurrentlySelectedScore());
                return;
            default:
                bundle.putString("question.text", ((EditText) this.target).getText().toString());
                return;
        }
    }
}
