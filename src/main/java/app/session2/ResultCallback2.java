/*
 * A three-argument callback switched by variant. Variant 0 hands a Bitmap and a Tf.c_2 to a
 * waiting thread: it stores them in the first two AtomicReferences and then counts down the
 * CountDownLatch. Because this order is kept, a thread released from await sees both values. The
 * String argument is ignored. Any other variant calls mg.b_2.a with second's b, first and third's
 * a_3, unless first is the jg.j_2.l marker. Its Throwable and context arguments go unused.
 */
package app.session2;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultCallback2 implements Tf.f_2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public ResultCallback2(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.variant) {
            case 0:
                Bitmap bitmap = (Bitmap) p1;
                String str = (String) p2;
                Tf.c_2 callback = (Tf.c_2) p3;
                ((AtomicReference) this.first).set(bitmap);
                ((AtomicReference) this.second).set(callback);
                ((CountDownLatch) this.third).countDown();
                return Ff.C_2.a;
            default:
                Throwable th = (Throwable) p1;
                Jf.k_2 context = (Jf.k_2) p3;
                V6.h_2 marker = jg.j_2.l;
                Object element = this.first;
                if (element != marker) {
                    mg.b_2.a(((jg.h_2) this.second).b, element, ((pg.e_2) ((pg.f_2) this.third)).a_3);
                }
                return Ff.C_2.a;
        }
    }
}
