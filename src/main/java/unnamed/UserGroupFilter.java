/*
 * Admits a survey only if this user's stored random percent for it is below the survey's targeted
 * user percent. The percent is read from a table keyed by survey id. When no value is found, one
 * is drawn once and saved, so later checks reuse the same value.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import app.data.SurveyDatabase;

import com.garralin.internal.model.Survey;

public final class UserGroupFilter extends SurveyFilter {
    public final UserGroupStorage storage;

    public UserGroupFilter(UserGroupStorage storage) {
        this.storage = storage;
    }

    @Override
    public final boolean accept(Survey survey) {
        Integer targetPercent = survey.getSettings().getTargeting().getUserPercent();
        // Surveys with no targeted percent are accepted without touching the database.
        if (targetPercent == null) {
            return true;
        } else {
            SurveyDatabase db = storage.database;
            Cursor cursor = null;
            Integer percent = null;
            try {
                cursor = db.openHelper.getWritableDatabase().query("userGroupPercentTable", new String[]{"percent"}, "surveyId=?", new String[]{String.valueOf(survey.getId())}, null, null, null, "1");
                cursor.moveToFirst();
                // On an empty result, moveToFirst leaves the cursor after the last row, so percent
                // stays null.
                if (!cursor.isAfterLast()) {
                    percent = cursor.getInt(0);
                }
            } catch (Exception ex) {
                // A failed lookup falls through to assigning a new percent below.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (percent == null) {
                // nextInt(100) yields 0 to 99, and the row is upserted for this survey id.
                int newPercent = storage.random.nextInt(100);
                percent = newPercent;
                ContentValues contentValues = new ContentValues();
                contentValues.put("surveyId", survey.getId());
                contentValues.put("percent", newPercent);
                db.insertOrUpdate("userGroupPercentTable", contentValues, "surveyId=?", new String[]{String.valueOf(survey.getId())});
            }

            // Example: with target 30, a stored 29 is accepted and a stored 30 is rejected. A
            // target of 0 never accepts and a target of 100 always does.
            return percent < targetPercent;
        }
    }
}
