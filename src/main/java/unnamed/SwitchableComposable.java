/*
 * Function2 composable bound to a conversation part. Mode 0 renders a metadata row built from the
 * part's z metadata, and any other mode value renders the part's content blocks.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.models.Metadata;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Switchable composable — dispatches to different composables based on internal mode

public final class SwitchableComposable implements Function2 {
    public final int mode;
    public final io.intercom.android.sdk.models.j part;

    public SwitchableComposable(io.intercom.android.sdk.models.j part, int mode) {
        this.mode = mode;
        this.part = part;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        if (mode == 0) {
            Composer $composer = (Composer) composer;

            // Skips when (flags & 3) is 2, that is bit 1 set and bit 0 clear, and the composer
            // allows skipping. The other mode uses the same test.
            if ((((Number) flags).intValue() & 3) == 2 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            } else {
                Metadata metadata = part.z;
                // Without metadata, mode 0 draws nothing.
                if (metadata != null) {
                    Iterable avatars = metadata.c();
                    // Each avatar becomes a LeadingContent with a false flag, in the avatars'
                    // order. The list is presized from the iterable's size, or 10 when that size
                    // is not known.
                    ArrayList arrayList = new ArrayList(CollectionSizes.collectionSizeOrDefault(avatars, 10));
                    for (ParticipantAvatar icon : (Iterable<ParticipantAvatar>) avatars) {
                        arrayList.add(new LeadingContent(icon, false));
                    }

                    MetadataRowRenderer.render(arrayList, metadata.f(), null, metadata.d(), metadata.e(), $composer, 0, 4);
                }
            }
        } else {
            Composer composer2 = (Composer) composer;

            if ((((Number) flags).intValue() & 3) == 2 && composer2.getSkipping()) {
                composer2.skipToGroupEnd();
            } else {
                // The part is mapped to content blocks and passed to renderBlocks, with the other
                // arguments left null, false or zero.
                ScopeFactory.renderBlocks(null, PartMapper.toContentBlocks(part), null, false, 0L, null, composer2, 0, 61);
            }
        }

        return Unit.INSTANCE;
    }
}
