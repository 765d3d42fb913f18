package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.m5.home.data.HomeCards;
import io.intercom.android.sdk.m5.home.data.Link;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Renders the optional header and the list of external links of a home card.
 */
public final class HelpLinksContent implements ContentRenderer {
    public final HomeCards.HomeExternalLinkData linkData;
    public final Context context;

    public HelpLinksContent(HomeCards.HomeExternalLinkData linkData, Context context) {
        this.linkData = linkData;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Composer composer = (Composer) obj2;
        int i = ((Number) obj3).intValue();
        // When the change flags report no change and the composer is skipping, the whole column is
        // skipped.
        if ((i & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Emits the column node: it is created while inserting and reused otherwise. Policy,
            // locals, key hash, init and modifier are then applied in that order.
            LayoutRef a2 = ComposeHelpers.columnPolicy(CharExtensions.top, LayoutHelper.horizontalStart, composer, 0);
            int i2 = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValueMap a3 = composer.getCurrentCompositionLocalMap();
            Modifier2 modifier = Modifier2.EMPTY;
            LayoutState a4 = ScopeFactory.materialize(modifier, composer);
            NodeFactory nodeFactory = NodeOps.factory;
            // A node cannot be emitted without an applier.
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, a2, NodeOps.setPolicy);
            NodeUpdater.set(composer, a3, NodeOps.setLocals);
            NodeUpdater.set(composer, i2, NodeOps.setKeyHash);
            NodeUpdater.init(composer, NodeOps.initNode);
            NodeUpdater.set(composer, a4, NodeOps.setModifier);
            // The group keys are fixed integers and have to stay stable and distinct so
            // recomposition matches the same groups.
            composer.startReplaceGroup(-433115947);
            HomeCards.HomeExternalLinkData homeExternalLinkData = this.linkData;
            String it = homeExternalLinkData.a();
            // The header is drawn only for a non-null, non-blank title, with 16 horizontal
            // padding, 12 above and 4 below.
            if (it != null && !StringUtils.isBlank(it)) {
                LayoutState k = ThrowableStringKt.padEach(ThrowableStringKt.padAxesDefault(modifier, 16.0F, 0.0F, 2),
                        0.0F, 12.0F, 0.0F, 4.0F, 5);
                String a5 = homeExternalLinkData.a();
                composer.startReplaceGroup(-989585502);
                ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.local);
                composer.endReplaceGroup();
                TextComposables.text(a5, k, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, themeColors.bodyStyle,
                        composer, 48, 0, 131068);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-433100991);
            Iterator it2 = homeExternalLinkData.b().iterator();
            int index = 0;
            while (it2.hasNext()) {
                Object next = it2.next();
                int i3 = index + 1;
                // A negative index means the counter has overflowed.
                if (index < 0) {
                    BlockListFactory.throwIndexOverflow();
                    throw null;
                }
                Link linkAt = (Link) next;
                LayoutState d = androidx.compose.foundation.layout.b.c(modifier, 1.0F);
                composer.startReplaceGroup(-626904077);
                Context context = this.context;
                // The click handler is remembered and rebuilt only when the link or the context
                // changes.
                boolean changed = composer.changed(linkAt) | composer.changedInstance(context);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == ComposerDefaults.EMPTY) {
                    rememberedValue = new SwitchedLambda2(10, linkAt, context);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 onClick = (Function0) rememberedValue;
                composer.endReplaceGroup();
                LayoutState a6 = ThrowableStringKt.padAxes(OptionKeyMapper.clickable(d, false, null, null, onClick, 15),
                        16.0F, 12.0F);
                AlignmentSpec alignment = LayoutHelper.verticalCenter;
                // Each link row holds its text, a 16 spacer and a 16 icon, with 16 horizontal and
                // 12 vertical padding around the clickable area.
                RowPolicy a7 = LayoutFactory.rowPolicy(CharExtensions.start, alignment, composer, 48);
                int i5 = Long.hashCode(composer.getCompositeKeyHashCode());
                LocalValueMap a8 = composer.getCurrentCompositionLocalMap();
                LayoutState a9 = ScopeFactory.materialize(a6, composer);
                NodeFactory nodeFactory2 = NodeOps.factory;
                if (composer.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory2);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, a7, NodeOps.setPolicy);
                NodeUpdater.set(composer, a8, NodeOps.setLocals);
                NodeUpdater.set(composer, i5, NodeOps.setKeyHash);
                NodeUpdater.init(composer, NodeOps.initNode);
                NodeUpdater.set(composer, a9, NodeOps.setModifier);
                FloatBoolModifierElement floatBoolModifierElement = new FloatBoolModifierElement(1.0F, true);
                TextComposables.text(linkAt.a(), floatBoolModifierElement, 0L, 0L, TextStyleDefaults.weight, 0L, null,
                        0L, 2, false, 1, 0, null, null, composer, 1572864, 24960, 241596);
                AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.n(modifier, 16.0F), composer);
                LayoutState j = androidx.compose.foundation.layout.b.j(modifier, 16.0F);
                PainterBase t0 = PainterFactory.load(R.drawable.intercom_open_help_center, 0, composer);
                composer.startReplaceGroup(159743073);
                ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                composer.endReplaceGroup();
                IconComposable.icon(t0, null, j, themeSpec.tint, composer, 440, 0);
                composer.endNode();
                composer.startReplaceGroup(-433061728);
                // Divider between links, but not after the last one.
                if (index != homeExternalLinkData.b().size() - 1) {
                    BarcodeEncoderBase.ComposableSpacer(6, 0,
                            ThrowableStringKt.padAxesDefault(androidx.compose.foundation.layout.b.c(modifier, 1.0F), 16.0F, 0.0F, 2),
                            composer);
                }
                composer.endReplaceGroup();
                index = i3;
            }
            composer.endReplaceGroup();
            // Closes the column node opened above.
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
