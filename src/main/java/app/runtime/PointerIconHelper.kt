package app.runtime

import android.view.View
import androidx.compose.ui.input.pointer.PointerIcon
import unnamed.AndroidPointerIconType

// Sets the system pointer icon on a view, falling back to the default icon type.
object PointerIconHelper {
    fun applyPointerIcon(view: View, iconType: PointerIcon) {
        val ctx = view.context
        val icon = if (iconType is AndroidPointerIconType) {
            android.view.PointerIcon.getSystemIcon(ctx, iconType.type)
        } else {
            // Any type that is not an AndroidPointerIconType uses 1000.
            android.view.PointerIcon.getSystemIcon(ctx, 1000)
        }
        // The icon is assigned only when it differs from the current one.
        if (view.pointerIcon != icon) view.pointerIcon = icon
    }
}
