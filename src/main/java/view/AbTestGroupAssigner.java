package view;

import app.data.SurveyDatabase;

import java.util.Random;

/**
 * Assigns the user to a group of an A/B test: the bucket (0 to 99) drawn from random is kept in
 * the database, so the same test gives the same survey later.
 */
public final class AbTestGroupAssigner {
    public final SurveyDatabase database;
    public final Random random;

    public AbTestGroupAssigner(SurveyDatabase database, Random random) {
        this.database = database;
        this.random = random;
    }
}
