/*
 * Small top-level helpers for a camera module: they map stage codes to names, build log and
 * diagnostic text, combine hash values, assemble surface configurations and wrap callbacks or
 * records into other objects. They keep no state of their own and work only through their
 * arguments and the static helpers they call. The StringBuilder helpers change the builder they
 * are given. The ConfigBuilder helpers store or fill the current builder and return a fresh one
 * for the next entry.
 */
package app.camera

import android.util.Log
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.compose.runtime.Composer
import app.callbacks.RtspResponse
import app.codec.bridge.CameraHelper
import app.runner.ConfigBuilder
import app.runner.StreamUseCaseHolder
import app.sdk.TextMessage
import app.tasks.ConfigCallback
import app.tasks.ConfigSource
import channels.AwaitableHandle
import errors.ExhaustiveError
import formatting.LongFormatter
import holders.Handler2
import observables.ObservableFactory
import observables.ObservableTask
import reporting.ErrorLogger
import surfaces.ReleasableSurface
import java.util.Locale

/**
 * Codes 1 through 6 map to fixed names; any other code yields the four-letter text "null", not a
 * null reference, so callers never get null back.
 */
fun stageName(stage: Int): String {
    val stageHeader = when (stage) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
    return stageHeader
}

fun sendText(text: String, client: AwaitableHandle) {
    client.send(TextMessage(text))
}

fun failureFor(key: String): ExhaustiveError {
    // The key is reported before the error is built, and the error is returned rather than thrown,
    // so the caller decides whether to throw it.
    ErrorLogger.report(key)
    return ExhaustiveError(2)
}

fun rememberNewHolder(composer: Composer): Handler2 {
    // A new holder is made on every call and stored as the composer's remembered value; that same
    // instance is returned.
    val holder = Handler2()
    composer.updateRememberedValue(holder)
    return holder
}

fun wrapTask(source: ConfigSource, sink: ConfigCallback, itemCount: Int): ObservableTask {
    return ObservableFactory.create(RtspResponse(itemCount, 2, source, sink))
}

fun scaleOffset(
    seedValue: Float,
    value: Float,
    interpolatedFraction: Float,
    zoomScale: Float
): Float {
    // For seed 10, value 4, fraction 0.5 and zoomScale 1 the result is (10 - 4) * 0.5 + 1 = 4.
    return (seedValue - value) * interpolatedFraction + zoomScale
}

fun logInt(value: Int, label: String, tag: String) {
    // The label comes before the number, so label "count=" and value 3 log "count=3".
    Log.d(tag, StringBuilder(label).append(value).toString())
}

fun addEntry(
    remainingEntries: ArrayList<ConfigBuilder>,
    builder: ConfigBuilder
): ConfigBuilder {
    // The filled builder stays in the list and a new empty one is returned, so the caller must
    // switch to the returned builder.
    remainingEntries.add(builder)
    return ConfigBuilder()
}

fun hashCombineFloat(seed: Int, value: Float, magic: Int): Int {
    // A Float's hash comes from its bit pattern, so 0.0f and -0.0f give different results; the Int
    // arithmetic wraps on overflow.
    return value.hashCode().plus(seed).times(magic)
}

fun newClassCast(value: Any): ClassCastException {
    // The exception is only created, with no message, and returned without being thrown.
    return ClassCastException()
}

fun toLowerLocale(
    target: Locale,
    label: String,
    text: String,
    locale: Locale,
    resultLabel: String
): String {
    // Lowercasing follows the rules of locale, so the same text can give different results in
    // different locales.
    return text.lowercase(locale)
}

fun appendIntString(
    value: Int,
    label: String,
    builder: StringBuilder
): String {
    // The builder is changed in place; the returned string holds its earlier contents followed by
    // value and label.
    return builder.append(value)
        .append(label)
        .toString()
}

fun concatThreeStrings(a: String, b: String, c: String): String {
    return StringBuilder(a)
        .append(b)
        .append(c)
        .toString()
}

