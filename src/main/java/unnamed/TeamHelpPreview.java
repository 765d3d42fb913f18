/*
 * Stateless singleton composable that renders ConversationContentLayout with fixed sample data.
 * That data is an intro text item, a user message built from a part holding the sample block, a
 * streaming state flow with the id preview-uuid, and a flow holding true.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.m5.conversation.states.GroupingPosition;
import io.intercom.android.sdk.models.Metadata;
import io.intercom.android.sdk.models.Part$Builder;
import io.intercom.android.sdk.models.StreamingPart;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TeamHelpPreview implements Function2 {
    public static final TeamHelpPreview INSTANCE = new TeamHelpPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips when (flags & 3) is 2 and the composer allows skipping.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SpacerItem introItem = new SpacerItem("Our team is here to help you with any questions you have");
            Part$Builder partBuilder = new Part$Builder();
            partBuilder.g(false);
            // The shared sample builder is used twice: wrapped in a list for the part, and later
            // turned into a Block for the streaming state.
            Block.Builder helpCenterBlock = PreviewFixtures.sampleBlockBuilder;
            partBuilder.a(BlockListFactory.listOf(helpCenterBlock));
            io.intercom.android.sdk.models.j part = new io.intercom.android.sdk.models.j(partBuilder);
            EmptyCollection empty = EmptyCollection.INSTANCE;
            // The part state carries a true flag, a false flag and two empty collections. With the
            // STANDALONE position it becomes the second list item, after the intro.
            PartState partState = new PartState(part, true, false, empty, empty);
            GroupingPosition position = GroupingPosition.STANDALONE;
            List i1 = BlockListFactory.listOfArray(new ContentItem[]{introItem, new UserMessageItem(partState, position, null, 80)});
            helpCenterBlock.getClass();
            List blocks = BlockListFactory.listOf(new Block(helpCenterBlock));
            Metadata metadata = PreviewFixtures.sampleMetadata;
            StreamingPart streamingPart = new StreamingPart(metadata);
            // Only the first three arguments carry data. The rest are null or false, and the
            // trailing ints go to the layout as given.
            ConversationContentLayout.render(i1, StateFlowFactory.create(new StreamingContentState("preview-uuid", blocks, streamingPart, 0)), StateFlowFactory.create(Boolean.TRUE), null, null, null, null,
                    null, null, null, null, null, null, false, null, false, null, false, null, null, composer, 0,
                    1048568);
        }
        return Unit.INSTANCE;
    }
}
