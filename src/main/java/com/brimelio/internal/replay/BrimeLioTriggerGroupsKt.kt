/*
 * Turns a session-recording settings map into trigger-group config objects. The normalizer runs on
 * its own and swaps null sample rates for 0.0, returning the input unchanged when nothing needs
 * it. The parser accepts only version 2 and keeps each group that has a non-blank id. It builds
 * each group's conditions through helpers for events, urls, flag and property filters. Malformed
 * entries are dropped silently, except that missing ids and bad url patterns are reported through
 * the caller's log function.
 */
@file:JvmName("BrimeLioTriggerGroupsKt")

package com.brimelio.internal.replay

import unnamed.ScreenPattern

/**
 * Replaces a null `sampleRate` on any trigger group with `0.0`.
 */
fun normalizeTriggerGroupNullSampleRates(sessionRecording: Map<String, Any?>): Map<String, Any?> {
    // A missing, non-list or empty triggerGroups value returns the input as is.
    val groups = sessionRecording["triggerGroups"] as? List<*>
    if (groups.isNullOrEmpty()) return sessionRecording
    // Scanning first lets the usual case return the original map without building a copy.
    val hasNullSampleRate = groups.any { group ->
        (group as? Map<*, *>)?.let { it.containsKey("sampleRate") && it["sampleRate"] == null } == true
    }
    if (!hasNullSampleRate) return sessionRecording
    val normalizedGroups = groups.map { group ->
        if (group is Map<*, *> && group.containsKey("sampleRate") && group["sampleRate"] == null) {
            // Adding the pair gives a new map that keeps the group's other keys. Entries that
            // aren't maps pass through untouched.
            group + ("sampleRate" to 0.0)
        } else {
            group
        }
    }
    return sessionRecording + ("triggerGroups" to normalizedGroups)
}

fun parseTriggerGroupsConfig(
    sessionRecording: Map<String, Any?>,
    log: (String) -> Unit = {},
): BrimeLioTriggerGroupsConfig? {
    // A missing or non-numeric version counts as 1. Because of toInt, 2.7 also counts as 2.
    val version = (sessionRecording["version"] as? Number)?.toInt() ?: 1
    if (version != 2) return null
    val groups = sessionRecording["triggerGroups"] as? List<*> ?: return null
    // An empty list gives null, but a list whose entries all fail gives an empty config after a
    // log line.
    if (groups.isEmpty()) return null

    val parsed = groups.mapNotNull { group ->
        val json = group as? Map<*, *>
        val id = json?.get("id") as? String
        // Whitespace-only ids are rejected too, because the check is isBlank.
        if (json == null || id == null || id.isBlank()) {
            log("Session recording trigger group without an id was ignored.")
            return@mapNotNull null
        }

        BrimeLioTriggerGroup(
            id,
            json["name"] as? String ?: "",
            parseTriggerGroupSampleRate(json, json["sampleRate"]),
            (json["minDurationMs"] as? Number)?.toLong(),
            parseTriggerConditions(id, json["conditions"], log),
        )
    }

    if (parsed.isEmpty()) {
        log("Session recording has no usable trigger group. The v1 recording conditions stay ignored and nothing records.")
    }
    return BrimeLioTriggerGroupsConfig(parsed)
}

// null → the group has no sample rate of its own. A blank string, or a sampleRate key that is
// present with a null value, counts as 0; a string that isn't a number (or is NaN) gives null.
private fun parseTriggerGroupSampleRate(group: Map<*, *>, value: Any?): Double? {
    when (value) {
        is Number -> return value.toDouble()
        is String -> {
            val trimmed = value.trim()
            if (trimmed.isEmpty()) return 0.0
            // For example, " 0.25 " trims to "0.25" and gives 0.25.
            return trimmed.toDoubleOrNull()?.takeIf { !it.isNaN() }
        }
        null -> {
            if (group.containsKey("sampleRate")) return 0.0
            return null
        }
        else -> return null
    }
}

private fun parseTriggerConditions(
    groupId: String,
    value: Any?,
    log: (String) -> Unit,
): BrimeLioTriggerConditions {
    val json = value as? Map<*, *>
    // An empty flag string still parses to a BrimeLioTriggerFlag but sets hasFlag false. A map
    // without a "flag" key sets hasFlag true but parses to null.
    val flag = json?.get("flag")
    return BrimeLioTriggerConditions(
        // Only an explicit "any" switches to OR — anything else stays strict AND.
        matchType = if (json?.get("matchType") == "any") BrimeLioTriggerMatchType.ANY else BrimeLioTriggerMatchType.ALL,
        events = parseTriggerEvents(json?.get("events")),
        urls = parseTriggerUrls(groupId, json?.get("urls"), log),
        flag = parseTriggerFlag(flag),
        propertyFilters = parseTriggerPropertyFilters(json?.get("properties")),
        hasEvents = (json?.get("events") as? List<*>).orEmpty().isNotEmpty(),
        hasUrls = (json?.get("urls") as? List<*>).orEmpty().isNotEmpty(),
        hasFlag = (flag is String && flag.isNotEmpty()) || flag is Map<*, *>,
    )
}

private fun parseTriggerEvents(value: Any?): List<BrimeLioTriggerEvent> {
    return (value as? List<*> ?: emptyList<Any>()).mapNotNull { entry ->
        val json = entry as? Map<*, *>
        // Events without a string name are dropped. Each kept event reads its filters from its own
        // "properties".
        val name = json?.get("name") as? String ?: return@mapNotNull null
        BrimeLioTriggerEvent(name, parseTriggerPropertyFilters(json["properties"]))
    }
}

private fun parseTriggerFlag(value: Any?): BrimeLioTriggerFlag? {
    if (value is String) {
        return BrimeLioTriggerFlag(value, null)
    }
    if (value !is Map<*, *>) {
        return null
    }
    val key = value["flag"] as? String ?: return null
    // The variant is kept untyped, so it may be a string, a boolean or null.
    return BrimeLioTriggerFlag(key, value["variant"])
}

fun parseTriggerPropertyFilters(value: Any?): List<BrimeLioTriggerPropertyFilter> {
    return (value as? List<*> ?: emptyList<Any>()).mapNotNull { entry ->
        val json = entry as? Map<*, *>
        // Entries without a string key are dropped. A non-string type or operator becomes null,
        // while value keeps any type.
        val key = json?.get("key") as? String ?: return@mapNotNull null
        BrimeLioTriggerPropertyFilter(key, json["type"] as? String, json["operator"] as? String, json["value"])
    }
}

private fun parseTriggerUrls(
    groupId: String,
    value: Any?,
    log: (String) -> Unit,
): List<ScreenPattern> {
    return (value as? List<*> ?: emptyList<Any>()).mapNotNull { entry ->
        val json = entry as? Map<*, *>
        val url = json?.get("url") as? String ?: return@mapNotNull null
        // Only entries whose matching is exactly "regex" are kept. Any other or missing value
        // drops the url without a log line.
        if (json["matching"] != "regex") {
            return@mapNotNull null
        }

        // Any Throwable from the pattern constructor drops only this url and logs it with the
        // group id, so the rest of the parse goes on.
        try {
            ScreenPattern(url)
        } catch (error: Throwable) {
            log("trigger group \"$groupId\": invalid screen pattern \"$url\": ${error.message}")
            null
        }
    }
}
