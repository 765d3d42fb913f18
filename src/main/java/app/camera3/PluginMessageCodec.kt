/*
 * Encodes and decodes the custom values of several platform channels in one codec, choosing the
 * type table by the integer given at construction. On write, a matching value goes out as a
 * one-byte tag followed by a payload that is passed back through writeValue: enums as their raw
 * number widened to Long, records as a list of their fields in a fixed order. On read, the tag
 * picks the type and the payload is read with readValue before the object is rebuilt, so fields
 * that are themselves custom types are decoded first. Both ends must use the same codecId and tag
 * table, and unmatched values fall through to the superclass.
 */
package app.camera3

import app.config.ConsentFlag
import app.config.ConsentSettings
import app.dispatch4.DispatchRequest
import io.flutter.plugins.camerax.AspectRatio
import io.flutter.plugins.camerax.AspectRatioStrategyFallbackRule
import io.flutter.plugins.camerax.CameraStateErrorCode
import io.flutter.plugins.camerax.CameraStateType
import io.flutter.plugins.camerax.CameraXFlashMode
import io.flutter.plugins.camerax.InfoSupportedHardwareLevel
import io.flutter.plugins.camerax.LensFacing
import io.flutter.plugins.camerax.LiveDataSupportedType
import io.flutter.plugins.camerax.MeteringMode
import io.flutter.plugins.camerax.ResolutionStrategyFallbackRule
import io.flutter.plugins.camerax.VideoQuality
import io.flutter.plugins.imagepicker.CacheRetrievalType
import io.flutter.plugins.imagepicker.ImageSelectionOptions
import io.flutter.plugins.imagepicker.SourceCamera
import io.flutter.plugins.imagepicker.SourceType
import io.flutter.plugins.inapppurchase.PlatformBillingChoiceMode
import io.flutter.plugins.inapppurchase.PlatformBillingClientFeature
import io.flutter.plugins.inapppurchase.PlatformBillingResponse
import io.flutter.plugins.inapppurchase.PlatformBillingResult
import io.flutter.plugins.inapppurchase.PlatformInAppMessageResponse
import io.flutter.plugins.inapppurchase.PlatformProductType
import io.flutter.plugins.inapppurchase.PlatformPurchaseState
import io.flutter.plugins.inapppurchase.PlatformRecurrenceMode
import io.flutter.plugins.inapppurchase.PlatformReplacementMode
import io.flutter.plugins.sharedpreferences.StringListLookupResultType
import io.flutter.plugins.videoplayer.PlatformPlaybackState
import io.flutter.plugins.videoplayer.PlatformVideoFormat
import io.flutter.plugins.webviewflutter.ConsoleMessageLevel
import io.flutter.plugins.webviewflutter.FileChooserMode
import io.flutter.plugins.webviewflutter.MixedContentMode
import io.flutter.plugins.webviewflutter.OverScrollMode
import io.flutter.plugins.webviewflutter.SslErrorType
import io.flutter.plugins.webviewflutter.WindowInsetsType
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Message codec shared by several plugins; [codecId] selects which plugin's custom types are handled. */
open class PluginMessageCodec(val codecId: Int) : Xe.x_2() {

