/*
 * A Compose content function that ignores its input and renders a sized layout from the stored
 * minimum size, maximum size and content lambda, then returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {
    public final float maxSize;
    public final float minSize;
    public final ContentLambda brush;

    public ComposableContent(float f, float f2, ContentLambda contentLambda, int i) {
        this.minSize = f;
        this.maxSize = f2;
        this.brush = contentLambda;
    }

    /**
     * The second argument must be an Integer: a null value or another type fails at the cast
     * before anything renders.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        SizedLayout.render(this.minSize, this.maxSize, this.brush, composer, BarcodeEncoderBase.interleaveBits(439));
        return Unit.INSTANCE;
    }
}
