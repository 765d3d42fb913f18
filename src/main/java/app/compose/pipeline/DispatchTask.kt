/*
 * Bundles a numeric selector with up to two captured values so that one callable class can stand
 * in for many different no-argument actions. invoke branches on selector, casts first and second
 * to the types that branch needs, does the work and returns its result, or Unit for branches that
 * only act. Selectors 3 to 19 just forward both values to a static function. The other branches
 * hold inline logic: listener removal, image decoding, codec capability matching, muxer track
 * setup, serialization name tables and a slot table search. The instance has no mutable state of
 * its own.
 */
package app.compose.pipeline

import Wc.w7_2
import android.content.Context
import android.graphics.ImageDecoder
import android.media.MediaFormat
import android.os.Build
import android.util.Size
import android.view.Window
import android.view.accessibility.AccessibilityManager
import app.compose.pipeline.B5_2
import app.compose.pipeline.W1
import app.compose.pipeline.h4_2
import io.customer.messaginginapp.gist.data.model.Message
import io.customer.messaginginapp.gist.presentation.PollingLifecycleManager
import io.customer.messaginginapp.gist.presentation.SseLifecycleManager
import io.customer.messaginginapp.state.InAppMessagingManager
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController
import io.intercom.android.sdk.blocks.ConversationRatingCard
import io.intercom.android.sdk.helpcenter.search.ArticleSearchResultRow
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.conversation.utils.audio.AudioPermissionHandlerKt
import io.intercom.android.sdk.m5.helpcenter.states.CollectionDetailsRow
import io.intercom.android.sdk.m5.helpcenter.states.CollectionRowData
import io.intercom.android.sdk.m5.helpcenter.ui.components.ArticleResultRowComponentKt
import io.intercom.android.sdk.m5.helpcenter.ui.components.ArticleRowComponentKt
import io.intercom.android.sdk.m5.helpcenter.ui.components.CollectionRowComponentKt
import io.intercom.android.sdk.m5.home.ui.HomeScreenKt
import io.intercom.android.sdk.models.CountryAreaCode
import io.intercom.android.sdk.models.PoweredBy
import io.intercom.android.sdk.survey.model.SurveyData
import io.intercom.android.sdk.survey.ui.questiontype.choice.ChoicePillKt
import io.intercom.android.sdk.survey.ui.questiontype.choice.SingleChoiceQuestionKt
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.EmojiQuestionKt
import io.intercom.android.sdk.ui.coil.PdfDecoder
import io.intercom.android.sdk.views.compose.TextAttributeCollectorKt
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import okio.BufferedSource
import okio.buffer

/**
 * Any selector outside 0 to 28 falls to the last branch. first and second are only checked when a
 * branch casts them, so a wrong pairing throws ClassCastException during invoke.
 */
