/*
 * Wraps an upstream flow and picks its collect behaviour from variant. Variants 0 and 1 wrap the
 * downstream collector together with predicate. Variant 2 hands an upstream throwable to a
 * handler. Any other value collects again for as long as a retry predicate says yes. The expected
 * type of predicate differs per variant and is only cast inside collect, so a mismatch fails at
 * collection time with ClassCastException.
 */
package app.bridge3

import app.camera2.MultiStepCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper whose collect behaviour is chosen by [variant]: forwarding through a
 * collector wrapper, handling an upstream failure, or retrying while a predicate allows it.
 */
class RetryingFlow(
    val innerFlow: Flow<Any?>,
    val predicate: Any?,
    val variant: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (variant) {
            0 -> {
                    val store = (predicate as InboxStore)
                    innerFlow.collect(MultiStepCollector(5, collector, store))
                }
                1 -> {
                    val transform = (predicate as Function2<*, *, *>)
                    innerFlow.collect(MultiStepCollector(11, collector, transform))
                }
                2 -> {
                    val exception = kg.z_2.h(innerFlow, collector)
                    if (exception != null) {
                        val action = (predicate as suspend (FlowCollector<Any?>, Throwable) -> Unit)
                        action(collector, exception)
                    }
                }
                // retry while the predicate allows it
                else -> {
                    // attempt counts the retries already made: the first failure is offered with 0
                    // and the next with 1. A run that returns no throwable ends the loop, and a
                    // refusal rethrows the cause.
                    var attempt = 0L
                    var shallRetry = true
                    while (shallRetry) {
                        shallRetry = false
                        val cause = kg.z_2.h(innerFlow, collector)
                        if (cause != null) {
                            val shouldRetry = (predicate as suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean)
                            if (shouldRetry(collector, cause, attempt)) {
                                shallRetry = true
                                attempt++
                            } else {
                                throw cause
                            }
                        }
                    }
                }
            }
        }
    }
