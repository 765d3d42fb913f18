/*
 * Lazily creates one cached animation entry per resolver, keeps it in a state cell, and refreshes
 * it on every resolve call. On the first call, the container source's current target is mapped
 * twice to get the initial and target values. A reset vector is built from the target, wrapped
 * with the container in an ItemEffect, and registered in the container's animations.
 */
package animation

import app.runtime.CompositionLocalUtils
import app.runtime.StateCell

class EntryResolver(
    val container: Callback2,
    val factory: AnimatableSpec,
    label: String?,
) {
    val state: StateCell = CompositionLocalUtils.newState(null)

    fun resolve(oneArg: (Any?) -> Any?, oneArgOther: (Any?) -> Any?): CacheValue {
        var value: CacheValue? = this.state.value as CacheValue?
        if (value == null) {
            val initialValue = oneArgOther.invoke(container.source.currentTarget())
            val targetValue = oneArgOther.invoke(container.source.currentTarget())
            val vector = factory.vectorFactory.invoke(targetValue) as EventBuilder
            vector.reset()
            val animationState = ItemEffect(container, initialValue, vector, factory)
            value = CacheValue(this, animationState, oneArg, oneArgOther)
            this.state.value = value
            container.animations.add(animationState)
        }
        val data: CacheValue = value
        val owner = container
        // Both mappers are overwritten on every call, so update always runs with the lambdas from
        // the latest call, not those from the first.
        data.valueMapper = oneArgOther as kotlin.jvm.internal.Lambda<*>
        value.specMapper = oneArg as kotlin.jvm.internal.Lambda<*>
        value.update(owner.segment())
        return value
    }
}
