package unnamed;

import app.data.SurveyDatabase;

import java.util.Random;

/**
 * Where UserGroupFilter keeps the user's bucket (0 to 99) for each survey, and draws new ones.
 */
public final class UserGroupStorage {
    public final SurveyDatabase database;
    public final Random random;

    public UserGroupStorage(SurveyDatabase database, Random random) {
        this.database = database;
        this.random = random;
    }
}
