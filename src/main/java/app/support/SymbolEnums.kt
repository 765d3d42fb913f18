/*
 * Converts five symbol properties (icon anchor, icon text fit, text anchor, text justify and text
 * transform) between the styles enums and the pigeons enums, with one pair of functions per
 * property. Each to function takes a styles value and returns the pigeons value of the same name,
 * and each from function goes the other way. None of the functions hold state or call anything
 * else, so they can be called in any order and from any thread.
 */
package app.support

import com.mapbox.maps.mapbox_maps.pigeons.IconAnchor
import com.mapbox.maps.mapbox_maps.pigeons.IconTextFit
import com.mapbox.maps.mapbox_maps.pigeons.TextAnchor
import com.mapbox.maps.mapbox_maps.pigeons.TextJustify
import com.mapbox.maps.mapbox_maps.pigeons.TextTransform
import styles.IconAnchorType
import styles.IconTextFitType
import styles.TextAnchorType
import styles.TextJustifyType
import styles.TextTransformType

/**
 * The point annotation manager's symbol properties, between Dart's enums and the style's.
 */
object SymbolEnums {
    /**
     * Maps by matching name. A value without a counterpart throws RuntimeException instead of
     * falling back to a default, and the from functions below follow the same rule in reverse.
     */
    fun toIconAnchor(anchorType: IconAnchorType): IconAnchor = when (anchorType) {
        // The nine anchors pair up case by case; for example, IconAnchorType.BOTTOM_RIGHT returns
        // IconAnchor.BOTTOM_RIGHT.
        IconAnchorType.CENTER -> IconAnchor.CENTER
        IconAnchorType.LEFT -> IconAnchor.LEFT
        IconAnchorType.RIGHT -> IconAnchor.RIGHT
        IconAnchorType.TOP -> IconAnchor.TOP
        IconAnchorType.BOTTOM -> IconAnchor.BOTTOM
        IconAnchorType.TOP_LEFT -> IconAnchor.TOP_LEFT
        IconAnchorType.TOP_RIGHT -> IconAnchor.TOP_RIGHT
        IconAnchorType.BOTTOM_LEFT -> IconAnchor.BOTTOM_LEFT
        IconAnchorType.BOTTOM_RIGHT -> IconAnchor.BOTTOM_RIGHT
        else -> {
            // The message names the pigeons type even though the value is an IconAnchorType, so it
            // reads Unsupported IconAnchor: followed by the value.
            throw RuntimeException("Unsupported IconAnchor: $anchorType")
        }
    }
    /**
     * There are four fit modes, and NONE maps to NONE instead of being treated as absent. The
     * parameter is non-null, so the caller must always pass one of these values.
     */
    fun toIconTextFit(textFitType: IconTextFitType): IconTextFit = when (textFitType) {
        IconTextFitType.NONE -> IconTextFit.NONE
        IconTextFitType.WIDTH -> IconTextFit.WIDTH
        IconTextFitType.HEIGHT -> IconTextFit.HEIGHT
        IconTextFitType.BOTH -> IconTextFit.BOTH
        else -> {
            throw RuntimeException("Unsupported IconTextFit: $textFitType")
        }
    }
    /**
     * These are the same nine cases as the icon anchor pair, but on the text enums; the icon and
     * text anchor families are separate types and are not interchangeable here.
     */
    fun toTextAnchor(anchorType: TextAnchorType): TextAnchor = when (anchorType) {
        TextAnchorType.CENTER -> TextAnchor.CENTER
        TextAnchorType.LEFT -> TextAnchor.LEFT
        TextAnchorType.RIGHT -> TextAnchor.RIGHT
        TextAnchorType.TOP -> TextAnchor.TOP
        TextAnchorType.BOTTOM -> TextAnchor.BOTTOM
        TextAnchorType.TOP_LEFT -> TextAnchor.TOP_LEFT
        TextAnchorType.TOP_RIGHT -> TextAnchor.TOP_RIGHT
        TextAnchorType.BOTTOM_LEFT -> TextAnchor.BOTTOM_LEFT
        TextAnchorType.BOTTOM_RIGHT -> TextAnchor.BOTTOM_RIGHT
        else -> {
            throw RuntimeException("Unsupported TextAnchor: $anchorType")
        }
    }
    /**
     * AUTO is a case of its own and passes through as TextJustify.AUTO; it is not resolved to LEFT
     * or any other side here.
     */
    fun toTextJustify(textJustifyType: TextJustifyType): TextJustify = when (textJustifyType) {
        TextJustifyType.AUTO -> TextJustify.AUTO
        TextJustifyType.LEFT -> TextJustify.LEFT
        TextJustifyType.CENTER -> TextJustify.CENTER
        TextJustifyType.RIGHT -> TextJustify.RIGHT
        else -> {
            throw RuntimeException("Unsupported TextJustify: $textJustifyType")
        }
    }
    /**
     * There are only three cases, so any text transform value other than NONE, UPPERCASE or
     * LOWERCASE reaches the throwing branch.
     */
    fun toTextTransform(textTransformType: TextTransformType): TextTransform = when (textTransformType) {
        TextTransformType.NONE -> TextTransform.NONE
        TextTransformType.UPPERCASE -> TextTransform.UPPERCASE
        TextTransformType.LOWERCASE -> TextTransform.LOWERCASE
        else -> {
            throw RuntimeException("Unsupported TextTransform: $textTransformType")
        }
    }
    /**
     * This is the inverse of toIconAnchor: for every listed value, fromIconAnchor(toIconAnchor(x))
     * returns x. A case added to one function needs its counterpart here to keep that round trip.
     */
    fun fromIconAnchor(iconAnchor: IconAnchor): IconAnchorType = when (iconAnchor) {
        IconAnchor.CENTER -> IconAnchorType.CENTER
        IconAnchor.LEFT -> IconAnchorType.LEFT
        IconAnchor.RIGHT -> IconAnchorType.RIGHT
        IconAnchor.TOP -> IconAnchorType.TOP
        IconAnchor.BOTTOM -> IconAnchorType.BOTTOM
        IconAnchor.TOP_LEFT -> IconAnchorType.TOP_LEFT
        IconAnchor.TOP_RIGHT -> IconAnchorType.TOP_RIGHT
        IconAnchor.BOTTOM_LEFT -> IconAnchorType.BOTTOM_LEFT
        IconAnchor.BOTTOM_RIGHT -> IconAnchorType.BOTTOM_RIGHT
        else -> {
            throw RuntimeException("Unsupported IconAnchor: $iconAnchor")
        }
    }
    /**
     * This is the inverse of toIconTextFit over the same four cases; for example, IconTextFit.BOTH
     * returns IconTextFitType.BOTH.
     */
    fun fromIconTextFit(iconTextFit: IconTextFit): IconTextFitType = when (iconTextFit) {
        IconTextFit.NONE -> IconTextFitType.NONE
        IconTextFit.WIDTH -> IconTextFitType.WIDTH
        IconTextFit.HEIGHT -> IconTextFitType.HEIGHT
        IconTextFit.BOTH -> IconTextFitType.BOTH
        else -> {
            throw RuntimeException("Unsupported IconTextFit: $iconTextFit")
        }
    }
    /**
     * This is the inverse of toTextAnchor. The else branch throws an unchecked RuntimeException,
     * so an unmatched anchor ends the caller's work unless something catches it.
     */
    fun fromTextAnchor(textAnchor: TextAnchor): TextAnchorType = when (textAnchor) {
        TextAnchor.CENTER -> TextAnchorType.CENTER
        TextAnchor.LEFT -> TextAnchorType.LEFT
        TextAnchor.RIGHT -> TextAnchorType.RIGHT
        TextAnchor.TOP -> TextAnchorType.TOP
        TextAnchor.BOTTOM -> TextAnchorType.BOTTOM
        TextAnchor.TOP_LEFT -> TextAnchorType.TOP_LEFT
        TextAnchor.TOP_RIGHT -> TextAnchorType.TOP_RIGHT
        TextAnchor.BOTTOM_LEFT -> TextAnchorType.BOTTOM_LEFT
        TextAnchor.BOTTOM_RIGHT -> TextAnchorType.BOTTOM_RIGHT
        else -> {
            throw RuntimeException("Unsupported TextAnchor: $textAnchor")
        }
    }
    /**
     * This is the inverse of toTextJustify; for example, TextJustify.CENTER returns
     * TextJustifyType.CENTER.
     */
    fun fromTextJustify(textJustify: TextJustify): TextJustifyType = when (textJustify) {
        TextJustify.AUTO -> TextJustifyType.AUTO
        TextJustify.LEFT -> TextJustifyType.LEFT
        TextJustify.CENTER -> TextJustifyType.CENTER
        TextJustify.RIGHT -> TextJustifyType.RIGHT
        else -> {
            throw RuntimeException("Unsupported TextJustify: $textJustify")
        }
    }
    /**
     * This is the inverse of toTextTransform over the three cases; for example,
     * TextTransform.LOWERCASE returns TextTransformType.LOWERCASE.
     */
    fun fromTextTransform(textTransform: TextTransform): TextTransformType =
        when (textTransform) {
            TextTransform.NONE -> TextTransformType.NONE
            TextTransform.UPPERCASE -> TextTransformType.UPPERCASE
            TextTransform.LOWERCASE -> TextTransformType.LOWERCASE
            else -> {
                throw RuntimeException("Unsupported TextTransform: $textTransform")
            }
        }
}
