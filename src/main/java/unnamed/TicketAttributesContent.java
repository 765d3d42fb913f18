package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.models.Ticket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TicketAttributesContent implements Function2 {
    public final TicketDetailContentState ticket;

    public TicketAttributesContent(TicketDetailContentState ticketDetailContentState) {
        this.ticket = ticketDetailContentState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RicherString richerStringM;
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            LayoutState layoutStatePadding = ThrowableStringKt.padding(modifier, 16.0f);
            LayoutArrangement alignment = CharExtensions.centerAlignment;
            HorizontalBias vertical = LayoutHelper.BIAS_TOP;
            ColumnMeasurePolicy rowMeasurePolicy = ColumnLayouts.measure(alignment, vertical, composer, 0);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            LocalValuesMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            LayoutState layoutStateMaterialize = ScopeKt.materialize(layoutStatePadding, composer);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory localDefaultFactory = ComposeNodes.nodeFactory;
            if (composer.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(localDefaultFactory);
            } else {
                composer.useNode();
            }
            DefaultContent defaultContent = ComposeNodes.setMeasurePolicy;
            NodeUpdater.set(composer, rowMeasurePolicy, defaultContent);
            DefaultContent defaultContent2 = ComposeNodes.setLocalMap;
            NodeUpdater.set(composer, currentCompositionLocalMap, defaultContent2);
            Integer numValueOf = Integer.valueOf(compositeKeyHash);
            DefaultContent defaultContent3 = ComposeNodes.setCompositeKeyHash;
            NodeUpdater.set(composer, numValueOf, defaultContent3);
            MultiCaseFunction1 multiCaseFunction1 = ComposeNodes.setBlock;
            NodeUpdater.update(composer, multiCaseFunction1);
            DefaultContent defaultContent4 = ComposeNodes.setModifier;
            NodeUpdater.set(composer, layoutStateMaterialize, defaultContent4);
            TicketDetailContentState ticketDetailContentState = this.ticket;
            String str = ticketDetailContentState.notificationEmail;
            ArrayList arrayList = ticketDetailContentState.ticketAttributes;
            composer.startReplaceGroup(-711400722);
            if (str != null) {
                VerticalBias verticalBias = LayoutHelper.BIAS_CENTER;
                LayoutState layoutStatePaddingWith = CoroutineScopes.paddingWith(modifier, TextStyleValueFactory.create(8.0f));
                composer.startReplaceGroup(159743073);
                LocalKey themeSpecKey = ThemeSpecKey.KEY;
                ThemeSpec themeSpec = (ThemeSpec) composer.consume(themeSpecKey);
                composer.endReplaceGroup();
                LayoutState layoutStatePadding2 = ThrowableStringKt.padding(androidx.compose.foundation.layout.b.c(Logger4.sized(layoutStatePaddingWith, themeSpec.insets, PathResolver.DEFAULT), 1.0f), 12.0f);
                BoxMeasureResult boxMeasureResultMeasure = BoxLayouts.measure(CharExtensions.startAlignment, verticalBias, composer, 48);
                int compositeKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
                LocalValuesMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
                LayoutState layoutStateMaterialize4 = ScopeKt.materialize(layoutStatePadding2, composer);
                if (composer.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(localDefaultFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, boxMeasureResultMeasure, defaultContent);
                NodeUpdater.set(composer, currentCompositionLocalMap2, defaultContent2);
                StateUtils.applyComposers(compositeKeyHash2, composer, defaultContent3, composer, multiCaseFunction1);
                NodeUpdater.set(composer, layoutStateMaterialize4, defaultContent4);
                LayoutState layoutStatePadding3 = ThrowableStringKt.padding(modifier, 0.0f, 4.0f, 0.0f, 0.0f, 13);
                LayoutState layoutStateL = androidx.compose.foundation.layout.b.j(layoutStatePadding3, 16.0f);
                PainterBase painterResource = PainterResources.painterResource(R.drawable.intercom_email_new_icon, 0, composer);
                composer.startReplaceGroup(159743073);
                ThemeSpec themeSpec2 = (ThemeSpec) composer.consume(themeSpecKey);
                composer.endReplaceGroup();
                IconComposables.Icon(painterResource, null, layoutStateL, themeSpec2.iconStyle.tint, composer, 440, 0);
                SpacerComposables.Spacer(androidx.compose.foundation.layout.b.n(modifier, 16.0f), composer);
                composer.startReplaceGroup(-989585502);
                TextStyleSet textStyleSet = ((ThemeColors) composer.consume(ThemeColorsKey.KEY)).textStyles;
                composer.endReplaceGroup();
                composer.startReplaceGroup(1592845652);
                AnnotatedBuilder annotatedBuilder = new AnnotatedBuilder();
                composer.startReplaceGroup(1592847269);
                int iPushStyle = annotatedBuilder.pushStyle(new TextSpanStyle(0L, 0L, ColorValues.UNSPECIFIED, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531));
                try {
                    annotatedBuilder.append(PendingIntentFactory.stringResource(composer, R.string.intercom_youll_be_notified_here_and_by_email));
                    annotatedBuilder.append(" ");
                    Unit unit = Unit.INSTANCE;
                } finally {
                    annotatedBuilder.pop(iPushStyle);
                }
                composer.endReplaceGroup();
                annotatedBuilder.append(str);
                richerStringM = annotatedBuilder.toRichString();
                composer.endReplaceGroup();
                composer.startReplaceGroup(159743073);
                ThemeSpec themeSpec3 = (ThemeSpec) composer.consume(themeSpecKey);
                composer.endReplaceGroup();
                TextComposables.Text(richerStringM, null, themeSpec3.typography.style, 0L, null, 0L, null, MapFactory.sp(22), 0, false, 0, 0, null, null, textStyleSet, composer, 0, 48, 260090);
                composer.endNode();
                SpacerComposables.Spacer(androidx.compose.foundation.layout.b.d(modifier, 24.0f), composer);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-711344009);
            if (!arrayList.isEmpty()) {
                LayoutState then = ThrowableStringKt.paddingSymmetric(modifier, 12.0f, 0.0f, 2).then(androidx.compose.foundation.layout.b.c);
                ColumnMeasurePolicy rowMeasurePolicy2 = ColumnLayouts.measure(alignment, vertical, composer, 0);
                int compositeKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
                LocalValuesMap currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap();
                LayoutState layoutStateMaterialize5 = ScopeKt.materialize(then, composer);
                if (composer.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(localDefaultFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, rowMeasurePolicy2, defaultContent);
                NodeUpdater.set(composer, currentCompositionLocalMap3, defaultContent2);
                StateUtils.applyComposers(compositeKeyHash3, composer, defaultContent3, composer, multiCaseFunction1);
                NodeUpdater.set(composer, layoutStateMaterialize5, defaultContent4);
                composer.startReplaceGroup(1807150249);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Ticket.TicketAttribute ticketAttribute = (Ticket.TicketAttribute) it.next();
                    TextComposables.LabelText(ticketAttribute.a(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeKt.currentTheme(composer).bodyStyle, composer, 0, 0, 131070);
                    SpacerComposables.Spacer(androidx.compose.foundation.layout.b.d(modifier, 2.0f), composer);
                    if (ticketAttribute instanceof Ticket.TicketAttribute.PrimitiveAttribute) {
                        composer.startReplaceGroup(2134926217);
                        TextComposables.LabelText(((Ticket.TicketAttribute.PrimitiveAttribute) ticketAttribute).c(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeKt.currentTheme(composer).secondaryStyle, composer, 0, 0, 131070);
                        composer.endReplaceGroup();
                    } else if (ticketAttribute instanceof Ticket.TicketAttribute.ListAttribute) {
                        composer.startReplaceGroup(2135230761);
                        TextComposables.LabelText(((Ticket.TicketAttribute.ListAttribute) ticketAttribute).c(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeKt.currentTheme(composer).secondaryStyle, composer, 0, 0, 131070);
                        composer.endReplaceGroup();
                    } else if (ticketAttribute instanceof Ticket.TicketAttribute.DateTimeAttribute) {
                        composer.startReplaceGroup(2135545690);
                        long j = (long) 1000;
                        String str2 = ((Ticket.TicketAttribute.DateTimeAttribute) ticketAttribute).c();
                        Date date = new Date(Long.parseLong(str2) * j);
                        String strFormat = new SimpleDateFormat("", Locale.getDefault()).format(date);
                        strFormat.getClass();
                        TextComposables.LabelText(strFormat, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeKt.currentTheme(composer).secondaryStyle, composer, 0, 0, 131070);
                        composer.endReplaceGroup();
                    } else if (ticketAttribute instanceof Ticket.TicketAttribute.FilesAttribute) {
                        composer.startReplaceGroup(2136045658);
                        AttachmentList.show(null, ((Ticket.TicketAttribute.FilesAttribute) ticketAttribute).c(), composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        if (!(ticketAttribute instanceof Ticket.TicketAttribute.UnSupported)) {
                            throw MessageFormatter.invalidState(composer, 1592889116);
                        }
                        composer.startReplaceGroup(2136230294);
                        TextComposables.LabelText(((Ticket.TicketAttribute.UnSupported) ticketAttribute).c().toString(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeKt.currentTheme(composer).secondaryStyle, composer, 0, 0, 131070);
                        composer.endReplaceGroup();
                    }
                    SpacerComposables.Spacer(androidx.compose.foundation.layout.b.d(modifier, 16.0f), composer);
                }
                composer.endReplaceGroup();
                composer.endNode();
            }
            composer.endReplaceGroup();
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
