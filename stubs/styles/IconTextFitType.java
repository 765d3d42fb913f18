// Stand-in for the Mapbox Maps SDK's style enum icon-text-fit (the SDK is not served): each constant with its style value.
package styles;

public enum IconTextFitType {
    NONE("none"),
    WIDTH("width"),
    HEIGHT("height"),
    BOTH("both");

    public final String value;

    IconTextFitType(String value) {
        this.value = value;
    }
}
