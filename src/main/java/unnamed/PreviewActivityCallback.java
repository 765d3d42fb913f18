/*
 * Function1 serving as one of three activity callbacks, chosen by mode. Mode 0, and any mode other
 * than 1, passes the received list with -1 to the activity's m method. Mode 1 appends a MediaItem
 * to the loader's state flow.
 */
package unnamed;

import io.intercom.android.sdk.m5.preview.ui.IntercomPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreviewActivityCallback implements Function1 {
    public final int mode;
    public final IntercomPreviewActivity activity;

    public PreviewActivityCallback(IntercomPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object payload) {
        switch (this.mode) {
            case 0: {
                List sectionArgs = (List) payload;
                // A null list throws NullPointerException here, before the activity is touched.
                sectionArgs.getClass();

                int requestCode = IntercomPreviewActivity.b;
                this.activity.m(-1, sectionArgs);
                return Unit.INSTANCE;
            }
            case 1: {
                MediaItem mediaItem = (MediaItem) payload;
                mediaItem.getClass();

                int requestCode = IntercomPreviewActivity.b;
                MediaLoader loader = (MediaLoader) this.activity.a.getValue();
                loader.getClass();

                MutableStateFlow flow = loader.stateFlow;
                // Retry until the appended item is published without a concurrent overwrite
                do {
                    MediaState oldState = (MediaState) flow.getValue();
                    // The index passed to copy comes from the merged size; for example, two
                    // existing items give a size of 3 and indexFor(3).
                    ArrayList merged = CollectionUtilsKt.plus(oldState.items, mediaItem);
                    MediaState newState = MediaState.copy(
                        oldState,
                        merged,
                        0,
                        loader.indexFor(merged.size()),
                        506
                    );
                    // compareAndSet fails if another writer replaced the state after getValue. The
                    // loop then rereads and rebuilds from the newer state, so no appended item is
                    // dropped.
                    if (flow.compareAndSet(oldState, newState)) {
                        break;
                    }
                } while (true);

                return Unit.INSTANCE;
            }
            default: {
                List sectionArgs = (List) payload;
                sectionArgs.getClass();

                int requestCode = IntercomPreviewActivity.b;
                this.activity.m(-1, sectionArgs);
                return Unit.INSTANCE;
            }
        }
    }
}
