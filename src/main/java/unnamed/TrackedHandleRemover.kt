package unnamed

import kotlin.jvm.internal.Ref

public class TrackedHandleRemover(
    private val tracker: TaskTracker,
    private val handleRef: Ref.ObjectRef<RequestHandle?>,
    private val mode: Int,
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        // The handle must be assigned before this runs; otherwise it throws, and neither the
        // handle nor the count is touched.
        val handle = handleRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property handle has not been initialized")
        tracker._handles.remove(handle)
        // Mode 0 only forgets the handle; any other mode also releases the in-flight slot
        if (mode != 0) {
            tracker._inFlightCount.decrementAndGet()
        }
    }
}
