package container;

/**
 * What the started survey SDK hands to its screens: the application context, its HTTP sender,
 * database, executors, local storage and the logo loader.
 */
public final class SurveyDependencies {
    public final Object context;
    public final Object reportSender;
    public final Object database;
    public final Object clientHolder;
    public final Object executors;
    public final Object storage;
    public final Object logoLoader;

    public SurveyDependencies(Object context, Object reportSender, Object database, Object clientHolder, Object executors,
                           Object storage, Object logoLoader) {
        this.context = context;
        this.reportSender = reportSender;
        this.database = database;
        this.clientHolder = clientHolder;
        this.executors = executors;
        this.storage = storage;
        this.logoLoader = logoLoader;
    }
}
