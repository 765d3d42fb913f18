/*
 * Tracks whether a pointer of an accepted kind is pressed on this node and decides which provider
 * is applied. A pressed node applies the provider of the last pressed ancestor found, or its own,
 * unless a pressed descendant already governs. Main-pass events of type 4 and 5 start and end a
 * press. When n holds, ending hands control back to a pressed ancestor or clears the provider with
 * null.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass

abstract class PointerModifierNode(var provider: AndroidPointerIconType, var insets: TouchBoundsInsets?) : Modifier.Node(), ValueSupplier2, PointerInputHandler, LocalConsumerNode {
    var pressed = false

    abstract fun hasPointer(id: Int): Boolean

    abstract fun setProvider(provider: PointerIconBase?)

    override fun K() {
        onPressEnd()
    }

    override fun N0() {
        onPressEnd()
    }

    fun updateProvider() {
        var ancestor: PointerModifierNode? = null

        // The lambda always returns true, so every ancestor is visited and the last pressed one
        // seen wins.
        StreamUtils.traverseAncestors(this) {
            if (it.pressed) {
                ancestor = it
            }
            true
        }

        var w = provider
        ancestor?.let {
            w = it.provider
        }

        setProvider(w)
    }

    fun onPressStart() {
        var noPressedDescendant = true
        // The lambda's result becomes false once a pressed descendant is seen, so the provider is
        // only updated when none is pressed.
        StreamUtils.traverseDescendants(this) {
            if (it.pressed) {
                noPressedDescendant = false
            }
            noPressedDescendant
        }

        if (noPressedDescendant) {
            updateProvider()
        }
    }

    fun onPressEnd() {
        if (pressed) {
            pressed = false

            if (n) {
                var ancestor: PointerModifierNode? = null

                StreamUtils.traverseAncestors(this) {
                    if (it.pressed) {
                        ancestor = it
                    }
                    true
                }

                ancestor?.updateProvider() ?: setProvider(null)
            }
        }
    }

    /**
     * With insets set, the bounds pack 10, 40, 10 and 40 converted to pixels by the node's
     * density; otherwise the NONE default is used.
     */
    override fun getContentPadding(): Long {
        return if (insets != null) {
            HelperNodeStack.requireDensity(this)
                .let {
                    ArrayExtensions.packBounds(it.toPixels(10f), it.toPixels(40f), it.toPixels(10f), it.toPixels(40f))
                }
        } else {
            TouchBoundsDefaults.NONE
        }
    }

    override fun onPointerEvent(event: PointerEventData, pass: PointerEventPass, bounds: Long) {
        if (pass == PointerEventPass.Main) {
            event.changes.forEach {
                if (hasPointer(it.type)) {
                    val on = event.type

                    if (on == 4) {
                        pressed = true
                        onPressStart()
                    } else if (on == 5) {
                        onPressEnd()
                    }

                    // Only the first change whose type hasPointer accepts is handled; the rest of
                    // the event is ignored.
                    return
                }
            }
        }
    }
}
