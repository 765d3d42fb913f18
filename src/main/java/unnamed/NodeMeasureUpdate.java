/*
 * Deferred update for a layout node: it writes a false flag and the two stored coordinates into
 * the object returned by K0, then passes that object to the holder's onMeasure callback if one is
 * set.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NodeMeasureUpdate extends LambdaBase implements Function0 {
    public final androidx.compose.ui.node.f layoutNode;
    public final long pointX;
    public final long pointY;
    public final MeasureHolder measureHolder;

    public NodeMeasureUpdate(androidx.compose.ui.node.f layoutNode, long pointX, long pointY, MeasureHolder measureHolder) {
        super(0);
        this.layoutNode = layoutNode;
        this.pointX = pointX;
        this.pointY = pointY;
        this.measureHolder = measureHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        androidx.compose.ui.node.f layoutNode = this.layoutNode;
        // The fields are set before the callback runs, so onMeasure sees the new values; when
        // there is no callback, only the writes happen.
        layoutNode.K0().a = false;
        layoutNode.K0().b = this.pointX;
        layoutNode.K0().c = this.pointY;
        Function1 onMeasure = this.measureHolder.callbacks.getOnMeasure();
        if (onMeasure != null) {
            onMeasure.invoke(layoutNode.K0());
        }
        return Unit.INSTANCE;
    }
}
