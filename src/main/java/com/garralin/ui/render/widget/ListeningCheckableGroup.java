/*
 * A vertical LinearLayout that behaves like a radio group, recording the id of its checked child
 * in checkedId. checkById, addView and onFinishInflate all end in setCheckedId. That method stores
 * the id and, if a listener is set, does one of two things. If the listener's question needs
 * confirmation, it enables the listener's next button. Otherwise it detaches the listener and
 * posts a delayed runnable 300 ms later. Each constructor installs hierarchyListener on the
 * superclass, so later outside hierarchy listeners only replace its delegate.
 */
package com.garralin.ui.render.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import unnamed.CheckableView;
import unnamed.ChildChangeTracker;
import unnamed.DelayedRunnable;
import unnamed.GroupLayoutParams;
import unnamed.HierarchyChangeDelegate;
import unnamed.MultiAnswerChoiceListener;
import unnamed.OnCheckedChangeListener;

public class ListeningCheckableGroup extends LinearLayout {
    public OnCheckedChangeListener checkedChangeListener;
    public final ChildChangeTracker childTracker;
    /**
     * View.NO_ID (-1) means no child is currently recorded as checked.
     */
    public int checkedId = View.NO_ID;
    /**
     * Registered directly on the superclass by both constructors; an outside hierarchy listener is
     * kept as its delegate rather than registered itself.
     */
    public final HierarchyChangeDelegate hierarchyListener;
    public boolean suppressListener = false;

    /**
     * Lets code outside the class reach the private setCheckedId: it records the id and notifies
     * the listener but does not check or uncheck any button.
     */
    public static void applyCheckedId(ListeningCheckableGroup group, int id) {
        group.setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        OnCheckedChangeListener listener = checkedChangeListener;
        if (listener != null) {
            // Any listener set on this group must be a MultiAnswerChoiceListener, or this cast
            // throws.
            MultiAnswerChoiceListener choiceListener = (MultiAnswerChoiceListener) listener;
            ListeningCheckableGroup group = choiceListener.group;
            // With confirmation required the listener stays attached, so later selections still
            // reach it, and the return skips the auto-advance below.
            if (choiceListener.question.requiresConfirmation()) {
                choiceListener.nextButton.setEnabled(true);
                return;
            }
            // No confirmation needed: stop listening and advance after a short delay
            group.setOnCheckedChangeListener(null);
            group.postDelayed(new DelayedRunnable(13, choiceListener), 300L);
        }
    }

    public ListeningCheckableGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        childTracker = new ChildChangeTracker(this);
        hierarchyListener = new HierarchyChangeDelegate(this);
        // The superclass method is called because this class's own override only stores a
        // delegate, which would leave hierarchyListener unregistered.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    public ListeningCheckableGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        childTracker = new ChildChangeTracker(this);
        hierarchyListener = new HierarchyChangeDelegate(this);
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports this class's name to accessibility services instead of LinearLayout's.
        return ListeningCheckableGroup.class.getName();
    }

    public int getCheckedId() {
        return checkedId;
    }

    /**
     * The first argument is a view id resolved with findViewById, which searches this group and
     * its descendants; an id matching nothing or a view that is not a RadioButton is ignored.
     */
    public final void setButtonChecked(int checkedIndex, boolean value) {
        View view = findViewById(checkedIndex);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(value);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Children added without layout params get wrap_content on both axes.
     */
    @Override public final LayoutParams generateDefaultLayoutParams() {
        return new GroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GroupLayoutParams(getContext(), attrs);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only GroupLayoutParams pass; the params built by both generate methods above always do.
        return p instanceof GroupLayoutParams;
    }

    @Override public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof CheckableView) {
            CheckableView radioButton = (CheckableView) child;
            // A child that arrives already checked takes over the selection. For example, with 5
            // checked, adding checked child 7 unchecks 5 and then records and notifies 7. The new
            // child is not attached yet, so the lookup for the old id cannot reach it.
            if (radioButton.isChecked()) {
                suppressListener = true;
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                suppressListener = false;
                // A checked child without an id yields View.NO_ID here, which clears the recorded
                // selection.
                setCheckedId(child.getId());
            }
        }
        super.addView(child, index, params);
    }

    /**
     * After inflation, re-checks the button recorded during addView and notifies the listener
     * again.
     */
    @Override public final void onFinishInflate() {
        super.onFinishInflate();
        if (this.checkedId != View.NO_ID) {
            this.suppressListener = true;
            this.setButtonChecked(this.checkedId, true);
            this.suppressListener = false;
            this.setCheckedId(this.checkedId);
        }
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Stores the caller's listener inside hierarchyListener instead of replacing it, so
        // hierarchyListener stays registered on the view.
        hierarchyListener.delegate = listener;
    }

    public final void checkById(int id) {
        // Choosing the id already checked returns with no notification, but View.NO_ID always
        // passes this test. So checkById(View.NO_ID) clears the check and notifies even when
        // nothing was checked. Example: with checkedId 4, checkById(9) unchecks 4, checks 9 and
        // records 9.
        if (id != View.NO_ID && (id == checkedId)) {
            return;
        }
        if (checkedId != View.NO_ID) {
            setButtonChecked(checkedId, false);
        }
        if (id != View.NO_ID) {
            setButtonChecked(id, true);
        }
        setCheckedId(id);
    }
}
