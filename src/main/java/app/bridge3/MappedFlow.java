/*
 * Flow that forwards collection to an upstream Flow through a ScrollSnapshot built around the
 * downstream collector, with a mode number chosen from kind. Collection finishes with Unit, or
 * with the suspension marker when upstream suspends.
 */
package app.bridge3;

import app.base.Unit;

import app.coroutines.Continuation;

import app.camera.ScrollSnapshot;

import app.flow.Flow;
import app.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MappedFlow implements Flow {
    /**
     * Selects the mode: 0 gives 1, 1 gives 2, 2 gives 8, 3 gives 9, and any other value gives 12.
     */
    public final int kind;
    public final Flow upstream;

    /**
     * The arguments come flow first and kind second, the reverse of the field order.
     */
    public MappedFlow(Flow flow, int kind) {
        this.kind = kind;
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each kind wraps the downstream collector with a different mode
        switch (this.kind) {
            case 0: {
                ScrollSnapshot collector = new ScrollSnapshot(flowCollector, 1);
                Object collected = this.upstream.collect(collector, continuation);
                // Any value other than COROUTINE_SUSPENDED is replaced by Unit; the marker itself
                // is returned, so the caller suspends and later resumes through the continuation.
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            case 1: {
                ScrollSnapshot collector = new ScrollSnapshot(flowCollector, 2);
                Object collected = this.upstream.collect(collector, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            // Example: kind 2 wraps the collector as new ScrollSnapshot(flowCollector, 8) and
            // collects upstream into it.
            case 2: {
                ScrollSnapshot collector = new ScrollSnapshot(flowCollector, 8);
                Object collected = this.upstream.collect(collector, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            case 3: {
                ScrollSnapshot collector = new ScrollSnapshot(flowCollector, 9);
                Object collected = this.upstream.collect(collector, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
            default: {
                ScrollSnapshot collector = new ScrollSnapshot(flowCollector, 12);
                Object collected = this.upstream.collect(collector, continuation);
                return collected != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : collected;
            }
        }
    }
}
