package com.brimelio.internal.replay

import unnamed.ScreenPattern

/**
 * The session recording's trigger groups (version 2 of its remote config), as
 * parseTriggerGroupsConfig reads them.
 */
data class BrimeLioTriggerGroupsConfig(val groups: List<BrimeLioTriggerGroup>)

/**
 * sampleRate is null when the group has none of its own; minDurationMs is null when absent.
 */
data class BrimeLioTriggerGroup(
    val id: String,
    val name: String,
    val sampleRate: Double?,
    val minDurationMs: Long?,
    val conditions: BrimeLioTriggerConditions,
)

/**
 * ALL needs every condition the group sets; ANY needs one of them.
 */
enum class BrimeLioTriggerMatchType { ALL, ANY }

data class BrimeLioTriggerConditions(
    val matchType: BrimeLioTriggerMatchType,
    val events: List<BrimeLioTriggerEvent>,
    val urls: List<ScreenPattern>,
    val flag: BrimeLioTriggerFlag?,
    val propertyFilters: List<BrimeLioTriggerPropertyFilter>,
    val hasEvents: Boolean,
    val hasUrls: Boolean,
    val hasFlag: Boolean,
)

data class BrimeLioTriggerEvent(val name: String, val propertyFilters: List<BrimeLioTriggerPropertyFilter>)

/**
 * A feature flag's key, and the variant it must have (null: any enabled value).
 */
data class BrimeLioTriggerFlag(val key: String, val variant: Any?)
