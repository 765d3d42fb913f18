/*
 * Performs atomic updates on future and waiter fields through sun.misc.Unsafe, using field offsets
 * resolved once in the static block. The compare-and-set methods return true once their swap
 * succeeds, and false as soon as the field holds something other than the expected value. The swap
 * methods build on them to detach the current listener or waiter list, leaving the shared EMPTY
 * marker in its place. The offsets come from the declared field names c, b and a on FutureNode and
 * a and b on Waiter, so renaming any of those fields breaks initialisation.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeAtomicHelper extends CioLogger {
    public static final Unsafe UNSAFE;
    public static final long waitersOffset;
    public static final long listenersOffset;
    public static final long resultOffset;
    public static final long threadOffset;
    public static final long nextOffset;

    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        // Plain write through the offset, with no compare-and-set; meant for waiters the calling
        // thread itself owns.
        UNSAFE.putObject(waiter, nextOffset, next);
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        UNSAFE.putObject(waiter, threadOffset, thread);
    }

    @Override
    public final boolean casListeners(FutureState future, Listener expect, Listener update) {
        while (true) {
            // Returns true on the first successful swap.
            if (UNSAFE.compareAndSwapObject(future, listenersOffset, expect, update)) {
                return true;
            }
            // retry only while the field still holds the expected value
            if (UNSAFE.getObject(future, listenersOffset) != expect) {
                return false;
            }
        }
    }

    @Override
    public final boolean casResult(FutureNode future, Object expect, Object update) {
        while (true) {
            // Same retry rule as casListeners, applied to the result field.
            if (UNSAFE.compareAndSwapObject(future, resultOffset, expect, update)) {
                return true;
            }
            if (UNSAFE.getObject(future, resultOffset) != expect) {
                return false;
            }
        }
    }

    @Override
    public final boolean casWaiters(FutureNode future, Waiter expect, Waiter update) {
        while (true) {
            // Same retry rule, applied to the head of the waiter list.
            if (UNSAFE.compareAndSwapObject(future, waitersOffset, expect, update)) {
                return true;
            }
            if (UNSAFE.getObject(future, waitersOffset) != expect) {
                return false;
            }
        }
    }

    @Override
    public final Listener swapListeners(FutureState future) {
        // Loops until it either sees EMPTY already in place, returning EMPTY, or swaps EMPTY in,
        // returning the list it removed.
        Listener empty = Listener.EMPTY;

        Listener current;
        do {
            // Reads field b directly; its offset is the one used as listenersOffset.
            current = future.b;
        } while (empty != current && !this.casListeners(future, current, empty));

        return current;
    }

    @Override
    public final Waiter swapWaiters(FutureState future) {
        Waiter empty = Waiter.EMPTY;

        Waiter current;
        do {
            // Reads field c directly, whose offset is waitersOffset; as with listeners, EMPTY is
            // returned when nothing was attached.
            current = future.c;
        } while (empty != current && !this.casWaiters(future, current, empty));

        return current;
    }

    static {
        Unsafe resolvedUnsafe = null;
        long waiters = 0L;
        long listeners = 0L;
        long result = 0L;
        long thread = 0L;
        long next = 0L;
        // a failed lookup leaves the remaining values unset
        setup:
        {
            Unsafe unsafe;
            try {
                // Direct access throws SecurityException for ordinary callers, so the privileged
                // action is the fallback.
                unsafe = Unsafe.getUnsafe();
            } catch (SecurityException securityError) {
                try {
                    unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeAction());
                } catch (PrivilegedActionException privilegedError) {
                    CoroutineDefaults.throwWithCause("Could not initialize intrinsics", privilegedError.getCause());
                    break setup;
                }
            }

            try {
                waiters = unsafe.objectFieldOffset(FutureNode.class.getDeclaredField("c"));
                listeners = unsafe.objectFieldOffset(FutureNode.class.getDeclaredField("b"));
                result = unsafe.objectFieldOffset(FutureNode.class.getDeclaredField("a"));
                thread = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("a"));
                next = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("b"));
                // Set only after all five offsets resolve, so a non-null UNSAFE means every offset
                // is valid.
                resolvedUnsafe = unsafe;
            } catch (NoSuchFieldException fieldError) {
                // A missing field is rethrown, so class initialisation fails instead of leaving
                // zero offsets.
                DebugLogger.rethrow(fieldError);
            }
        }
        waitersOffset = waiters;
        listenersOffset = listeners;
        resultOffset = result;
        threadOffset = thread;
        nextOffset = next;
        UNSAFE = resolvedUnsafe;
    }
}