class DispatchTask(val selector: kotlin.Int, val first: kotlin.Any?, val second: kotlin.Any?) : () -> kotlin.Any? {
    override fun invoke(): kotlin.Any? {
        var __lambdaResult__: kotlin.Any? = null
        if (selector == 0) {
            val holder = second as W1
            val current = first as h4_2
            // This is structural inequality: when current equals holder.a nothing is called, and
            // holder.c's c() only ever runs after the I0 call.
            if (current != holder.a) {
                Gf.u_2.I0(
                    Td.b_2(
                        26, current
                    ), holder.b
                )
                val scope = holder.c
                if (scope != null) {
                    (scope as k1.y0_2).c()
                }
            }
            __lambdaResult__ = Unit
        } else if (selector == 1) {
            val stateListener = first as i1.f0_2
            val accessibilityManager = second as AccessibilityManager
            // The state listener is always removed; the touch exploration listener in d is removed
            // only when it is set.
            accessibilityManager.removeAccessibilityStateChangeListener(stateListener)
            val listener = stateListener.d
            if (listener != null) {
                accessibilityManager.removeTouchExplorationStateChangeListener(listener)
            }
            // Below API 33 the e listener is left alone. From 33 on, a non-null e goes through
            // B.c_2.f before i1.c0_2.b.
            if (Build.VERSION.SDK_INT >= 33) {
                val l = stateListener.e
                if (l != null) {
                    i1.c0_2.b(accessibilityManager, B.c_2.f(l))
                }
            }
            __lambdaResult__ = Unit
        } else if (selector == 2) {
            val value = second as B5_2
            hg.B_2.z(
                first as hg.z_2,
                null,
                null,
                i1.y_2(value, null),
                3
            )
            // Yields true whenever hg.B_2.z returns normally.
            __lambdaResult__ = true
        } else if (selector == 3) {
            // Selectors 3 through 19 only cast both values to one static function's parameter
            // types and return its result unchanged, so a change to those signatures must be
            // mirrored in the casts here.
            __lambdaResult__ = PollingLifecycleManager.a(
                first as androidx.lifecycle.y_2,
                second as PollingLifecycleManager
            )
        } else if (selector == 4) {
            __lambdaResult__ = SseLifecycleManager.d(
                first as androidx.lifecycle.y_2,
                second as SseLifecycleManager
            )
        } else if (selector == 5) {
            __lambdaResult__ = InAppMessagingManager.a(first as (kotlin.Any?) -> Unit, second as InAppMessagingManager)
        } else if (selector == 6) {
            __lambdaResult__ = InlineInAppMessageViewController.h(
                first as InlineInAppMessageViewController,
                second as Message
            )
        } else if (selector == 7) {
            __lambdaResult__ = ConversationRatingCard.a(
                first as ConversationRatingCard,
                second as Context
            )
        } else if (selector == 8) {
            __lambdaResult__ = AudioPermissionHandlerKt.d(
                first as () -> Unit,
                second as k1.e0_2
            )
        } else if (selector == 9) {
            __lambdaResult__ = AudioPermissionHandlerKt.c(
                first as Context,
                second as k1.e0_2
            )
        } else if (selector == 10) {
            __lambdaResult__ = ArticleResultRowComponentKt.a(
                first as (kotlin.Any?) -> Unit,
                second as ArticleSearchResultRow.ArticleResultRow
            )
        } else if (selector == 11) {
            __lambdaResult__ = ArticleRowComponentKt.a(
                first as (kotlin.Any?) -> Unit,
                second as CollectionDetailsRow.ArticleRow
            )
        } else if (selector == 12) {
            __lambdaResult__ = CollectionRowComponentKt.a(
                first as (kotlin.Any?) -> Unit,
                second as CollectionRowData
            )
        } else if (selector == 13) {
            __lambdaResult__ = HomeScreenKt.d(
                first as Window,
                second as k1.e0_2
            )
        } else if (selector == 14) {
            __lambdaResult__ = HomeScreenKt.b(
                first as PoweredBy,
                second as Context
            )
        } else if (selector == 15) {
            __lambdaResult__ = ChoicePillKt.f(
                first as (kotlin.Any?) -> Unit,
                second as String
            )
        } else if (selector == 16) {
            __lambdaResult__ = SingleChoiceQuestionKt.d(
                first as (kotlin.Any?) -> Unit,
                second as k1.e0_2
            )
        } else if (selector == 17) {
            __lambdaResult__ = EmojiQuestionKt.b(
                first as (kotlin.Any?) -> Unit,
                second as SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption
            )
        } else if (selector == 18) {
            __lambdaResult__ = PdfDecoder.a(
                first as PdfDecoder,
                second as kotlin.jvm.internal.u_2
            )
        } else if (selector == 19) {
            __lambdaResult__ = TextAttributeCollectorKt.e(
                first as AttributeData,
                second as CountryAreaCode
            )
        } else if (selector == 20) {
            val owner = first as app.occlusion.N_2
            // second runs only when owner.b's get() returns exactly 0.
            if ((owner.b as u1.a_2).get() == 0) {
                (second as k1.A0_2).invoke()
            }
            __lambdaResult__ = Unit
        } else if (selector == 21) {
            val set: z0.S_2 = first as z0.J_2
            val elements = set.b
            val metadata = set.a
            // The highest word index read is size - 2, so the final metadata word is never
            // scanned, and with fewer than two words nothing is.
            val lastIndex = metadata.size - 2
            // Visits every occupied slot recorded in the metadata words, eight slots per word
            if (lastIndex >= 0) {
                for (i in 0..lastIndex) {
                    var word = metadata[i]
                    if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                        // count is 8 for every word before lastIndex and 7 for the last one. With
                        // lastIndex 2, i = 0 gives (-2).inv() = 1, which shifts to 0, so 8; i = 2
                        // gives 0.inv() = -1, which shifts to 1, so 7. Only that last word has
                        // count 7, which is what triggers the break below.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A slot is occupied when its low byte is below 128, meaning its top
                            // bit is clear; the shift by 8 below brings the next slot's byte down.
                            // Word i covers elements i * 8 to i * 8 + 7, so i = 1, j = 3 reads
                            // elements[11].
                            if ((word and 0xffL) < 128L) {
                                val element = elements[(i shl 3) + j]
                                ((second as k1.x_2) as k1.o).z(element)
                            }
                            word = word shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                }
            }
            __lambdaResult__ = Unit
        } else if (selector == 22) {
            val scaled = second as kotlin.jvm.internal.u_2
            // Starts empty; the finally block closes whatever ImageDecoder it holds by then, even
            // when decodeDrawable throws.
            val decoderRef = Ref.ObjectRef<ImageDecoder?>()
            val decoder = first as k6.v_2
            var imageSource = decoder.a_3
            val source: BufferedSource = imageSource.source()
            // When the source begins with either byte pattern in k6.p_2, it is re-read through
            // k6.o and rebuilt by k6.y_2 together with P.w_2 for the decoder's context. Otherwise
            // the original source is decoded as is.
            if (source.rangeEquals(0L, k6.p_2.b) || source.rangeEquals(0L, k6.p_2.a)) {
                val buffer = k6.o(imageSource.source()).buffer()
                val context = decoder.b.a
                imageSource = k6.y_2(
                    buffer,
                    P.w_2(context, 11),
                    null
                )
            }
            try {
                // decodeDrawable's header listener is built by k6.s_2 from decoderRef, the decoder
                // and scaled.
                __lambdaResult__ = ImageDecoder.decodeDrawable(
                    decoder.a(imageSource),
                    k6.s_2(decoderRef, decoder, scaled)
                )
            } finally {
                val imageDecoder = decoderRef.element
                if (imageDecoder != null) {
                    imageDecoder.close()
                }
                // Whichever source ended up in use, original or rebuilt, is closed after every
                // attempt.
                imageSource.close()
            }
        } else if (selector == 23) {
            val cameraInfo = second as m0.r_2
            val mime = cameraInfo.b
            first as t0.C_2
            // A null result for this mime ends the branch with the no-argument m0.q_2(), the same
            // value every empty case below returns.
            val cameraQuirks = t0.C_2.a(
                mime
            )
            __lambdaResult__ = if (cameraQuirks == null) {
                m0.q_2()
            } else {
                val characteristics = cameraInfo.c
                val dynamicRanges = characteristics.a()
                if (dynamicRanges.isEmpty()) {
                    m0.q_2()
                } else {
                    s0.e_2.a
                    s0.b_2.a
                    // Dynamic ranges for which at least one encoder supports this mime type
                    val supportedRanges = LinkedHashSet<P.F_2>()
                    // A key counts as supported when at least one nested map holds a non-empty set
                    // for the mime; a present but empty set adds nothing.
                    for (entry in (s0.b_2.g.value as Map<*, *>).entries) {
                        val key = entry.key as P.F_2
                        val value = entry.value as s0.d_2
                        val codecs = ArrayList<kotlin.Any?>()
                        for (map in value.a.values) {
                            val ranges = (map as Map<*, *>)[mime] as Set<*>?
                            if (ranges != null) {
                                codecs.addAll(ranges)
                            }
                        }
                        if (codecs.isNotEmpty()) {
                            supportedRanges.add(key)
                        }
                    }
                    // For example, camera ranges {A, B} against supported {B, C} leave {B}; an
                    // empty intersection ends with the empty result.
                    val commonRanges = dynamicRanges.intersect(supportedRanges)
                    if (commonRanges.isEmpty()) {
                        m0.q_2()
                    } else {
                        val resolutions = characteristics.K(34)
                        val supportedSizes = resolutions.toHashSet()
                        m0.f_2.e
                        val qualities = ArrayList<kotlin.Any?>(m0.f_2.m)
                        val qualityList = ArrayList<m0.f_2>()
                        for (quality in qualities) {
                            if (quality is m0.f_2) {
                                qualityList.add(quality)
                            }
                        }
                        val matches = ArrayList<Pair<m0.f_2, Size>>()
                        for (quality in qualityList) {
                            var match: Size? = null
                            // Candidates are tried in quality.d order, and the first one that is
                            // both present in resolutions and accepted by cameraQuirks.n wins; a
                            // quality without one is dropped.
                            for (candidate in quality.d) {
                                val size = candidate as Size
                                if (supportedSizes.contains(size) && cameraQuirks.n(size.width, size.height)) {
                                    match = size
                                    break
                                }
                            }
                            val pair = if (match != null) Pair(quality, match) else null
                            if (pair != null) {
                                matches.add(pair)
                            }
                        }
                        val sizesByQuality = matches.toMap()
                        if (sizesByQuality.isEmpty()) {
                            m0.q_2()
                        } else {
                            // Reached only with a non-null cameraQuirks, a common dynamic range
                            // and at least one quality with a usable size.
                            m0.q_2(commonRanges, sizesByQuality)
                        }
                    }
                }
            }
        } else if (selector == 24) {
            val context = first as Context
            // Mode 0 is Context.MODE_PRIVATE; second names the preferences file.
            __lambdaResult__ = context.getSharedPreferences((second as kotlin.String), 0)
        } else if (selector == 25) {
            __lambdaResult__ = android.support.v4.media.session.a_2.w(
                (first as Context),
                ((second as w7_2).a as kotlin.String)
            )
        } else if (selector == 26) {
            val mediaFormat = second as MediaFormat
            val muxer = (first as C5.D_2).c as Y4.e_2
            Lc.H_2.x(!muxer.a)
            try {
                val captureRate = M3.a_2.k(
                    mediaFormat,
                    "capture-rate",
                    -3.4028235E38f
                )
                val writer = muxer.d as Y4.f_2
                // The capture rate entry is written only when the value read differs from the
                // default argument.
                if (captureRate != -3.4028235E38f) {
                    M3.J_2.a
                    val intBits = java.lang.Float.floatToIntBits(captureRate)
                    // Bits go most significant byte first: 30.0f has bits 0x41F00000, giving 0x41,
                    // 0xF0, 0x00, 0x00.
                    val bytes = byteArrayOf(
                        (intBits shr 24).toByte(),
                        (intBits shr 16).toByte(),
                        (intBits shr 8).toByte(),
                        intBits.toByte()
                    )
                    writer.c(
                        N3.a_2("com.android.capture.fps", bytes, 0, 23)
                    )
                }
                val trackFormat = M3.a_2.e(mediaFormat)
                // Ids come from writer.f, read then advanced: with f at 2 this track gets id 2, f
                // becomes 3, and the branch returns 2.
                val trackId = writer.f
                writer.f = 1 + trackId
                val tracks = writer.c
                val track = Y4.i_2(trackId, trackFormat, tracks.c)
                val sortedTracks = tracks.d
                sortedTracks.add(track)
                // tracks.d is re-sorted with the If.a_2(12) comparator after every insert, while
                // writer.d just receives the track.
                Collections.sort(sortedTracks, If.a_2(12))
                writer.d.add(track)
                __lambdaResult__ = trackId
            } catch (e: Y4.h_2) {
                // Y4.h_2 reaches callers wrapped in a RuntimeException, with the original as its
                // cause.
                throw java.lang.RuntimeException(e)
            }
        } else if (selector == 27) {
            val serializer = first as rg.a_2
            // A non-null serializer.c is returned as is. Otherwise a descriptor named by second is
            // built with one element per constant of serializer.b, in array order, each added with
            // false.
            var descriptor = serializer.c as vg.u_2?
            if (descriptor == null) {
                val values = serializer.b as kotlin.Array<Enum<*>>
                val length = values.size
                descriptor = vg.u_2(
                    second as kotlin.String,
                    length
                )
                for (value in values) {
                    descriptor.k(value.name, false)
                }
            }
            __lambdaResult__ = descriptor
        } else if (selector == 28) {
            val linkedHashMap = LinkedHashMap<kotlin.String, kotlin.Int>()
            val json = second as wg.b_2
            json.a
            val serialDescriptor = first as SerialDescriptor
            xg.l_2.p(serialDescriptor, json)
            val count = serialDescriptor.elementsCount
            for (index in 0 until count) {
                val annotations = ArrayList<kotlin.Any?>()
                for (annotation in serialDescriptor.getElementAnnotations(index)) {
                    if (annotation is wg.q_2) {
                        annotations.add(annotation)
                    }
                }
                // Only an element carrying exactly one wg.q_2 annotation contributes names;
                // elements with none or several are ignored.
                val nameVal = (if (annotations.size == 1) annotations.get(0) else null) as wg.q_2?
                if (nameVal != null) {
                    val arrayOfStrings = nameVal.names()
                    if (arrayOfStrings != null) {
                        for (str in arrayOfStrings) {
                            val kind = if (serialDescriptor.kind == SerialKind.ENUM) {
                                "enum value"
                            } else {
                                "property"
                            }
                            // Names must be unique across the descriptor: if element 0 lists a and
                            // b and element 1 lists b, the second b throws rg.i_2 naming both
                            // elements. A name repeated within one element throws too.
                            if (linkedHashMap.containsKey(str)) {
                                throw rg.i_2(
                                    "The suggested name '$str' for $kind ${serialDescriptor.getElementName(
                                        index
                                    )} is already one of the names for $kind ${serialDescriptor.getElementName(
                                        linkedHashMap.getValue(
                                            str
                                        )
                                    )} in $serialDescriptor"
                                )
                            }
                            linkedHashMap.put(str, index)
                        }
                    }
                }
            }
            // An empty table is replaced by emptyMap() instead of the mutable map.
            __lambdaResult__ = if (linkedHashMap.isEmpty()) emptyMap<kotlin.String, kotlin.Int>() else linkedHashMap
        } else {
            val composition = (first as z1.d_2).a
            val table = composition.c
            var location: z1.i_2? = null
            // Finds the first group whose node or one of whose slots holds the target
            val reader = table.g()
            try {
                // Groups are scanned upward from 0 to table.b, and the first hit wins, whether it
                // is a group's node or one of its slots.
                var group = 0
                outer@ while (group < table.b) {
                    if (reader.q(group)) {
                        val member = reader.s(group)
                        // Matching is by identity, directly or through a() of a k1.I0_2, so an
                        // equal but distinct object is not found; a node hit records a null slot.
                        if (member === second || (if (member is k1.I0_2) member.a() else null) === second) {
                            location = z1.i_2(group, null)
                            break
                        }
                    }
                    val groups = reader.b
                    val slotStart = n1.i_2.c(groups, group)
                    val next = group + 1
                    // Groups take five ints each: the slot range ends at the value at next * 5 +
                    // 4, or at reader.d once next reaches reader.c. For group 2 the end is
                    // groups[19].
                    val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.d) - slotStart
                    var slot = 0
                    while (slot < slotCount) {
                        val member2 = reader.l(group, slot)
                        if (member2 === second || (if (member2 is k1.I0_2) member2.a() else null) === second) {
                            location = z1.i_2(group, slot)
                            break@outer
                        }
                        slot++
                    }
                    group = next
                }
            } finally {
                // reader.g() sits in finally so it runs even when a lookup throws; the path step
                // below uses a second reader the same way.
                reader.g()
            }
            // With no match the path is empty, but a result with composition.C is still returned.
            val path = if (location != null) {
                val pathReader = table.g()
                val groupPath: ArrayList<*>
                try {
                    groupPath = Z.g_2.N(pathReader, location.a, location.b)
                } finally {
                    pathReader.g()
                }
                Gf.p_2.k1(groupPath, composition.q())
            } else {
                emptyList<kotlin.Any?>()
            }
            __lambdaResult__ = z1.a_2(
                path,
                composition.C
            )
        }
        return __lambdaResult__
    }

}
