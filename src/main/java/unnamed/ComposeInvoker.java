/*
 * Calls the inbox showMessageList composable again with every argument captured at construction
 * and the composer supplied at call time. The incoming changed argument is ignored: instead 1 is
 * ORed into the captured flags and the result passes through BarcodeEncoderBase.interleaveBits
 * before the call. Each invocation returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeInvoker implements Function2 {
    public final List items;
    public final Map attributes;
    public final kotlinx.serialization.json.c json;
    public final long value;
    public final Function1 onClick;
    public final Function2 content;
    public final LayoutState layoutState;
    public final int changedFlags;

    public ComposeInvoker(List list, Map map, kotlinx.serialization.json.c json, long value, Function1 onClick, Function2 callback, LayoutState layoutState, int changedFlags) {
        this.items = list;
        this.attributes = map;
        this.json = json;
        this.value = value;
        this.onClick = onClick;
        this.content = callback;
        this.layoutState = layoutState;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer2, Object changed) {
        Composer composer = (Composer) composer2;
        // OR-ing 1 sets the lowest bit whatever the captured flags are; for example captured 6
        // becomes 7 before interleaving.
        int flags = BarcodeEncoderBase.interleaveBits(this.changedFlags | 1);
        InboxComposablesKt.showMessageList(this.items, this.attributes, this.json, this.value, this.onClick, this.content, this.layoutState, composer, flags);
        return Unit.INSTANCE;
    }
}
