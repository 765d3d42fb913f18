// Stand-in for the Mapbox Maps SDK's style enum text-transform (the SDK is not served): each constant with its style value.
package styles;

public enum TextTransformType {
    NONE("none"),
    UPPERCASE("uppercase"),
    LOWERCASE("lowercase");

    public final String value;

    TextTransformType(String value) {
        this.value = value;
    }
}
