/*
 * A thunk whose caseIndex chooses what it computes for owner. Case 0 traces a ScopedFactory under
 * "dataBuilder" and returns LayoutData. Case 1 traces case 2 of itself under "positioner" and
 * returns NodeBounds. Case 2 returns window-translated bounds.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ResultSupplier(val owner: TrackedElement, val scope: BoundsScope, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val offset = owner.dataBuilderSection
                val measureResults = ScopedFactory(3, scope)
                // The ResultAssigner gets the ref to fill during the trace call. An element still
                // null afterwards throws, the same way reading an unset lateinit does.
                val result = Ref.ObjectRef<Any?>()
                owner.tracer.trace("dataBuilder", offset, ResultAssigner(2, result, measureResults))
                (result.element
                    ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")) as LayoutData
            }
            1 -> {
                val intrinsicsWidth = owner.positionerSection
                val dataBuilder = ResultSupplier(owner, scope, 2)
                val result = Ref.ObjectRef<Any?>()
                owner.tracer.trace("positioner", intrinsicsWidth, ResultAssigner(2, result, dataBuilder))
                (result.element
                    ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")) as NodeBounds
            }
            else -> {
                val s = (owner.coordinatesProvider.invoke() as NodeCoordinates).let { if (it.isAttached) it else null }
                // Detached coordinates give NodeBounds.EMPTY. Otherwise the bounds are shifted by
                // the window position of local offset 0L.
                if (s == null) NodeBounds.EMPTY else scope.boundsOf(s).translate(s.toWindowPosition(0L))
            }
        }
    }
}
