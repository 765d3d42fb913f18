package app.capture3

/**
 * ViewLocationCoroutine
 * Reads the view's position on screen and, when it has been laid out, its size.
 * Failures are ignored.
 */
suspend fun viewLocationCoroutine(v: android.view.View, tierRef: kotlin.jvm.internal.Ref.IntRef, tierRef2: kotlin.jvm.internal.Ref.IntRef, tierRef3: kotlin.jvm.internal.Ref.IntRef, tierRef4: kotlin.jvm.internal.Ref.IntRef) {
        try {
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            tierRef.element = location[0]
            tierRef2.element = location[1]
            // The position is written whenever the lookup succeeds. The size is written only when
            // both sides are positive, so an unmeasured view leaves the earlier size.
            if (v.getWidth() > 0 && v.getHeight() > 0) {
                tierRef3.element = v.getWidth()
                tierRef4.element = v.getHeight()
            }
        } catch (e: Exception) {
        }
    }
