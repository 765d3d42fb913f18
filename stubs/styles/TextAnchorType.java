// Stand-in for the Mapbox Maps SDK's style enum text-anchor (the SDK is not served): each constant with its style value.
package styles;

public enum TextAnchorType {
    CENTER("center"),
    LEFT("left"),
    RIGHT("right"),
    TOP("top"),
    BOTTOM("bottom"),
    TOP_LEFT("top-left"),
    TOP_RIGHT("top-right"),
    BOTTOM_LEFT("bottom-left"),
    BOTTOM_RIGHT("bottom-right");

    public final String value;

    TextAnchorType(String value) {
        this.value = value;
    }
}
