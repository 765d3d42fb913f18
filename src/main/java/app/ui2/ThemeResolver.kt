/*
 * Looks up style values in a JSON theme by walking nested keys, trying dark mode, interaction
 * state and variant in a fixed fallback order. resolvePrimitive does the walk, and resolveStyle
 * puts the fallback order on top of it. getColor and getDimension turn the first match into a
 * Color or Float, or return the caller's default. getButtonValue uses a shorter dark-then-light
 * chain for button properties and falls back to 0f. A private helper parses hex colour strings.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull

class ThemeResolver(
    val theme: JsonObject,
    val darkMode: Boolean,
) {
    /**
     * Returns null when a step reaches a non-object or a missing key, or when the last element is
     * an object or array; an empty path reaches the theme object itself and so also gives null.
     */
    fun resolvePrimitive(path: List<String>): JsonPrimitive? {
        var current: JsonElement = theme
        for (key in path) {
            val obj = current as? JsonObject ?: return null
            current = obj[key] ?: return null
        }
        return current as? JsonPrimitive
    }

    /**
     * Tries up to eight paths and the first match wins: dark with state, state, dark, then plain,
     * each variant-specific before base. With dark mode, variant primary and state pressed,
     * modes/dark/C/primary/states/pressed/sub/key comes first and C/sub/key comes last.
     */
    fun resolveStyle(componentId: String, variant: String?, propertySub: String, propertyKey: String, state: String?): JsonPrimitive? {
        if (darkMode && state != null) {
            if (variant != null) {
                val v = resolvePrimitive(listOf("modes", "dark", componentId, variant, "states", state, propertySub, propertyKey))
                if (v != null) return v
            }
            val bd = resolvePrimitive(listOf("modes", "dark", componentId, "states", state, propertySub, propertyKey))
            if (bd != null) return bd
        }

        // A light-mode state value comes before any dark-mode value without state, so in dark mode
        // a plain pressed colour beats the dark default.
        if (state != null) {
            if (variant != null) {
                val v = resolvePrimitive(listOf(componentId, variant, "states", state, propertySub, propertyKey))
                if (v != null) return v
            }
            val base = resolvePrimitive(listOf(componentId, "states", state, propertySub, propertyKey))
            if (base != null) return base
        }

        if (darkMode) {
            if (variant != null) {
                val v = resolvePrimitive(listOf("modes", "dark", componentId, variant, propertySub, propertyKey))
                if (v != null) return v
            }
            val bd = resolvePrimitive(listOf("modes", "dark", componentId, propertySub, propertyKey))
            if (bd != null) return bd
        }

        if (variant != null) {
            val v = resolvePrimitive(listOf(componentId, variant, propertySub, propertyKey))
            if (v != null) return v
        }
        return resolvePrimitive(listOf(componentId, propertySub, propertyKey))
    }

    fun getColor(componentId: String, variant: String?, propertySub: String, state: String?, default: Color): Color {
        // A missing key, a JSON null (no string content) or hex that can't be parsed all fall back
        // to default.
        val hex = resolveStyle(componentId, variant, propertySub, "color", state)?.contentOrNull ?: return default
        return parseHex(hex) ?: default
    }
    fun getDimension(componentId: String, default: Float, variant: String?, propertySub: String, propertyKey: String, state: String?): Float {
        // floatOrNull gives null for non-numeric content, so text values also fall back to
        // default.
        return resolveStyle(componentId, variant, propertySub, propertyKey, state)?.floatOrNull ?: default
    }

    /**
     * Ignores state, and stops at the first key it finds: a value found there that is not numeric
     * returns 0f instead of trying later paths.
     */
    fun getButtonValue(variant: String?, property: String): Float {
        if (darkMode) {
            if (variant != null) {
                resolvePrimitive(listOf("modes", "dark", "button", variant, property))?.let { return it.floatOrNull ?: 0f }
            }
            resolvePrimitive(listOf("modes", "dark", "button", property))?.let { return it.floatOrNull ?: 0f }
        }
        // With no variant, only the base button path is tried, and a missing key gives 0f.
        if (variant == null) return resolvePrimitive(listOf("button", property))?.let { it.floatOrNull ?: 0f } ?: 0f
        val v = resolvePrimitive(listOf("button", variant, property))
        if (v != null) return v.floatOrNull ?: 0f
        return resolvePrimitive(listOf("button", property))?.let { it.floatOrNull ?: 0f } ?: 0f
    }
}

// Accepts RRGGBB or RRGGBBAA, with or without leading '#'
private fun parseHex(hex: String): Color? {
    // Removes any number of leading '#' characters.
    val s = hex.trimStart('#')
    return when (s.length) {
        // Six digits mean opaque RGB, and each byte is masked and scaled to 0..1. FF8000 gives red
        // 1, green about 0.502 and blue 0.
        6 -> { val v = s.toLongOrNull(16) ?: return null; Color(red = ((v shr 16) and 0xFF) / 255f, green = ((v shr 8) and 0xFF) / 255f, blue = (v and 0xFF) / 255f, alpha = 1f, colorSpace = ColorSpaces.Srgb) }
        // Eight digits take alpha from the lowest byte, so 00000080 is black at about half
        // opacity.
        8 -> { val v = s.toLongOrNull(16) ?: return null; Color(red = ((v shr 24) and 0xFF) / 255f, green = ((v shr 16) and 0xFF) / 255f, blue = ((v shr 8) and 0xFF) / 255f, alpha = (v and 0xFF) / 255f, colorSpace = ColorSpaces.Srgb) }
        else -> null
    }
}
