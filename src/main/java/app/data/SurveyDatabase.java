package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garralin.internal.model.Survey;

/**
 * The survey SDK's SQLite database: the surveys it received, which of them were seen and when, and
 * the user's stored buckets for percent targeting and A/B tests.
 */
public final class SurveyDatabase {
    public final SQLiteOpenHelper openHelper;

    public SurveyDatabase(Context context) {
        openHelper = new SQLiteOpenHelper(context, "garralin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE surveys (surveyId INTEGER PRIMARY KEY, json TEXT)");
                db.execSQL("CREATE TABLE surveyStatus (surveyId INTEGER PRIMARY KEY, hasBeenSeen INTEGER, seenAt INTEGER)");
                db.execSQL("CREATE TABLE userGroupPercentTable (surveyId INTEGER PRIMARY KEY, percent INTEGER)");
                db.execSQL("CREATE TABLE abTestGroupPercentTable (abTestId TEXT PRIMARY KEY, percent INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Updates the rows that match; when none does, inserts the values as a new row.
     */
    public final synchronized void insertOrUpdate(String table, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db.update(table, values, where, whereArgs) == 0) {
            db.insert(table, null, values);
        }
    }

    public final void updateSurvey(Survey survey) {
        ContentValues values = new ContentValues();
        values.put("surveyId", survey.getId());
        values.put("json", survey.json);
        insertOrUpdate("surveys", values, "surveyId=?", new String[]{String.valueOf(survey.getId())});
    }

    /**
     * When the survey was marked seen, in milliseconds since 1970, or null if it never was.
     */
    public final Long seenAt(int surveyId) {
        try (Cursor cursor = openHelper.getReadableDatabase().query("surveyStatus", new String[]{"seenAt"},
                "surveyId=? AND hasBeenSeen=1", new String[]{String.valueOf(surveyId)}, null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }
}
