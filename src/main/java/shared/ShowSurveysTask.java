/*
 * Picks and shows one survey of an A/B test. run collects the SDK's surveys whose names the
 * builder lists, keys the test by their sorted ids, and reads the user's stored bucket for that
 * key, drawing and storing a random one from 0 to 99 the first time. Each survey then covers a
 * range as wide as its userPercent, in the builder's order. The survey whose range holds the
 * bucket is shown, and the other matches are marked seen only if showing succeeds.
 * surveyInProgress is cleared once selection ends, with or without a match.
 */
package shared;

import android.content.ContentValues;
import android.database.Cursor;

import app.survey.SeenMarkTask;
import app.survey.SurveyContext;

import com.garralin.AbTestBuilderImpl;
import com.garralin.SurveyOptions;
import com.garralin.internal.model.Survey;

import java.util.ArrayList;

import logging.SdkLogger;

/**
 * Kind 9 runs an A/B test: among the SDK's surveys named by the builder, the user's bucket picks
 * one by the surveys' shares (their targeting percent), shows it, and marks the others seen.
 */
public final class ShowSurveysTask implements Runnable {
    public final int kind;
    public final AbTestBuilderImpl builder;

    public ShowSurveysTask(int kind, AbTestBuilderImpl builder) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void run() {
        ArrayList<Survey> matching = new ArrayList<>();
        for (Object name : builder.surveys) {
            for (Survey survey : builder.sdk.surveys) {
                if (survey.getName().equals(name)) {
                    matching.add(survey);
                }
            }
        }
        if (matching.isEmpty()) {
            SdkLogger.INSTANCE.error("No surveys found for the AB test.");
        } else {
            // the test is keyed by the sorted survey numbers, each followed by '/'
            ArrayList<Survey> sorted = new ArrayList<>(matching);
            // Sorting makes the key independent of the builder's order: ids 7 and 3 give "3/7/"
            // either way, so the stored bucket is found again.
            sorted.sort((a, b) -> a.getId() - b.getId());
            StringBuilder key = new StringBuilder();
            for (Survey survey : sorted) {
                key.append(survey.getId()).append('/');
            }
            String abTestId = key.toString();
            Integer percent = null;
            try (Cursor cursor = builder.groupAssigner.database.openHelper.getReadableDatabase().query("abTestGroupPercentTable",
                    new String[]{"percent"}, "abTestId=?", new String[]{abTestId}, null, null, null, "1")) {
                if (cursor.moveToFirst()) {
                    percent = cursor.getInt(0);
                }
            }
            if (percent == null) {
                // A new test's bucket is drawn once and persisted, so later runs for the same key
                // pick the same survey.
                percent = builder.groupAssigner.random.nextInt(100);
                ContentValues values = new ContentValues();
                values.put("abTestId", abTestId);
                values.put("percent", percent);
                builder.groupAssigner.database.insertOrUpdate("abTestGroupPercentTable", values, "abTestId=?", new String[]{abTestId});
            }
            Survey selected = null;
            int rangeStart = 0;
            for (Survey survey : matching) {
                Integer share = survey.getSettings().getTargeting().getUserPercent();
                if (share == null) {
                    continue;
                }
                // With shares 30 and 50 and bucket 42, the first range is 0 to 29 and the second
                // is 30 to 79, so the second survey wins. Bucket 85 falls past 79 and nothing is
                // shown. A survey with no share is skipped and takes no range.
                if (percent >= rangeStart && percent < share + rangeStart) {
                    selected = survey;
                    break;
                }
                rangeStart += share;
            }
            if (selected != null && builder.sdk.show(selected, SurveyOptions.defaultOptions())) {
                for (Survey survey : matching) {
                    if (survey != selected) {
                        new SeenMarkTask(new SurveyContext(builder.groupAssigner.database, survey), 0).run();
                    }
                }
            }
        }
        builder.sdk.surveyInProgress.set(false);
    }
}
