/*
 * Composes a ticket detail section as a padded column. When an email is set, it shows a notice row
 * saying updates also go to that address, then a column listing each ticket attribute's name and
 * value. Every layout node is built with the same steps: make a measure policy, read the key hash
 * and locals, materialize the modifier, create or reuse the node, then pass policy, locals, hash
 * and modifier to their ComposeUiNode setters in that order. Replace groups with fixed keys wrap
 * each optional or per-type part so recomposition can match slots.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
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
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import com.talravel.android.R;

import io.intercom.android.sdk.models.Ticket;
import io.intercom.android.sdk.ui.theme.IntercomTheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TicketAttributesContent implements Function2 {
    /**
     * The state read on each composition. Only notificationEmail and ticketAttributes are used.
     */
    public final TicketDetailContentState ticket;

    public TicketAttributesContent(TicketDetailContentState ticketDetailContentState) {
        this.ticket = ticketDetailContentState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        AnnotatedString richerStringM;
        Composer composer = (Composer) composerArg;
        // When the low two bits of the change mask equal 2 and the composer may skip,
        // skipToGroupEnd keeps the previous output and nothing is recomposed.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier modifier = Modifier.Companion;
            // The outer column has 16 dp padding on every side and centres its children
            // vertically, aligned to the start edge.
            Modifier columnModifier = InboxComposeCalls.paddingAll(modifier, 16.0f);
            Arrangement.Vertical columnArrangement = Arrangement.INSTANCE.getCenter();
            Alignment.Horizontal columnAlignment = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0);
            // The key hash is a long, and Long.hashCode folds it to an int by XOR of its halves.
            // For example, 0x100000001 becomes 1 xor 1 = 0.
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedColumn = ComposedModifierKt.materializeModifier(composer, columnModifier);
            // The same node factory builds all three layout nodes in this method.
            Function0 localDefaultFactory = ComposeUiNode.Companion.getConstructor();
            // Without an applier no node tree can be built, so invalidApplier raises the error
            // before any node is started.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            // While inserting, a new node is created. Otherwise the node already at this slot is
            // reused, and the setters below update it.
            if (composer.getInserting()) {
                composer.createNode(localDefaultFactory);
            } else {
                composer.useNode();
            }
            Function2 defaultContent = ComposeUiNode.Companion.getSetMeasurePolicy();
            // The notice row and the attribute column below reuse these four setters with their
            // own values, in the same order.
            InboxComposeCalls.setNode(composer, columnPolicy, defaultContent);
            Function2 defaultContent2 = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composer, currentCompositionLocalMap, defaultContent2);
            Function2 defaultContent3 = ComposeUiNode.Companion.getSetCompositeKeyHash();
            InboxComposeCalls.setNode(composer, compositeKeyHash, defaultContent3);
            Function2 defaultContent4 = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(composer, materializedColumn, defaultContent4);
            TicketDetailContentState ticketDetailContentState = this.ticket;
            String notificationEmail = ticketDetailContentState.notificationEmail;
            ArrayList attributes = ticketDetailContentState.ticketAttributes;
            // Each optional part sits in its own replace group with a fixed key, so adding or
            // removing it does not shift the slots of later parts.
            composer.startReplaceGroup(-711400722);
            // Without a notification email no notice row is emitted. The group is still opened and
            // closed so the slot layout stays the same.
            if (notificationEmail != null) {
                Alignment.Vertical verticalBias = Alignment.Companion.getCenterVertically();
                long noticeBackground = IntercomTheme.INSTANCE.getColors(composer, 6).getAction().getNeutral();
                // The notice fills the width, is drawn on the theme's neutral action colour
                // through ticketNoticeBackground, and has 12 dp inner padding. Its row places
                // children from the start and centres them vertically.
                Modifier noticeModifier = InboxComposeCalls.paddingAll(SizeKt.fillMaxWidth(TicketPartsKt.ticketNoticeBackground(modifier, noticeBackground), 1.0f), 12.0f);
                MeasurePolicy noticeRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalBias, composer, 48);
                int compositeKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
                Modifier materializedNoticeRow = ComposedModifierKt.materializeModifier(composer, noticeModifier);
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(localDefaultFactory);
                } else {
                    composer.useNode();
                }
                InboxComposeCalls.setNode(composer, noticeRowPolicy, defaultContent);
                InboxComposeCalls.setNode(composer, currentCompositionLocalMap2, defaultContent2);
                InboxComposeCalls.setNode(composer, compositeKeyHash2, defaultContent3);
                InboxComposeCalls.setNode(composer, materializedNoticeRow, defaultContent4);
                // The 16 dp email icon sits 4 dp lower through top padding, uses the muted text
                // colour, and is followed by a 16 dp gap before the text.
                Modifier iconTopPadding = ComposeCalls.paddingTop(modifier, 4.0f);
                Modifier iconModifier = InboxComposeCalls.size(iconTopPadding, 16.0f);
                TicketPartsKt.ticketIcon(R.drawable.intercom_email_new_icon, IntercomTheme.INSTANCE.getColors(composer, 6).getText().getMuted(), iconModifier, composer, 0);
                SpacerKt.Spacer(InboxComposeCalls.width(modifier, 16.0f), composer, 0);
                composer.startReplaceGroup(1592845652);
                AnnotatedString.Builder annotatedBuilder = new AnnotatedString.Builder(16);
                composer.startReplaceGroup(1592847269);
                annotatedBuilder.append(StringResources_androidKt.stringResource(R.string.intercom_youll_be_notified_here_and_by_email, composer, 0));
                annotatedBuilder.append(" ");
                composer.endReplaceGroup();
                annotatedBuilder.append(notificationEmail);
                richerStringM = annotatedBuilder.toAnnotatedString();
                composer.endReplaceGroup();
                TextStyle textStyleSet = TicketPartsKt.ticketValueStyle(composer, 0);
                TicketPartsKt.ticketNotice(richerStringM, textStyleSet, composer, 0);
                // Closes the notice row. The 24 dp spacer after it belongs to the outer column and
                // separates the notice from the attributes.
                composer.endNode();
                SpacerKt.Spacer(InboxComposeCalls.height(modifier, 24.0f), composer, 0);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-711344009);
            // An empty attribute list emits no inner column at all.
            if (!attributes.isEmpty()) {
                // The inner column fills the width, has 12 dp horizontal and no vertical padding,
                // and reuses the outer column's centre and start placement.
                Modifier then = SizeKt.fillMaxWidth(InboxComposeCalls.paddingSymmetric(modifier, 12.0f, 0.0f), 1.0f);
                MeasurePolicy attributeColumnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0);
                int compositeKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap();
                Modifier materializedAttributes = ComposedModifierKt.materializeModifier(composer, then);
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(localDefaultFactory);
                } else {
                    composer.useNode();
                }
                InboxComposeCalls.setNode(composer, attributeColumnPolicy, defaultContent);
                InboxComposeCalls.setNode(composer, currentCompositionLocalMap3, defaultContent2);
                InboxComposeCalls.setNode(composer, compositeKeyHash3, defaultContent3);
                InboxComposeCalls.setNode(composer, materializedAttributes, defaultContent4);
                composer.startReplaceGroup(1807150249);
                // Each attribute gets a name label, a 2 dp gap, a value drawn by its subtype, then
                // a 16 dp gap, so the list ends with a trailing 16 dp spacer.
                Iterator it = attributes.iterator();
                while (it.hasNext()) {
                    Ticket.TicketAttribute ticketAttribute = (Ticket.TicketAttribute) it.next();
                    TicketPartsKt.ticketLabel(ticketAttribute.a(), TicketPartsKt.ticketNameStyle(composer, 0), composer, 0);
                    SpacerKt.Spacer(InboxComposeCalls.height(modifier, 2.0f), composer, 0);
                    // Primitive and list attributes show c() directly as text. Distinct group keys
                    // per branch keep the slots apart when an attribute's type changes between
                    // compositions.
                    if (ticketAttribute instanceof Ticket.TicketAttribute.PrimitiveAttribute) {
                        composer.startReplaceGroup(2134926217);
                        TicketPartsKt.ticketLabel(((Ticket.TicketAttribute.PrimitiveAttribute) ticketAttribute).c(), TicketPartsKt.ticketValueStyle(composer, 0), composer, 0);
                        composer.endReplaceGroup();
                    } else if (ticketAttribute instanceof Ticket.TicketAttribute.ListAttribute) {
                        composer.startReplaceGroup(2135230761);
                        TicketPartsKt.ticketLabel(((Ticket.TicketAttribute.ListAttribute) ticketAttribute).c(), TicketPartsKt.ticketValueStyle(composer, 0), composer, 0);
                        composer.endReplaceGroup();
                    } else if (ticketAttribute instanceof Ticket.TicketAttribute.DateTimeAttribute) {
                        composer.startReplaceGroup(2135545690);
                        // The value is epoch seconds held as a string and is multiplied by 1000
                        // for Date, so "60" gives 60000 ms. The result is shown in the device's
                        // default locale and time zone. A non-numeric string throws
                        // NumberFormatException and aborts this composition.
                        String epochSeconds = ((Ticket.TicketAttribute.DateTimeAttribute) ticketAttribute).c();
                        // the day and time (the decompiled pattern was empty, which shows every date as "")
                        Date date = new Date(Long.parseLong(epochSeconds) * 1000L);
                        // A fresh SimpleDateFormat per attribute is never shared, which matters
                        // because that class is not thread-safe.
                        String strFormat = new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()).format(date);
                        strFormat.getClass();
                        TicketPartsKt.ticketLabel(strFormat, TicketPartsKt.ticketValueStyle(composer, 0), composer, 0);
                        composer.endReplaceGroup();
                    } else if (ticketAttribute instanceof Ticket.TicketAttribute.FilesAttribute) {
                        composer.startReplaceGroup(2136045658);
                        // Files attributes are drawn by ticketFiles instead of a text label.
                        TicketPartsKt.ticketFiles(((Ticket.TicketAttribute.FilesAttribute) ticketAttribute).c(), composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        // A subtype other than the five handled ones opens and closes an empty
                        // group, then ends composition with NoWhenBranchMatchedException.
                        if (!(ticketAttribute instanceof Ticket.TicketAttribute.UnSupported)) {
                            composer.startReplaceGroup(1592889116);
                            composer.endReplaceGroup();
                            throw new NoWhenBranchMatchedException();
                        }
                        composer.startReplaceGroup(2136230294);
                        // Unsupported attributes show the toString text of their value.
                        TicketPartsKt.ticketLabel(((Ticket.TicketAttribute.UnSupported) ticketAttribute).c().toString(), TicketPartsKt.ticketValueStyle(composer, 0), composer, 0);
                        composer.endReplaceGroup();
                    }
                    SpacerKt.Spacer(InboxComposeCalls.height(modifier, 16.0f), composer, 0);
                }
                // Closes the group around the loop, then the attribute column node.
                composer.endReplaceGroup();
                composer.endNode();
            }
            composer.endReplaceGroup();
            // Closes the outer column. Each of the three startReusableNode calls here is matched
            // by one endNode on the path that opened it.
            composer.endNode();
        }
        // Returns Unit, because Function2 must return a value and this content has no other
        // result.
        return Unit.INSTANCE;
    }
}
