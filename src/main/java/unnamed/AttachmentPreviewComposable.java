/*
 * Builds and renders a fixed preview of one block that holds a single PDF attachment with
 * placeholder name and size text. It works as a two-argument function taking the Composer and a
 * flags integer, and one shared stateless instance serves every caller.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.blocks.lib.models.BlockAttachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttachmentPreviewComposable implements Function2 {
    public static final AttachmentPreviewComposable INSTANCE = new AttachmentPreviewComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The block is built unless the low two bits of the flags equal 2 and the composer also
        // reports it may skip; in that case the whole group is skipped instead.
        if ((((Number) p2).intValue() & 3) != 2 || !composer.getSkipping()) {
            Block.Builder builder = new Block.Builder();
            builder.c(ListUtils.listOf(BlockAttachmentFactory.create(BlockAttachment.Companion, "Attachment Name name name name     .pdf", null, "application/pdf", "100 KB", 0L, 0L, 50)));
            BlockRenderer.render(null, new BlockHolder(new Block(builder), null, null, null, null, 30), false, composer, 384, 1);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
