/*
 * Builds a vertical NPS picker: a bubble on top, a row of eleven equal-width labels for 0 to 10
 * over sliderBackground, and an underline. Tapping a label calls setScore with its number, which
 * recolours the labels, updates the bubble and tells the listener. selectedColor and
 * unselectedColor stay 0 until the caller sets them, and only the next setScore applies them.
 */
package com.garralin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The NPS scale: the scores 0 to 10 in a row; tapping one chooses it, and the bubble above
 * shows the chosen score.
 */
public final class NpsView extends LinearLayout {
    /**
     * A label's index equals its score, since labels are added in order from 0, and setScore
     * depends on this when it compares i with score.
     */
    public final ArrayList<TextView> scoreLabels = new ArrayList<>();
    public final View underline;
    public final Drawable sliderBackground = new GradientDrawable();
    public final Drawable labelBackground = new GradientDrawable();
    public final TextView bubble;
    public int selectedColor;
    public int unselectedColor;
    /**
     * -1 means that no score is chosen, which is also the value setScore takes to clear the
     * choice.
     */
    public int currentlySelectedScore = -1;
    public OnScoreChangedListener listener;

    public interface OnScoreChangedListener {
        void onScoreChanged(int score);
    }

    public NpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setBackground(sliderBackground);
        for (int score = 0; score <= 10; score++) {
            TextView label = new TextView(context);
            label.setText(String.valueOf(score));
            label.setGravity(Gravity.CENTER);
            // The loop variable changes on each pass, so the lambda cannot capture it. This
            // effectively final copy gives each label its own score.
            int chosen = score;
            label.setOnClickListener(view -> setScore(chosen));
            scoreLabels.add(label);
            // Width 0 with weight 1 splits the row into eleven equal shares, whatever the digits'
            // widths.
            row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        underline = new View(context);
        // The height of 2 is in pixels, not density-independent units.
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
    }

    public int getCurrentlySelectedScore() {
        return currentlySelectedScore;
    }

    public void setOnScoreChangedListener(OnScoreChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses a score (-1: none): the chosen label takes selectedColor, the others unselectedColor,
     * and the bubble shows it; the listener hears of a chosen score only, as it enables the confirm button.
     */
    public void setScore(int score) {
        // A score outside the range is ignored and the state is left as it was, so 11 keeps the
        // current choice.
        if (score < -1 || score > 10) {
            return;
        }
        currentlySelectedScore = score;
        for (int i = 0; i < scoreLabels.size(); i++) {
            scoreLabels.get(i).setTextColor(i == score ? selectedColor : unselectedColor);
            scoreLabels.get(i).setSelected(i == score);
        }
        bubble.setText(String.valueOf(score));
        // With -1 the bubble's text becomes "-1", but the bubble is hidden.
        bubble.setVisibility(score < 0 ? GONE : VISIBLE);
        // Clearing with -1 sends no callback.
        if (listener != null && score >= 0) {
            listener.onScoreChanged(score);
        }
    }
}
