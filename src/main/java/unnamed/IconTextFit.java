/*
 * String-backed style value with four shared constants. Equality and hashing follow the string, so
 * any IconTextFit built from "width" equals WIDTH.
 */
package unnamed;

public final class IconTextFit implements StyleValue {
    public final String value;

    /**
     * value must not be null, because equals and hashCode dereference it.
     */
    public IconTextFit(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return (o instanceof IconTextFit) && value.equals(((IconTextFit) o).value);
    }

    public String getValue() {
        return value;
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return "IconTextFit(value=" + value + ')';
    }

    public static final IconTextFit NONE = new IconTextFit("none");
    public static final IconTextFit WIDTH = new IconTextFit("width");
    public static final IconTextFit HEIGHT = new IconTextFit("height");
    public static final IconTextFit BOTH = new IconTextFit("both");
}