fun addConfigAndEntry(
    config: SurfaceConfig.ConfigType,
    configSize: SurfaceConfig.ConfigSize,
    builder: ConfigBuilder,
    entries: ArrayList<ConfigBuilder>,
    entry: ConfigBuilder
): ConfigBuilder {
    // The surface configuration always uses the default stream use case, and the entry is added to
    // the list after the builder is updated.
    builder.add(CameraHelper.createSurfaceConfig(config, configSize, StreamUseCaseHolder.DEFAULT_USE_CASE))
    entries.add(entry)
    return ConfigBuilder()
}

fun addConfigs(
    builder: ConfigBuilder,
    cfg: StreamUseCaseHolder,
    config: SurfaceConfig.ConfigType,
    configSize: SurfaceConfig.ConfigSize,
    streamUseCase: StreamUseCase
) {
    // cfg is added before the new surface configuration, so the builder holds them in that order.
    builder.add(cfg)
    builder.add(CameraHelper.createSurfaceConfig(config, configSize, streamUseCase))
}

fun hashCombineInt(value: Int, seed: Int, magic: Int): Int {
    // An Int hashes to itself, so value 5, seed 1 and magic 31 give (5 + 1) * 31 = 186.
    return value.hashCode().plus(seed).times(magic)
}

fun concatIntStrings(value: Int, label: String, tag: String): String {
    return StringBuilder(label)
        .append(value)
        .append(tag)
        .toString()
}

fun buildIntStrings(value: Int, label: String, tag: String): StringBuilder {
    // Returns the builder instead of a string, so the caller can keep appending.
    return StringBuilder(label).append(value).append(tag)
}

fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
    return builder.append(value)
        .append(suffix)
        .toString()
}

fun hashCombineBoolean(seed: Int, magic: Int, value: Boolean): Int {
    // A Boolean hashes to 1231 for true and 1237 for false, so with seed 0 and magic 1 the result
    // is one of those two numbers.
    return value.hashCode().plus(seed).times(magic)
}

fun appendTwoStrings(
    label: String,
    qualifier: String,
    builder: StringBuilder
): String {
    return builder.append(label)
        .append(qualifier)
        .toString()
}

fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
    return builder.append(value)
        .append(suffix)
        .toString()
}

fun appendListChar(builder: StringBuilder, list: List<*>, suffix: Char): String {
    // The list and map variants rely on the collection's own toString for the text.
    return builder.append(list)
        .append(suffix)
        .toString()
}

fun appendMapChar(builder: StringBuilder, map: Map<*, *>, suffix: Char): String {
    return builder.append(map)
        .append(suffix)
        .toString()
}

fun appendBooleanChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
    return builder.append(value)
        .append(suffix)
        .toString()
}

fun appendLong(value: Long, suffix: String, builder: StringBuilder) {
    // The cast to Any? selects the append overload that takes an object, and a null result is
    // written as the text "null". Nothing is returned, so only the passed builder shows the
    // change.
    builder.append(LongFormatter.format(value) as Any?)
        .append(suffix)
}

fun resetWithLong(holder: ReleasableSurface, value: Long) {
    // The controller is reset before the new value is applied.
    holder.controller().reset()
    holder.update(value)
}

fun addTwoConfigs(
    config: SurfaceConfig.ConfigType,
    configSize: SurfaceConfig.ConfigSize,
    builder: ConfigBuilder,
    secondConfig: SurfaceConfig.ConfigType,
    secondConfigSize: SurfaceConfig.ConfigSize
) {
    val useCase = StreamUseCaseHolder.DEFAULT_USE_CASE
    // Both configurations share the default use case and are added in argument order.
    builder.add(CameraHelper.createSurfaceConfig(config, configSize, useCase))
    builder.add(CameraHelper.createSurfaceConfig(secondConfig, secondConfigSize, useCase))
}