    /**
     * Tags are unique within one codecId but reused across them (129 appears in ids 0 through 8
     * with different meanings), so a tag only makes sense together with codecId. Payloads are
     * written by calling writeValue again, so a custom value nested inside a field list gets its
     * own tag and is handled by this same method.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // codecId is a val, so every call on one instance takes the same branch.
        when (codecId) {
            // The branch order here does not follow tag order; what matters is that each type's
            // tag matches the reader, for example CameraStateErrorCode is written and read as 139.
            0 -> when (value) {
                is AspectRatio -> { stream.write(130); writeValue(stream, value.raw.toLong()) }
                is CameraStateType -> { stream.write(131); writeValue(stream, value.raw.toLong()) }
                is CameraStateErrorCode -> { stream.write(139); writeValue(stream, value.raw.toLong()) }
                is InfoSupportedHardwareLevel -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
                is LensFacing -> { stream.write(135); writeValue(stream, value.raw.toLong()) }
                is CameraXFlashMode -> { stream.write(136); writeValue(stream, value.raw.toLong()) }
                is VideoQuality -> { stream.write(133); writeValue(stream, value.raw.toLong()) }
                is LiveDataSupportedType -> { stream.write(132); writeValue(stream, value.raw.toLong()) }
                is MeteringMode -> { stream.write(134); writeValue(stream, value.raw.toLong()) }
                is ResolutionStrategyFallbackRule -> { stream.write(137); writeValue(stream, value.raw.toLong()) }
                is AspectRatioStrategyFallbackRule -> { stream.write(138); writeValue(stream, value.raw.toLong()) }
                else -> super.writeValue(stream, value)
            }
            // The request goes out as a two-element list, [name, arguments]; custom values inside
            // the arguments map are tagged through the recursive call.
            1 -> when (value) {
                is DispatchRequest -> { stream.write(129); writeValue(stream, listOf(value.name, value.arguments)) }
                else -> super.writeValue(stream, value)
            }
            // Records here may embed other records of this set: tag 134 writes a one-element list
            // whose element is itself emitted with tag 133, and tag 138 can carry a value that was
            // tagged 137.
            2 -> when (value) {
                is SourceCamera -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
                is SourceType -> { stream.write(130); writeValue(stream, value.raw.toLong()) }
                is CacheRetrievalType -> { stream.write(131); writeValue(stream, value.raw.toLong()) }
                is hf.e_2 -> { stream.write(132); writeValue(stream, listOf(value.a, value.b, value.c)) }
                is ImageSelectionOptions -> { stream.write(133); writeValue(stream, listOf(value.a, value.b, value.c)) }
                is hf.u_2 -> { stream.write(134); writeValue(stream, listOf(value.a)) }
                is hf.y_2 -> { stream.write(135); writeValue(stream, listOf(value.a)) }
                is hf.w_2 -> { stream.write(136); writeValue(stream, listOf(value.a, value.b)) }
                is hf.a_2 -> { stream.write(137); writeValue(stream, listOf(value.a, value.b)) }
                is hf.b_2 -> { stream.write(138); writeValue(stream, listOf(value.a, value.b, value.c)) }
                else -> super.writeValue(stream, value)
            }
            // in_app_purchase's types that its handler sends and takes: app/camera3/BillingMessageCodec
            3 -> when (value) {
                is PlatformInAppMessageResponse -> { stream.write(130); writeValue(stream, value.raw.toLong()) }
                is if_.m_2 -> { stream.write(143); writeValue(stream, listOf(value.a, value.b)) }
                is if_.u_2 -> { stream.write(144); writeValue(stream, listOf(value.a, value.b)) }
                is if_.p_2 -> { stream.write(145); writeValue(stream, listOf(value.a, value.b)) }
                else -> super.writeValue(stream, value)
            }
            // The value written with tag 131 carries a StringListLookupResultType as its second
            // field, which is tagged 129 inside the list.
            4 -> when (value) {
                is StringListLookupResultType -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
                is kf.h_2 -> { stream.write(130); writeValue(stream, listOf(value.a, value.b)) }
                is app.prefs.O_2 -> { stream.write(131); writeValue(stream, listOf(value.a, value.b)) }
                else -> super.writeValue(stream, value)
            }
            // No custom types are registered for id 5, so every value is handed straight to the
            // superclass; the reader has no branch for 5 and also falls through.
            5 -> super.writeValue(stream, value)
            // ConsentSettings is written as [adsConsent, analyticsConsent, extras] and ConsentFlag
            // as a one-element list, and the reader depends on that exact order.
            6 -> when (value) {
                is ConsentSettings -> { stream.write(129); writeValue(stream, listOf(value.adsConsent, value.analyticsConsent, value.extras)) }
                is ConsentFlag -> { stream.write(130); writeValue(stream, listOf(value.enabled)) }
                else -> super.writeValue(stream, value)
            }
            // This is the largest table: tag 140 writes eight fields, and tags 141 and 143 write
            // nine each. The reader unpacks by index, so adding, removing or reordering a field on
            // one side breaks decoding.
            7 -> when (value) {
                is PlatformVideoFormat -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
                is PlatformPlaybackState -> { stream.write(130); writeValue(stream, value.raw.toLong()) }
                is mf.k_2 -> { stream.write(131); writeValue(stream, listOf(value.a, value.b, value.c, value.d)) }
                is mf.v_2 -> { stream.write(132); writeValue(stream, listOf(value.a)) }
                is mf.l_2 -> { stream.write(133); writeValue(stream, listOf(value.a)) }
                is mf.d_2 -> { stream.write(134); writeValue(stream, listOf(value.a)) }
                is mf.G_2 -> { stream.write(135); writeValue(stream, listOf(value.a)) }
                is mf.t_2 -> { stream.write(136); writeValue(stream, listOf(value.a)) }
                is mf.f_2 -> { stream.write(137); writeValue(stream, listOf(value.a, value.b, value.c, value.d, value.e)) }
                is mf.x_2 -> { stream.write(138); writeValue(stream, listOf(value.a, value.b)) }
                is mf.u_2 -> { stream.write(139); writeValue(stream, listOf(value.a, value.b)) }
                is mf.e_2 -> { stream.write(140); writeValue(stream, listOf(value.a, value.b, value.c, value.d, value.e, value.f, value.g, value.h)) }
                is mf.g_2 -> { stream.write(141); writeValue(stream, listOf(value.a, value.b, value.c, value.d, value.e, value.f, value.g, value.h, value.i)) }
                is mf.o -> { stream.write(142); writeValue(stream, listOf(value.a)) }
                is mf.i_2 -> { stream.write(143); writeValue(stream, listOf(value.a, value.b, value.c, value.d, value.e, value.f, value.g, value.h, value.i)) }
                is mf.p_2 -> { stream.write(144); writeValue(stream, listOf(value.a)) }
                else -> super.writeValue(stream, value)
            }
            else -> when (value) {
                is FileChooserMode -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
                is ConsoleMessageLevel -> { stream.write(130); writeValue(stream, value.raw.toLong()) }
                is OverScrollMode -> { stream.write(131); writeValue(stream, value.raw.toLong()) }
                is SslErrorType -> { stream.write(132); writeValue(stream, value.raw.toLong()) }
                is MixedContentMode -> { stream.write(133); writeValue(stream, value.raw.toLong()) }
                is WindowInsetsType -> { stream.write(134); writeValue(stream, value.raw.toLong()) }
                else -> super.writeValue(stream, value)
            }
        }
    }

    /**
     * This method is the reverse of writeValue. Each branch first calls readValue for the payload,
     * so nested tagged values are already decoded by the time the outer object is built. A tag
     * with no branch in the selected table is passed to the superclass.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (codecId) {
            0 -> when (type) {
                // An enum payload is read as a nullable Long and matched on raw after toInt, which
                // keeps only the low 32 bits, so 4294967297 compares as 1. A null payload or a
                // number with no matching entry yields null instead of throwing.
                129.toByte() -> (readValue(buffer) as Long?)?.let { bit -> InfoSupportedHardwareLevel.values().find { it.raw == bit.toInt() } }
                130.toByte() -> (readValue(buffer) as Long?)?.let { bit -> AspectRatio.values().find { it.raw == bit.toInt() } }
                131.toByte() -> (readValue(buffer) as Long?)?.let { bit -> CameraStateType.values().find { it.raw == bit.toInt() } }
                132.toByte() -> (readValue(buffer) as Long?)?.let { bit -> LiveDataSupportedType.values().find { it.raw == bit.toInt() } }
                133.toByte() -> (readValue(buffer) as Long?)?.let { bit -> VideoQuality.values().find { it.raw == bit.toInt() } }
                134.toByte() -> (readValue(buffer) as Long?)?.let { bit -> MeteringMode.values().find { it.raw == bit.toInt() } }
                135.toByte() -> (readValue(buffer) as Long?)?.let { bit -> LensFacing.values().find { it.raw == bit.toInt() } }
                136.toByte() -> (readValue(buffer) as Long?)?.let { bit -> CameraXFlashMode.values().find { it.raw == bit.toInt() } }
                137.toByte() -> (readValue(buffer) as Long?)?.let { bit -> ResolutionStrategyFallbackRule.values().find { it.raw == bit.toInt() } }
                138.toByte() -> (readValue(buffer) as Long?)?.let { bit -> AspectRatioStrategyFallbackRule.values().find { it.raw == bit.toInt() } }
                139.toByte() -> (readValue(buffer) as Long?)?.let { bit -> CameraStateErrorCode.values().find { it.raw == bit.toInt() } }
                else -> super.readValueOfType(type, buffer)
            }
            // Only tag 129 is defined for id 1.
            1 -> when (type) {
                // name must be a non-null String or the cast throws, while arguments may be null;
                // the map cast is unchecked, so its key and value types are not verified here.
                129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { DispatchRequest(name = it[0] as String, arguments = it[1] as Map<String, Any?>?) }
                else -> super.readValueOfType(type, buffer)
            }
            // As in the writer, enums take tags 129–131 and records take 132–138.
            2 -> when (type) {
                129.toByte() -> (readValue(buffer) as Long?)?.let { bit -> SourceCamera.values().find { it.raw == bit.toInt() } }
                130.toByte() -> (readValue(buffer) as Long?)?.let { bit -> SourceType.values().find { it.raw == bit.toInt() } }
                131.toByte() -> (readValue(buffer) as Long?)?.let { bit -> CacheRetrievalType.values().find { it.raw == bit.toInt() } }
                // The list is read as [Boolean, Boolean, Long?], but the Long is passed as the
                // first constructor argument and the two Booleans follow it.
                132.toByte() -> (readValue(buffer) as? List<Any?>)?.let { val first = it[0] as Boolean; val second = it[1] as Boolean; hf.e_2(it[2] as Long?, first, second) }
                // Expects two nullable Doubles and then a non-null Long; a null third element
                // makes the cast throw.
                133.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ImageSelectionOptions(it[0] as Double?, it[1] as Double?, it[2] as Long) }
                // The element is already an ImageSelectionOptions because readValue decoded its
                // own tag 133 first.
                134.toByte() -> (readValue(buffer) as? List<Any?>)?.let { hf.u_2(it[0] as ImageSelectionOptions) }
                135.toByte() -> (readValue(buffer) as? List<Any?>)?.let { hf.y_2(it[0] as Long?) }
                // The SourceType and optional SourceCamera arrive pre-decoded from their tags 130
                // and 129; a missing SourceType fails the non-null cast.
                136.toByte() -> (readValue(buffer) as? List<Any?>)?.let { hf.w_2(it[0] as SourceType, it[1] as SourceCamera?) }
                137.toByte() -> (readValue(buffer) as? List<Any?>)?.let { hf.a_2(it[0] as String, it[1] as String?) }
                // The third element is cast to List<String> without checking its elements, so a
                // wrongly typed entry only fails later, when it is used.
                138.toByte() -> (readValue(buffer) as? List<Any?>)?.let { hf.b_2(it[0] as CacheRetrievalType, it[1] as hf.a_2?, it[2] as List<String>) }
                else -> super.readValueOfType(type, buffer)
            }
            // Tag 130 is the only enum in this table; the record tags start at 143.
            3 -> when (type) {
                130.toByte() -> (readValue(buffer) as Long?)?.let { bit -> PlatformInAppMessageResponse.values().find { it.raw == bit.toInt() } }
                143.toByte() -> (readValue(buffer) as? List<Any?>)?.let { if_.m_2(it[0] as PlatformBillingResult, it[1] as String) }
                // The first field is decoded through tag 130 above and must not be null, while the
                // second may be null.
                144.toByte() -> (readValue(buffer) as? List<Any?>)?.let { if_.u_2(it[0] as PlatformInAppMessageResponse, it[1] as String?) }
                145.toByte() -> (readValue(buffer) as? List<Any?>)?.let { if_.p_2(it[0] as PlatformBillingResult, it[1] as String) }
                else -> super.readValueOfType(type, buffer)
            }
            // Tags 129–131 match the writer's id-4 branch one to one.
            4 -> when (type) {
                129.toByte() -> (readValue(buffer) as Long?)?.let { bit -> StringListLookupResultType.values().find { it.raw == bit.toInt() } }
                // A nullable String followed by a non-null Boolean.
                130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { kf.h_2(it[0] as String?, it[1] as Boolean) }
                // The second field must decode to a non-null StringListLookupResultType through
                // tag 129 in the same table.
                131.toByte() -> (readValue(buffer) as? List<Any?>)?.let { app.prefs.O_2(it[0] as String?, it[1] as StringListLookupResultType) }
                else -> super.readValueOfType(type, buffer)
            }
            6 -> when (type) {
                // Both consent Booleans must be present, and extras is an unchecked Map<String,
                // String> cast whose entries are not verified here.
                129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ConsentSettings(adsConsent = it[0] as Boolean, analyticsConsent = it[1] as Boolean, extras = it[2] as Map<String, String>) }
                // Decodes the one-element list written for a ConsentFlag, where a null enabled
                // value makes the cast throw.
                130.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ConsentFlag(enabled = it[0] as Boolean) }
                else -> super.readValueOfType(type, buffer)
            }
            // Id 7's table lives in readVideoValue, whose tags 129–144 pair with the writer's id-7
            // branch.
            7 -> readVideoValue(type, buffer)
            // Pairs with the writer's last branch. Tags 129–134 map to the six enums in the order
            // they are written there.
            8 -> when (type) {
                129.toByte() -> (readValue(buffer) as Long?)?.let { bit -> FileChooserMode.values().find { it.raw == bit.toInt() } }
                130.toByte() -> (readValue(buffer) as Long?)?.let { bit -> ConsoleMessageLevel.values().find { it.raw == bit.toInt() } }
                131.toByte() -> (readValue(buffer) as Long?)?.let { bit -> OverScrollMode.values().find { it.raw == bit.toInt() } }
                132.toByte() -> (readValue(buffer) as Long?)?.let { bit -> SslErrorType.values().find { it.raw == bit.toInt() } }
                133.toByte() -> (readValue(buffer) as Long?)?.let { bit -> MixedContentMode.values().find { it.raw == bit.toInt() } }
                134.toByte() -> (readValue(buffer) as Long?)?.let { bit -> WindowInsetsType.values().find { it.raw == bit.toInt() } }
                else -> super.readValueOfType(type, buffer)
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Decodes id 7's tags. Tags 129 and 130 are enums, and the rest are records that may embed
     * them: tag 132 holds a PlatformPlaybackState, and tag 137 holds an optional
     * PlatformVideoFormat.
     */
    private fun readVideoValue(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            129.toByte() -> (readValue(buffer) as Long?)?.let { bit -> PlatformVideoFormat.values().find { it.raw == bit.toInt() } }
            130.toByte() -> (readValue(buffer) as Long?)?.let { bit -> PlatformPlaybackState.values().find { it.raw == bit.toInt() } }
            // Four non-null Longs, so any null element throws.
            131.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.k_2(it[0] as Long, it[1] as Long, it[2] as Long, it[3] as Long) }
            132.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.v_2(it[0] as PlatformPlaybackState) }
            133.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.l_2(it[0] as Boolean) }
            134.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.d_2(it[0] as String?) }
            135.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.G_2(it[0] as String?) }
            136.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.t_2(it[0] as Long) }
            // The header map is an unchecked Map<String, String> cast, and the format may be null,
            // for which the writer's tag 129 would not have been emitted.
            137.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.f_2(it[0] as String, it[1] as PlatformVideoFormat?, it[2] as Map<String, String>, it[3] as String?, it[4] as Long?) }
            138.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.x_2(it[0] as Long, it[1] as Long) }
            139.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.u_2(it[0] as Long, it[1] as Long) }
            // Eight fields: three required Strings and a Boolean, then three nullable Longs and a
            // nullable String.
            140.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.e_2(it[0] as String, it[1] as String, it[2] as String, it[3] as Boolean, it[4] as Long?, it[5] as Long?, it[6] as Long?, it[7] as String?) }
            // Nine fields. Two required Longs come first and a required Boolean sits at index 4,
            // so shifting any element changes which cast can fail.
            141.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.g_2(it[0] as Long, it[1] as Long, it[2] as String?, it[3] as String?, it[4] as Boolean, it[5] as Long?, it[6] as Long?, it[7] as Long?, it[8] as String?) }
            // The single field is a nullable list whose elements are not type-checked, so they
            // stay as whatever readValue produced for them.
            142.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.o(it[0] as List<Any?>?) }
            // Like tag 141 but with the Boolean at index 3 and a nullable Double at index 7.
            143.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.i_2(it[0] as Long, it[1] as Long, it[2] as String?, it[3] as Boolean, it[4] as Long?, it[5] as Long?, it[6] as Long?, it[7] as Double?, it[8] as String?) }
            // Same shape as tag 142: one nullable, unchecked list.
            144.toByte() -> (readValue(buffer) as? List<Any?>)?.let { mf.p_2(it[0] as List<Any?>?) }
            else -> super.readValueOfType(type, buffer)
        }
    }
}
