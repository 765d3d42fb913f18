/*
 * Zero-argument callback that reports MediaState contents to a one-argument callback, chosen by
 * mode. Mode 1 passes the single item at state.index. Every other mode, including 0 and 2, maps
 * the items in order to their ids and passes that list. The state is read when invoke runs, so
 * later changes to items or index are seen.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemListNotifier implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final MediaState state;

    public ItemListNotifier(Function1 callback, MediaState state, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                Iterable items = this.state.items;
                // An empty items list still invokes the callback, with an empty id list.
                ArrayList ids = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(items, 10));
                for (MediaItem item : (Iterable<MediaItem>) items) {
                    ids.add(item.id);
                }
                this.callback.invoke(ids);
                return Unit.INSTANCE;
            }
            case 1: {
                // index must lie within items; with three items, only 0 to 2 are valid positions
                // for get.
                this.callback.invoke(this.state.items.get(this.state.index));
                return Unit.INSTANCE;
            }
            case 2: {
                Iterable items = this.state.items;
                ArrayList ids = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(items, 10));
                for (MediaItem item : (Iterable<MediaItem>) items) {
                    ids.add(item.id);
                }
                this.callback.invoke(ids);
                return Unit.INSTANCE;
            }
            default: {
                Iterable items = this.state.items;
                ArrayList ids = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(items, 10));
                for (MediaItem item : (Iterable<MediaItem>) items) {
                    ids.add(item.id);
                }
                this.callback.invoke(ids);
                return Unit.INSTANCE;
            }
        }
    }
}
