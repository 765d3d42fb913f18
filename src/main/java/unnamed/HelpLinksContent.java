/*
 * Emits, as a composable lambda taking a scope, a column that shows an optional title from
 * linkData.a() and then one clickable row per entry of linkData.b(). Each row holds a weighted
 * label from the link's a(), a 16-unit spacer and a 16-unit icon, and dividers separate the rows.
 * Clicking a row records a metric and opens the link's b() as a URI through the stored context.
 * The composer drives everything: nodes are created on first insertion and reused afterward, and
 * each click handler is remembered in the composition so it is rebuilt only when its link or the
 * context changes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.talravel.android.R;

import io.intercom.android.sdk.m5.home.data.HomeCards;
import io.intercom.android.sdk.m5.home.data.Link;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * Renders the optional header and the list of external links of a home card.
 */
public final class HelpLinksContent implements Function3 {
    /**
     * Source of both the title, read through a(), and the link list, read through b(); the list is
     * read again for every row to find the last index.
     */
    public final HomeCards.HomeExternalLinkData linkData;
    /**
     * Context used to start the view intent on click; it is also a key of each remembered click
     * handler, so a different instance rebuilds the handlers.
     */
    public final Context context;

    public HelpLinksContent(HomeCards.HomeExternalLinkData linkData, Context context) {
        this.linkData = linkData;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        // Skips only when the flags mark the scope argument as unchanged (0x10 set, 0x01 clear)
        // and the composer allows skipping; any other combination re-emits the whole column.
        if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The column's measure policy, key hash, composition locals and materialized modifier
            // are gathered before the node starts, then written to it by the setNode calls below
            // in the usual layout-node order.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier modifier = Modifier.Companion;
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // Layout nodes need an applier; invalidApplier raises an error, so the throw after it
            // is not reached.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            // While inserting, a fresh node comes from the factory; on recomposition the node
            // already at this position is reused.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            InboxComposeCalls.setNode(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            InboxComposeCalls.setNode(composer, columnLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            InboxComposeCalls.setNode(composer, Integer.valueOf(columnKeyHash), ComposeUiNode.Companion.getSetCompositeKeyHash());
            InboxComposeCalls.setNode(composer, columnModifier, ComposeUiNode.Companion.getSetModifier());
            // Group keys such as this one identify slots in the composition and must stay stable
            // and distinct across the title, link list, click-handler and divider groups.
            composer.startReplaceGroup(-433115947);
            HomeCards.HomeExternalLinkData homeExternalLinkData = this.linkData;
            String it = homeExternalLinkData.a();
            // A null or blank title, such as one holding only spaces, leaves this group empty, so
            // the column starts directly with the first row.
            if (it != null && !StringsKt.isBlank(it)) {
                Modifier titleModifier = HomeLinkParts.paddingEach(InboxComposeCalls.paddingSymmetric(modifier, 16.0F, 0.0F),
                        0.0F, 12.0F, 0.0F, 4.0F);
                String title = homeExternalLinkData.a();
                HomeLinkParts.linksTitle(title, titleModifier, composer, 0);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-433100991);
            Iterator links = homeExternalLinkData.b().iterator();
            int index = 0;
            while (links.hasNext()) {
                Object next = links.next();
                int nextIndex = index + 1;
                // index only goes negative if the count wraps past Integer.MAX_VALUE, which
                // throwIndexOverflow reports.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Link linkAt = (Link) next;
                Modifier rowWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                composer.startReplaceGroup(-626904077);
                Context context = this.context;
                // Both checks run with a non-short-circuit OR so each one is recorded in the
                // composer's slot table; the handler is rebuilt when either input changed or
                // nothing has been remembered yet.
                boolean changed = composer.changed(linkAt) | composer.changedInstance(context);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    // The merged SwitchedLambda2 kind 10, written in place: the click is tracked as a
                    // metric, then the link's address opens.
                    rememberedValue = (Function0) () -> {
                        MetricTracker tracker = AppInjector.getInstance().getMetricTracker();
                        tracker.track(tracker.newMetric("clicked", "external_link", "messenger", "home"));
                        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(linkAt.b()));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is
                        // not an Activity; the link's b() is parsed as the URI to view.
                        context.startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 onClick = (Function0) rememberedValue;
                composer.endReplaceGroup();
                Modifier rowModifier = InboxComposeCalls.paddingSymmetric(EmojiRatingParts.clickable(rowWidth, onClick), 16.0F, 12.0F);
                Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), alignment, composer, 48);
                int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                Modifier materializedRowModifier = ComposedModifierKt.materializeModifier(composer, rowModifier);
                Function0 nodeFactory2 = ComposeUiNode.Companion.getConstructor();
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory2);
                } else {
                    composer.useNode();
                }
                InboxComposeCalls.setNode(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                InboxComposeCalls.setNode(composer, rowLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                InboxComposeCalls.setNode(composer, Integer.valueOf(rowKeyHash), ComposeUiNode.Companion.getSetCompositeKeyHash());
                InboxComposeCalls.setNode(composer, materializedRowModifier, ComposeUiNode.Companion.getSetModifier());
                // Weight 1 with fill set to true gives the label all width left after the spacer
                // and icon, which keeps the icon at the row's end.
                Modifier floatBoolModifierElement = RowScopeInstance.INSTANCE.weight(modifier, 1.0F, true);
                HomeLinkParts.linkLabel(linkAt.a(), floatBoolModifierElement, composer, 0);
                SpacerKt.Spacer(InboxComposeCalls.width(modifier, 16.0F), composer, 0);
                Modifier iconModifier = InboxComposeCalls.size(modifier, 16.0F);
                HomeLinkParts.linkIcon(R.drawable.intercom_open_help_center, iconModifier, composer, 0);
                composer.endNode();
                composer.startReplaceGroup(-433061728);
                // Divider between links, but not after the last one.
                if (index != homeExternalLinkData.b().size() - 1) {
                    // Example with three links: indexes 0 and 1 compare against 3 minus 1 = 2 and
                    // get a divider, while index 2 does not.
                    HomeLinkParts.divider(InboxComposeCalls.paddingSymmetric(SizeKt.fillMaxWidth(modifier, 1.0F), 16.0F, 0.0F),
                            composer, 0);
                }
                composer.endReplaceGroup();
                index = nextIndex;
            }
            composer.endReplaceGroup();
            // Closes the column node started at the top; each row already closed its own node
            // before its divider group.
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
