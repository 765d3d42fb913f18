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
 * The NPS scale: the scores 0 to 10 in a row; tapping one chooses it, and the bubble (g) above
 * shows the chosen score. a: the score labels; c: the line under them; d: the slider's and
 * e: the labels' background; j, k: the chosen and other labels' colours.
 */
public final class NpsView extends LinearLayout {
    public final ArrayList<TextView> a = new ArrayList<>();
    public final View c;
    public final Drawable d = new GradientDrawable();
    public final Drawable e = new GradientDrawable();
    public final TextView g;
    public int j;
    public int k;
    public int currentlySelectedScore = -1;
    public OnScoreChangedListener listener;

    public interface OnScoreChangedListener {
        void onScoreChanged(int score);
    }

    public NpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        g = new TextView(context);
        g.setGravity(Gravity.CENTER);
        addView(g, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setBackground(d);
        for (int score = 0; score <= 10; score++) {
            TextView label = new TextView(context);
            label.setText(String.valueOf(score));
            label.setGravity(Gravity.CENTER);
            int chosen = score;
            label.setOnClickListener(view -> setScore(chosen));
            a.add(label);
            row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        c = new View(context);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, 2));
    }

    public int getCurrentlySelectedScore() {
        return currentlySelectedScore;
    }

    public void setOnScoreChangedListener(OnScoreChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses a score (-1: none): the chosen label takes colour j, the others k, and the bubble
     * shows it; the listener hears of a chosen score only, as it enables the confirm button.
     */
    public void setScore(int score) {
        if (score < -1 || score > 10) {
            return;
        }
        currentlySelectedScore = score;
        for (int i = 0; i < a.size(); i++) {
            a.get(i).setTextColor(i == score ? j : k);
            a.get(i).setSelected(i == score);
        }
        g.setText(String.valueOf(score));
        g.setVisibility(score < 0 ? GONE : VISIBLE);
        if (listener != null && score >= 0) {
            listener.onScoreChanged(score);
        }
    }
}
