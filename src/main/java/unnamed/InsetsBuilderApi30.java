/*
 * Builds WindowInsetsCompat values by forwarding each inset type to a platform
 * WindowInsets.Builder. b() builds the platform insets, wraps them with WindowInsetsCompat.h, and
 * copies the inherited b, c and d fields into the wrapped result.
 */
package unnamed;

import android.view.WindowInsets;

public class InsetsBuilderApi30 extends gpb {

    public final WindowInsets.Builder platformBuilder;

    public InsetsBuilderApi30() {
        this.platformBuilder = new WindowInsets.Builder();
    }

    /**
     * Seeds the builder from the given insets' platform value when g() returns one, otherwise
     * starts empty.
     */
    public InsetsBuilderApi30(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
        final WindowInsets windowInsetsApi21 = windowInsetsCompat.g();
        this.platformBuilder = windowInsetsApi21 != null
            ? new WindowInsets.Builder(windowInsetsApi21)
            : new WindowInsets.Builder();
    }

    @Override
    public WindowInsetsCompat b() {
        // a() runs first, before the platform insets are built.
        a();
        final WindowInsetsCompat result = WindowInsetsCompat.h(this.platformBuilder.build(), null);
        result.a.w(this.b);
        result.a.v(null);
        result.a.B(this.c);
        result.a.C(this.d);
        return result;
    }

    @Override
    public void e(Insets insets) {
        // Each setter converts via e() and forwards to the matching platform setter; a later call
        // for the same type replaces the earlier value.
        this.platformBuilder.setMandatorySystemGestureInsets(insets.e());
    }

    @Override
    public void f(Insets insets) {
        this.platformBuilder.setStableInsets(insets.e());
    }

    @Override
    public void g(Insets insets) {
        this.platformBuilder.setSystemGestureInsets(insets.e());
    }

    @Override
    public void h(Insets insets) {
        this.platformBuilder.setSystemWindowInsets(insets.e());
    }

    @Override
    public void i(Insets insets) {
        this.platformBuilder.setTappableElementInsets(insets.e());
    }
}
