/*
 * Ignores the Throwable it is given, which may be null, and posts a TaskRunnable with code 25 to
 * the handler. The runnable is built from the same listener, register and cleanup refs that the
 * capture classes share.
 */
package app.capture3

import app.cache.TaskRunnable

/**
 * PostDispatcher - coroutine exception dispatcher
 */
class PostDispatcher(
    private val handler: android.os.Handler,
    private val listenerRef: kotlin.jvm.internal.Ref.ObjectRef<app.capture3.ViewCaptureTarget?>,
    private val registerAction: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val cleanupAction: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) : Function1<kotlin.Throwable?, kotlin.Unit> {
    override operator fun invoke(e: Throwable?): kotlin.Unit {
        handler.post(TaskRunnable(listenerRef, registerAction, cleanupAction, 25))
        return kotlin.Unit
    }
}
