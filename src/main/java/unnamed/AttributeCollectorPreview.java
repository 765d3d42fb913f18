/*
 * Compose preview body that draws a full-size column on the theme background, filled with sample
 * conversation parts. It shows a standalone text part, a grouped pair of text and media parts, a
 * standalone part with no sender label, and an attribute-collector form that asks for a name. The
 * singleton is called with the Composer and the change flags, and it either emits the column node
 * with its children or skips the whole group.
 */
package unnamed;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.m5.conversation.states.GroupingPosition;
import io.intercom.android.sdk.models.Attribute;
import io.intercom.android.sdk.models.Form;
import io.intercom.android.sdk.models.MessageStyle;
import io.intercom.android.sdk.models.Metadata;
import io.intercom.android.sdk.models.Part$Builder;
import io.intercom.android.sdk.models.Participant$Builder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttributeCollectorPreview implements Function2 {
    public static final AttributeCollectorPreview INSTANCE = new AttributeCollectorPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is skipped only when the two low flag bits equal 2 and the composer allows
        // skipping. For example, flags 2 while skipping jumps to the group end, and flags 0 or 3
        // always compose.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            FillElement modifier = androidx.compose.foundation.layout.b.c;
            // The theme is read through a composition local inside a replaceable group that
            // encloses only that read.
            composer.startReplaceGroup(159743073);
            ThemeSpec colors = (ThemeSpec) composer.consume(ThemeSpecKey.INSTANCE);
            composer.endReplaceGroup();
            // The fill modifier gets the palette's background color in a rectangle shape.
            LayoutState modifierSurface = Logger4.background(modifier, colors.palette.background, StorageDirs.RECTANGLE);
            ColumnLayoutPolicy columnMeasurePolicy = ColumnLayout.measurePolicy(CharExtensions.TOP, LayoutHelper.BIAS_TOP, composer, 0);
            int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState materialized = ScopeFactory.materialize(modifierSurface, composer);
            UiNode.COMPANION.getClass();
            LocalDefaultFactory constructor = UiNodeCompanion.CONSTRUCTOR;
            // A missing applier makes the helper throw; the following throw null is never reached
            // and only ends the branch for the compiler.
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            // A new column node is created on first insertion; on recomposition the existing node
            // is reused.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // The node gets its measure policy, composition locals and key hash, then runs its
            // init step, and gets the materialized modifier last.
            NodeUpdater.set(composer, columnMeasurePolicy, UiNodeCompanion.SET_MEASURE_POLICY);
            NodeUpdater.set(composer, currentCompositionLocalMap, UiNodeCompanion.SET_LOCAL_MAP);
            NodeUpdater.set(composer, compoundKeyHash, UiNodeCompanion.SET_KEY_HASH);
            NodeUpdater.init(composer, UiNodeCompanion.NODE_INIT);
            NodeUpdater.set(composer, materialized, UiNodeCompanion.SET_MODIFIER);
            Modifier2 modifier2 = Modifier2.INSTANCE;
            // Standalone parts are created with 16, and the TOP and BOTTOM parts of the group with
            // 2, each with the base modifier.
            Part$Builder partBuilderCreatePartBuilder = StateUtils.createPartBuilder(modifier2, 16.0f, composer);
            Block.Builder blockTextBlock = MessagePreviews.TEXT_BLOCK;
            partBuilderCreatePartBuilder.a(BlockListFactory.listOf(blockTextBlock));
            partBuilderCreatePartBuilder.f(MessagePreviews.METADATA);
            io.intercom.android.sdk.models.j jVar = new io.intercom.android.sdk.models.j(partBuilderCreatePartBuilder);
            GroupingPosition groupingPosition = GroupingPosition.STANDALONE;
            // The mask arguments are the same for the first three parts; the fourth part passes a
            // null sender label and a different second mask.
            MessagePreviews.renderMessage(jVar, groupingPosition, true, null, "", new SenderLabel("", false), null, null, null, null, null, null, null, composer, 25008, 8136);
            Part$Builder partBuilderCreatePartBuilder2 = StateUtils.createPartBuilder(modifier2, 2.0f, composer);
            partBuilderCreatePartBuilder2.a(BlockListFactory.listOf(blockTextBlock));
            // The TOP and BOTTOM parts share the grouped metadata, and the standalone part uses
            // its own metadata.
            Metadata metadata = MessagePreviews.GROUPED_METADATA;
            partBuilderCreatePartBuilder2.f(metadata);
            MessagePreviews.renderMessage(new io.intercom.android.sdk.models.j(partBuilderCreatePartBuilder2), GroupingPosition.TOP, true, null, "", new SenderLabel("", false), null, null, null, null, null, null, null, composer, 25008, 8136);
            Part$Builder partBuilderCreatePartBuilder3 = StateUtils.createPartBuilder(modifier2, 2.0f, composer);
            partBuilderCreatePartBuilder3.a(BlockListFactory.listOf(MessagePreviews.MEDIA_BLOCK));
            partBuilderCreatePartBuilder3.f(metadata);
            MessagePreviews.renderMessage(new io.intercom.android.sdk.models.j(partBuilderCreatePartBuilder3), GroupingPosition.BOTTOM, true, null, "", new SenderLabel("", false), null, null, null, null, null, null, null, composer, 25008, 8136);
            Part$Builder partBuilderCreatePartBuilder4 = StateUtils.createPartBuilder(modifier2, 16.0f, composer);
            partBuilderCreatePartBuilder4.a(BlockListFactory.listOf(blockTextBlock));
            // This part gets no metadata, passes false where the others pass true, and has no
            // sender label.
            MessagePreviews.renderMessage(new io.intercom.android.sdk.models.j(partBuilderCreatePartBuilder4), groupingPosition, false, null, "", null, null, null, null, null, null, null, null, composer, 25008, 8168);
            AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(modifier2, 16.0f), composer);
            // The form part is built directly instead of through createPartBuilder, with the
            // attribute-collector style and a form holding one string attribute.
            Part$Builder builder = new Part$Builder();
            builder.g(true);
            builder.i(MessageStyle.ATTRIBUTE_COLLECTOR);
            builder.a(BlockListFactory.listOf(blockTextBlock));
            builder.d(new Form("attribute_collector", BlockListFactory.listOf(new Attribute("text", "What's your name?", "string", false, null, null, null, 112, null)), false));
            io.intercom.android.sdk.models.j jVar2 = new io.intercom.android.sdk.models.j(builder);
            // A participant with a display name is attached to the form part, and the same name is
            // shown with the sender label flag set to true.
            Participant$Builder participantBuilder = new Participant$Builder();
            participantBuilder.c("Sarah");
            participantBuilder.d();
            jVar2.d(participantBuilder.a());
            MessagePreviews.renderMessage(jVar2, groupingPosition, true, null, "", new SenderLabel("Sarah", true), null, null, null, null, null, null, null, composer, 25008, 8136);
            AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(modifier2, 16.0f), composer);
            // Closes the column node opened by startReusableNode; every child above is emitted
            // inside it.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
