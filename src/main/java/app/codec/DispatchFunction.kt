/*
 * Handles two-argument callbacks chosen by kind, where the first argument is usually a context or
 * accumulator and the second is the value. Encoder kinds cast the first argument to EncodeContext
 * and build a list whose slot order is the stored layout, passing each field through
 * FieldCodecs.encode with its codec. Other kinds unwrap a single value, fold Tracked items into a
 * count or an ElementState, fail a DataScope's result, or copy each registry's saved state into a
 * bundle. Unknown kinds return the second argument.
 */
package app.codec

import H1.LongFormatter
import L.CollectionFactory
import java.util.concurrent.CancellationException
import k1.Tracked
import l3.DataScope
import mg.ElementState
import p2.Paired
import v2.Ranged
import v2.Sized
import v2.Tagged
import w2.NameWrap
import x1.EncodeContext
import x1.SavedStateBundle
import x1.StateRegistry

/**
 * Two-argument callbacks, selected by [kind].
 */
class DispatchFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(
        recv: Any?,
        args: Any?,
    ): Any? {
        return when (kind) {
            0 -> run {
                var x = args as ValueBox
                x.value
            }
            1 -> run {
                var ctx = recv as EncodeContext
                var s = args as Snapshot
                // Builds fourteen slots in a fixed order: slot 5 is always -1 and slot 6 holds
                // featureSettings unencoded, so positions must not shift. clock.now() and
                // background are wrapped in LongFormatter for timeField, and size and spacing in
                // NameWrap for idField.
                CollectionFactory.newList(
                    FieldCodecs.encode(LongFormatter(s.clock.now()), FieldCodecs.timeField, ctx),
                    FieldCodecs.encode(NameWrap(s.size), FieldCodecs.idField, ctx),
                    FieldCodecs.encode(s.weight, FieldCodecs.countField, ctx),
                    FieldCodecs.encode(s.style, FieldCodecs.sizeField, ctx),
                    FieldCodecs.encode(s.synthesis, FieldCodecs.statusField, ctx),
                    -1,
                    s.featureSettings,
                    FieldCodecs.encode(NameWrap(s.spacing), FieldCodecs.idField, ctx),
                    FieldCodecs.encode(s.shift, FieldCodecs.labelField, ctx),
                    FieldCodecs.encode(s.transform, FieldCodecs.uriField, ctx),
                    FieldCodecs.encode(s.locales, FieldCodecs.kindField, ctx),
                    FieldCodecs.encode(LongFormatter(s.background), FieldCodecs.timeField, ctx),
                    FieldCodecs.encode(s.decoration, FieldCodecs.flagField, ctx),
                    FieldCodecs.encode(s.shadow, FieldCodecs.valueField, ctx),
                )
            }
            2 -> run {
                var ctx = recv as EncodeContext
                var x = args as Choice
                // Encodes four states with the same listField codec, in the order normal, focused,
                // hovered, pressed.
                CollectionFactory.newList(
                    FieldCodecs.encode(x.normal, FieldCodecs.listField, ctx),
                    FieldCodecs.encode(x.focused, FieldCodecs.listField, ctx),
                    FieldCodecs.encode(x.hovered, FieldCodecs.listField, ctx),
                    FieldCodecs.encode(x.pressed, FieldCodecs.listField, ctx),
                )
            }
            3 -> run {
                var ctx = recv as EncodeContext
                var x = args as Pair2
                // first is stored as is, while second is wrapped in Keyed before dataCodec encodes
                // it.
                CollectionFactory.newList(
                    x.first,
                    FieldCodecs.encode(Keyed(x.second), ValueCodecs.dataCodec, ctx),
                )
            }
            4 -> run {
                var x = args as Keyed
                x.value
            }
            5 -> run {
                var x = args as Tagged
                x.value
            }
            6 -> run {
                var ctx = recv as EncodeContext
                var x = args as Ranged
                // Produces the encoded Sized followed by the flag, the layout ConverterFunction
                // kind 0 reads back into a Ranged.
                CollectionFactory.newList(
                    FieldCodecs.encode(Sized(x.value), ValueCodecs.metaCodec, ctx),
                    x.flag,
                )
            }
            7 -> run {
                var x = args as Sized
                x.value
            }
            // Compares the two arguments with equals.
            8 -> recv == args
            9 -> run {
                var scope = recv as DataScope
                // A null throwable is replaced by a CancellationException, so the result is always
                // failed with a non-null cause.
                var t = args as Throwable?
                scope.result.fail(
                    t
                        ?: CancellationException("DataStore scope was cancelled before updateData could complete"),
                )
                Unit
            }
            10 -> run {
                var it = recv as Int
                it + 1
            }
            11 -> run {
                // Counting step: with a Tracked second argument, a non-Int first argument counts
                // as 1, so null gives 2 and 3 gives 4. A first argument of 0 returns the Tracked
                // item itself, and non-Tracked arguments leave the accumulator unchanged.
                if (args is Tracked) {
                    var count = (recv as? Int) ?: 1
                    if (count == 0) args else count + 1
                } else {
                    recv
                }
            }
            12 -> run {
                // Returns the argument as Tracked, or null when it is not one.
                args as? Tracked
            }
            13 -> run {
                var state = recv as ElementState
                if (args is Tracked) {
                    // Prepares the item with the state's context, then stores it at the current
                    // index with Unit in values and advances the index, so index 2 fills slot 2
                    // and becomes 3. The arrays must have room at that index. Returning the state
                    // lets calls be chained.
                    args.prepare(state.context)
                    var index = state.index
                    state.values[index] = Unit
                    state.index = 1 + index
                    state.elements[index] = args
                }
                state
            }
            14 -> run {
                var ctx = recv as EncodeContext
                var p = args as Paired
                CollectionFactory.newList(
                    FieldCodecs.encode(p.root, FieldCodecs.rootField, ctx),
                    FieldCodecs.encode(p.page, FieldCodecs.pageField, ctx),
                )
            }
            15 -> run {
                var bundle = args as SavedStateBundle
                val registries = bundle.registries
                val keys = registries.keys
                val values = registries.values
                val metadata = registries.metadata
                // Scans metadata word by word up to its second-to-last entry, so arrays shorter
                // than 2 skip the loop. For example, a size of 3 gives a lastIndex of 1.
                val lastIndex = metadata.size - 2
                val savedStates = bundle.savedStates
                // Each metadata word holds eight slot bytes; a byte below 0x80 marks a filled slot.
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // Skips a word whose every byte has the high bit set and the low bit
                        // clear, meaning none of its eight slots is filled.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Evaluates to 8 for words before lastIndex and 7 at lastIndex,
                            // because the inverted difference has its sign bit set only when i
                            // equals lastIndex. The loop then stops after that shorter word.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    // Slot j of word i maps to entry i*8+j, so word 1, byte 3 is
                                    // entry 11.
                                    val index = (i shl 3) + j
                                    val key = keys[index]
                                    val state = (values[index] as StateRegistry).saveState()
                                    // An empty saved state removes the key rather than storing an
                                    // empty entry.
                                    if (state.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, state)
                                    }
                                }
                                // Shifts the word so the next slot's byte sits in the low eight
                                // bits.
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                // Returns null instead of an empty map when nothing was saved.
                if (savedStates.isEmpty()) null else savedStates
            }
            else -> args
        }
    }
}
