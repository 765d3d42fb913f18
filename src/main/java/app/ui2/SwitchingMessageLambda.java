/*
 * A composable lambda that carries one of four message-related calls and picks between them by
 * kind. Kind 0 renders a template spec and kind 1 a settings result, both through CaptureHelper,
 * with the changed mask built from flags with its lowest bit set. Kind 2 renders a clickable
 * message row. Any other kind, including the 3 set by the String constructor, shows a
 * permission-denied dialog. Those last two pass the caller's int straight through and return that
 * call's result. The fields are reused across shapes, so content, title, icon, subtitle and the
 * two callback slots mean different things for each kind.
 */
package app.ui2;

import lang.LazyRef;

import lang.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.FiveArgFunction;
import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.dispatch.ComposeHost;
import app.dispatch.HostAlignment;

import app.tagging.TagEvent;

import io.intercom.android.sdk.m5.conversation.ui.components.row.BottomMetadata;
import io.intercom.android.sdk.m5.conversation.ui.components.row.ClickableMessageRowKt;
import io.intercom.android.sdk.models.Part;
import io.intercom.android.sdk.ui.component.PermissionDeniedDialogKt;

import composition.CompositionLocalUtils;

import java.util.Map;

public final class SwitchingMessageLambda implements TwoArgFunction {
    public final int kind;
    public final Object content;
    public final Object title;
    public final Object icon;
    /**
     * A callback slot whose concrete type depends on the constructor: a two-argument function, or
     * a zero-argument function. invoke casts it per kind.
     */
    public final LazyRef onDismiss;
    /**
     * The second callback slot: a one-argument, zero-argument or five-argument function, depending
     * on the constructor.
     */
    public final LazyRef onConfirm;
    public final ComposeHost theme;
    public final Object subtitle;
    /**
     * In the JistNode shape, flags feeds the changed mask; in the row and dialog shapes, it is
     * passed straight on after changed.
     */
    public final int flags;
    /**
     * In the JistNode shape, changed is passed as the plain int argument; in the other shapes, it
     * goes directly to the row or dialog call.
     */
    public final int changed;

    /**
     * Fixes kind at 3. The three strings go to content, title and subtitle, reach the dialog in
     * that order, and the two zero-argument callbacks fill the dismiss and confirm slots.
     */
    public SwitchingMessageLambda(ComposeHost composeHost, String str, String str2, String str3, Integer num, ZeroArgFunction zeroArgFunction, ZeroArgFunction zeroArgFunction2, int i, int i2) {
        this.kind = 3;
        this.theme = composeHost;
        this.content = str;
        this.title = str2;
        this.subtitle = str3;
        this.icon = num;
        this.onDismiss = zeroArgFunction;
        this.onConfirm = zeroArgFunction2;
        this.changed = i;
        this.flags = i2;
    }

    /**
     * i3 becomes kind, which should be 0 or 1 so that content is cast to JistTemplateSpec or
     * SettingsResult; i and i2 become changed and flags.
     */
    public SwitchingMessageLambda(JistNode message, Map map, ThemeResolver themeResolver, TwoArgFunction twoArgFunction, OneArgFunction oneArgFunction, ComposeHost composeHost, Map map2, int i, int i2, int i3) {
        this.kind = i3;
        this.content = message;
        this.title = map;
        this.icon = themeResolver;
        this.onDismiss = twoArgFunction;
        this.onConfirm = oneArgFunction;
        this.theme = composeHost;
        this.subtitle = map2;
        this.changed = i;
        this.flags = i2;
    }

    /**
     * Fixes kind at 2. title carries the bottom metadata, subtitle the alignment and icon the tag
     * event.
     */
    public SwitchingMessageLambda(Part part, ComposeHost composeHost, BottomMetadata bottomMetadata, HostAlignment alignment, TagEvent tagEvent, ZeroArgFunction zeroArgFunction, FiveArgFunction fiveArgFunction, int i, int i2) {
        this.kind = 2;
        this.content = part;
        this.theme = composeHost;
        this.title = bottomMetadata;
        this.subtitle = alignment;
        this.icon = tagEvent;
        this.onDismiss = zeroArgFunction;
        this.onConfirm = fiveArgFunction;
        this.changed = i;
        this.flags = i2;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            // For example, flags 4 becomes 5 before updateChangedFlags.
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.flags | 1);
            Map map = (Map) this.subtitle;
            int changed = this.changed;
            CaptureHelper.renderTemplateSpec((JistTemplateSpec) this.content, (Map) this.title, (ThemeResolver) this.icon, (TwoArgFunction) this.onDismiss, (OneArgFunction) this.onConfirm, this.theme, map, changed, composer, changedFlags);
            return Unit.INSTANCE;
        } else if (i2 == 1) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(this.flags | 1);
            Map map = (Map) this.subtitle;
            int changed = this.changed;
            CaptureHelper.renderSettingsResult((SettingsResult) this.content, (Map) this.title, (ThemeResolver) this.icon, (TwoArgFunction) this.onDismiss, (OneArgFunction) this.onConfirm, this.theme, map, changed, composer, changedFlags);
            return Unit.INSTANCE;
        } else if (i2 == 2) {
            Composer composer = (Composer) composerArg;
            // Unlike kinds 0 and 1, this branch keeps the caller's int and passes it as the last
            // argument.
            int intValue = ((Integer) i).intValue();
            Part part = (Part) this.content;
            ComposeHost composeHost = this.theme;
            BottomMetadata bottomMetadata = (BottomMetadata) this.title;
            HostAlignment alignment = (HostAlignment) this.subtitle;
            TagEvent tagEvent = (TagEvent) this.icon;
            ZeroArgFunction zeroArgFunction = (ZeroArgFunction) this.onDismiss;
            FiveArgFunction fiveArgFunction = (FiveArgFunction) this.onConfirm;
            int changed = this.changed;
            int flags = this.flags;
            // Returns the row call's own result instead of Unit.
            return ClickableMessageRowKt.a(part, composeHost, bottomMetadata, alignment, tagEvent, zeroArgFunction, fiveArgFunction, changed, flags, composer, intValue);
        } else {
            // Any kind other than 0, 1 or 2 reaches the dialog, so these casts assume the fields
            // were set by the String constructor.
            Composer composer = (Composer) composerArg;
            int intValue = ((Integer) i).intValue();
            String str = (String) this.content;
            String str2 = (String) this.title;
            String str3 = (String) this.subtitle;
            ComposeHost composeHost = this.theme;
            int changed = this.changed;
            int flags = this.flags;
            return PermissionDeniedDialogKt.c(composeHost, str, str2, str3, (Integer) this.icon, (ZeroArgFunction) this.onDismiss, (ZeroArgFunction) this.onConfirm, changed, flags, composer, intValue);
        }
    }
}
