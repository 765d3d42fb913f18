package unnamed;

/**
 * A survey's colours as its questions draw them: the accent that a chosen answer takes (a Compose
 * Color value held as a long). The tree's survey composables name it SurveyUiColors, ColorsHolder
 * and SurveyColorScheme.
 */
public final class SurveyUiColors {
    public final long accentColor;

    public SurveyUiColors(long accentColor) {
        this.accentColor = accentColor;
    }
}
