/*
 * Holds state shared by JobLauncher runs: a flag fixed at construction, an atomic job slot that
 * starts empty, and a j0_2 created with 0.
 */
package app.bridge2;

import java.util.concurrent.atomic.AtomicReference;

import k1.j0_2;

public final class JobHolder {

    public final boolean isAttached;
    public final AtomicReference jobRef;
    public final j0_2 offset;

    public JobHolder(boolean isAttached) {
        this.isAttached = isAttached;
        this.jobRef = new AtomicReference(null);
        this.offset = new j0_2(0.0f);
    }
}
