/*
 * Coroutine body that replaces the job kept in a JobHolder. It takes the old job out of the slot
 * and launches a new job in the given scope. That job's j_2 body receives the old job and the
 * holder, and the new job is then published to the slot. create copies the scope into a fresh
 * instance, and invoke runs that instance at once.
 */
package app.bridge2;

import Ff.C_2;

import Jf.e_2;

import Lf.i_2;

import app.util.a_2;

import app.bridge2.j_2;

import hg.B0_2;
import hg.B_2;
import hg.i0_2;
import hg.z_2;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class JobLauncher extends i_2 implements Tf.e_2 {

    public final JobHolder holder;
    public Object scope;

    public JobLauncher(JobHolder holder, e_2 cont) {
        super(2, cont);
        this.holder = holder;
    }

    @Override
    public final e_2 create(Object value, e_2 cont) {
        JobLauncher launcher = new JobLauncher(holder, cont);
        launcher.scope = value;
        return launcher;
    }

    @Override
    public final Object invoke(Object value, Object cont) {
        return ((JobLauncher) create((z_2) value, (e_2) cont)).invokeSuspend(C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons singletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.W(value);
        z_2 scope = (z_2) this.scope;
        JobHolder jobHolder = this.holder;
        // getAndSet empties the slot before the launch, so the old job is handed to only this new
        // body; a null result means no job was stored.
        i0_2 oldJob = (i0_2) jobHolder.jobRef.getAndSet(null);
        AtomicReference ref = jobHolder.jobRef;
        j_2 body = new j_2(oldJob, jobHolder, null);
        B0_2 newJob = B_2.z(scope, null, null, body, 3);
        // Store the new job unless another one has been stored meanwhile.
        boolean result;
        // Retries only while the CAS fails but the slot reads null. The method returns true when
        // the new job was stored and false when another job already fills the slot, in which case
        // the new job is launched but not recorded.
        while (true) {
            if (ref.compareAndSet(null, newJob)) {
                result = true;
                break;
            } else {
                if (ref.get() == null) {
                    continue;
                }
                result = false;
                break;
            }
        }
        return result;
    }
}
