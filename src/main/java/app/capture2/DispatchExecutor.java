package app.capture2;

import android.os.Handler;
import android.view.Choreographer;

import java.util.concurrent.Executor;

import app.camera.DispatchTask2;
import app.tasks.RunnableExecutor;

/**
 * Executor for dispatching tasks.
 * Implements Executor interface.
 */
public final class DispatchExecutor implements Executor {
    /** Task kind. */
    public final int kind;
    /** Execution target. */
    public final Object target;

    /**
     * Constructs a new DispatchExecutor.
     *
     * @param i The task kind.
     * @param obj The executor target.
     */
    public DispatchExecutor(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /** Executes the given runnable. */
    @Override
    public final void execute(Runnable runnable) {
        // The kind fixes how target is cast. A target of the wrong type throws ClassCastException
        // only when execute runs, not at construction.
        switch (this.kind) {
            case 0:
                ExecutorHolder executorHolder = (ExecutorHolder) this.target;
                executorHolder.executor.execute(new DispatchTask2(5, executorHolder, runnable));
                return;
            case 1:
                ((RunnableExecutor) this.target).enqueue(runnable);
                return;
            case 2:
                ((Handler) this.target).post(runnable);
                return;
            // Any kind other than 0 to 2, including negative values, treats target as a
            // Choreographer.
            default:
                com.mapbox.maps.renderer.b_2 frameCallback = new com.mapbox.maps.renderer.b_2(1, runnable);
                ((Choreographer) this.target).postFrameCallback(frameCallback);
        }
    }
}
