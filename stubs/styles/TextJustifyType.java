// Stand-in for the Mapbox Maps SDK's style enum text-justify (the SDK is not served): each constant with its style value.
package styles;

public enum TextJustifyType {
    AUTO("auto"),
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    public final String value;

    TextJustifyType(String value) {
        this.value = value;
    }
}
