/*
 * Reads style values from a JSON theme tree, with an optional dark-mode override branch under
 * "modes"/"dark". findPrimitive walks a list of keys through nested objects. findStyleValue builds
 * a fixed sequence of candidate paths from an element, optional variant, attribute, property and
 * optional state, and returns the first primitive it finds. getColor, getStyleFloat and
 * getButtonDimension turn the found primitive into a colour or a float and fall back when a value
 * is missing or does not parse.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonThemeResolver {

    public final JsonObject root;
    public final boolean darkMode;

    /**
     * Returns null when a key is missing, when an intermediate value is not an object, or when the
     * final value is not a primitive. An empty path returns null, because the root is an object.
     */
    public final JsonPrimitive findPrimitive(final List<String> path) {
        JsonElement current = this.root;

        for (final String key : path) {
            final JsonObject obj = current instanceof JsonObject ? (JsonObject) current : null;
            current = (obj == null) ? null : (JsonElement) obj.get((Object) key);

            if (current == null) {
                return null;
            }
        }

        return (current instanceof JsonPrimitive) ? (JsonPrimitive) current : null;
    }

    // Lookup order: state-specific before plain, dark-mode overrides before the base theme, variant before element.
    public final JsonPrimitive findStyleValue(String element, String variant, String attribute, String property, String state) {
        // State paths are only tried when a state is given. For example, with dark mode, variant
        // "primary" and state "pressed", the first path is
        // modes/dark/<element>/primary/states/pressed/<attribute>/<property>.
        if (state != null) {
            if (darkMode) {
                if (variant != null) {
                    JsonPrimitive result = this.findPrimitive(ListUtils.listOf("modes", "dark", element, variant, "states", state, attribute, property));
                    if (result != null) {
                        return result;
                    }
                }

                JsonPrimitive result = this.findPrimitive(ListUtils.listOf("modes", "dark", element, "states", state, attribute, property));
                if (result != null) {
                    return result;
                }
            }

            if (variant != null) {
                JsonPrimitive result = this.findPrimitive(ListUtils.listOf(element, variant, "states", state, attribute, property));
                if (result != null) {
                    return result;
                }
            }

            JsonPrimitive result = this.findPrimitive(ListUtils.listOf(element, "states", state, attribute, property));
            if (result != null) {
                return result;
            }
        }

        // Plain (stateless) paths are also the fallback when a state was given but none of its
        // paths matched.
        if (darkMode) {
            if (variant != null) {
                JsonPrimitive result = this.findPrimitive(ListUtils.listOf("modes", "dark", element, variant, attribute, property));
                if (result != null) {
                    return result;
                }
            }

            JsonPrimitive result = this.findPrimitive(ListUtils.listOf("modes", "dark", element, attribute, property));
            if (result != null) {
                return result;
            }
        }

        if (variant != null) {
            JsonPrimitive result = this.findPrimitive(ListUtils.listOf(element, variant, attribute, property));
            if (result != null) {
                return result;
            }
        }

        // The last candidate, with no variant, no state and no mode; it may still be null.
        return this.findPrimitive(ListUtils.listOf(element, attribute, property));
    }

    public final long getColor(
            final String element,
            final String variant,
            final String attribute,
            final String state,
            final long fallback
    ) {
        final JsonPrimitive prim = this.findStyleValue(element, variant, attribute, "color", state);
        if (prim != null) {
            // Only a primitive whose string form is not null is parsed; otherwise the fallback is
            // used.
            final String raw = JsonPrimitiveReader.stringOrNull(prim);
            if (raw != null) {
                // Leading '#' characters are removed, so "#FF8000" and "FF8000" parse the same
                // way.
                final String hex = StringTrimming.trimStart(raw, '#');
                ParsedColor parsed = null;
                // Only 8 or 6 hex digits are accepted; any other length, or digits that do not
                // parse as hex, return the fallback.
                switch (hex.length()) {
                    case 8: {
                        final Long l = LongParsing.toLongOrNull(16, hex);
                        if (l != null) {
                            final long n = l;
                            // The four bytes are passed in order, top byte first, each scaled to
                            // 0..1 by dividing by 255, in the sRGB colour space.
                            parsed = new ParsedColor(ColorFactory.color((n >> 24 & 0xFFL) / 255.0f, (n >> 16 & 0xFFL) / 255.0f, (n >> 8 & 0xFFL) / 255.0f, (n & 0xFFL) / 255.0f, ColorSpaceRegistry.srgb));
                            break;
                        }
                        break;
                    }
                    case 6: {
                        final Long l2 = LongParsing.toLongOrNull(16, hex);
                        if (l2 != null) {
                            final long n2 = l2;
                            // The three bytes fill the first three channels and the fourth is
                            // fixed at 1.0. For example, "FF8000" gives 1.0, 128/255 ≈ 0.502 and
                            // 0.0.
                            parsed = new ParsedColor(ColorFactory.color((n2 >> 16 & 0xFFL) / 255.0f, (n2 >> 8 & 0xFFL) / 255.0f, (n2 & 0xFFL) / 255.0f, 1.0f, ColorSpaceRegistry.srgb));
                            break;
                        }
                        break;
                    }
                }
                if (parsed != null) {
                    return parsed.value;
                }
            }
        }
        return fallback;
    }

    public final float getStyleFloat(
            final String element,
            final String variant,
            final String attribute,
            final String property,
            final String state,
            final float fallback
    ) {
        final JsonPrimitive prim = this.findStyleValue(element, variant, attribute, property, state);
        if (prim != null) {
            final NumberParser parser = JsonPrimitiveReader.parser;
            // The primitive's raw content is parsed, so a quoted "12.5" and a bare 12.5 both give
            // 12.5f.
            final Float toFloatOrNull = NumberParsing.toFloatOrNull(prim.getContent());
            if (toFloatOrNull != null) {
                return toFloatOrNull;
            }
        }
        return fallback;
    }

    /**
     * Uses the state argument as the last key directly under "button", with no attribute or
     * property level. Dark-mode paths are tried before base paths, and variant paths before plain
     * ones. Returns 0 when nothing is found or the value is not a number.
     */
    public final float getButtonDimension(final String variant, final String state) {
        JsonPrimitive prim;
        lookup: {
            if (this.darkMode) {
                if (variant != null) {
                    prim = this.findPrimitive(ListUtils.listOf("modes", "dark", "button", variant, state));
                    if (prim != null) {
                        break lookup;
                    }
                }
                prim = this.findPrimitive(ListUtils.listOf("modes", "dark", "button", state));
                if (prim != null) {
                    break lookup;
                }
            }
            // A null variant, or a missing variant path, falls through to the plain "button"/state
            // path.
            if (variant == null || (prim = this.findPrimitive(ListUtils.listOf("button", variant, state))) == null) {
                prim = this.findPrimitive(ListUtils.listOf("button", state));
            }
        }
        if (prim != null) {
            final NumberParser parser = JsonPrimitiveReader.parser;
            final Float toFloatOrNull = NumberParsing.toFloatOrNull(prim.getContent());
            if (toFloatOrNull != null) {
                return toFloatOrNull;
            }
        }
        return 0.0f;
    }

    public JsonThemeResolver(final JsonObject root, final boolean darkMode) {
        this.root = root;
        this.darkMode = darkMode;
    }
}
