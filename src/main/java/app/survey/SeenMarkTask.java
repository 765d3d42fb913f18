package app.survey;

import android.content.ContentValues;

import app.data.SurveyDatabase;

import com.garralin.internal.model.Survey;

/**
 * Runs one of two database writes for the context's survey: kind 0 records it as seen, and every
 * other kind hands it to updateSurvey.
 */
public final class SeenMarkTask implements Runnable {

  public final int kind;

  public final SurveyContext context;

  public SeenMarkTask(SurveyContext context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  @Override public final void run() {
    switch (this.kind) {
      case 0: {
        // Store the survey's seen status with the current time
        String[] whereArgs = new String[1];
        SurveyDatabase database = this.context.database;
        ContentValues values = new ContentValues();
        Survey survey = this.context.survey;
        values.put("surveyId", Integer.valueOf(survey.getId()));
        values.put("hasBeenSeen", Boolean.TRUE);
        values.put("seenAt", Long.valueOf(System.currentTimeMillis()));
        // The where argument is the same survey.getId() value as the surveyId column, so the update
        // matches the row being written.
        whereArgs[0] = String.valueOf(survey.getId());
        database.insertOrUpdate("surveyStatus", values, "surveyId=?", whereArgs);
        break;
      }
      default:
        this.context.database.updateSurvey(
            this.context.survey);
        break;
    }
  }
}
