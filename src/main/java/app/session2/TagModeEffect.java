package app.session2;

public final class TagModeEffect extends EventReporter {
    /**
     * Two separate shared instances of an otherwise field-less class: a manual tag's and an
     * automatic one's.
     */
    public static final TagModeEffect MANUAL = new TagModeEffect();
    public static final TagModeEffect AUTOMATIC = new TagModeEffect();
}
