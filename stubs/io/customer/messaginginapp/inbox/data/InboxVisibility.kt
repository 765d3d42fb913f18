package io.customer.messaginginapp.inbox.data

import io.customer.messaginginapp.gist.data.model.InboxMessage
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Stand-in for the Customer.io in-app module's inbox visibility (the SDK is not served): the inbox shows
 * its messages with the templates they are drawn from, or is hidden for a reason.
 */
sealed class InboxVisibility {
    data class Visible(val messages: List<InboxMessage>, val templatesJson: String?, val branding: Branding) : InboxVisibility()
    data class Hidden(val reason: String) : InboxVisibility()
}

/** Stand-in: what the fetch of templates and branding decided (made by the tree's decideOutcome). */
sealed class InboxFetchOutcome {
    data class Visible(val templates: String, val branding: Branding) : InboxFetchOutcome()
    data class Hidden(val reason: String) : InboxFetchOutcome()
}

/**
 * Stand-in: the inbox's branding as the API serves it: the theme of its templates (`theme`), the bell
 * and the sheet (`inboxChrome`), the bell's icon (`floatingIcon.svg`) and dark-mode overrides
 * (`patterns.modes.dark.inbox`).
 */
data class Branding(val json: JsonObject) {
    val theme: Map<String, Any?>? get() = json.map("theme")
    val inboxChrome: InboxChrome? get() = json.obj("inboxChrome")?.let(::InboxChrome)
    val floatingIcon: FloatingIcon? get() = json.obj("floatingIcon")?.let(::FloatingIcon)
    val patterns: Patterns? get() = json.obj("patterns")?.let(::Patterns)

    class InboxChrome(json: JsonObject) {
        val position = json.string("position")
        val background = json.string("background")
        val dividerColor = json.string("dividerColor")
        val borderColor = json.string("borderColor")
        val cornerRadius = (json["cornerRadius"] as? JsonPrimitive)?.doubleOrNull
        val floatingIcon = json.obj("floatingIcon")?.let(::FloatingIcon)
        val unreadIndicator = json.obj("unreadIndicator")?.let(::UnreadIndicator)
    }

    class FloatingIcon(json: JsonObject) {
        val background = json.string("background")
        val color = json.string("color")
        val svg = json.string("svg")
    }

    class UnreadIndicator(json: JsonObject) {
        val background = json.string("background")
        val text = json.map("text")
        val showAlert = (json["showAlert"] as? JsonPrimitive)?.booleanOrNull
    }

    class Patterns(json: JsonObject) {
        val modes = json.obj("modes")?.let(::Modes)
    }

    class Modes(json: JsonObject) {
        val dark = json.map("dark")
    }
}

private fun JsonObject.obj(key: String) = this[key] as? JsonObject
private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
@Suppress("UNCHECKED_CAST")
private fun JsonObject.map(key: String) = obj(key)?.let { plain(it) as Map<String, Any?> }

/** A JSON value as plain Kotlin values: maps, lists, strings, numbers, booleans and nulls. */
private fun plain(element: JsonElement): Any? = when (element) {
    is JsonObject -> element.mapValues { plain(it.value) }
    is JsonArray -> element.map { plain(it) }
    is JsonNull -> null
    is JsonPrimitive -> if (element.isString) element.content else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
}
