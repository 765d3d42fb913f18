/*
 * Stores the arguments of one composable call so the call can be made again with only a composer
 * and a flags value, with one constructor for each target. Ids 0 to 3 call ContextMenuItem.render,
 * SessionRow.render, ItemRows.render and ComposeHelpers.SectionHeader with the stored flags passed
 * through updateChangedFlags. Id 4 passes its stored values and the caller's flags to a row
 * function unadjusted. The generic fields hold different types for each id, so each case casts
 * them back in its own order.
 */
package app.contextmenu;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ThreeArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.dispatch.ComposeHost;
import app.dispatch.Modifier;

import app.lang.Function;
import app.lang.Unit;

import app.layout.ColorSpaceHolder;

import app.compose.pipeline.EncoderConfig;
import app.compose.pipeline.ItemData;
import app.compose.pipeline.ItemRows;
import app.compose.pipeline.Scope2;
import app.compose.pipeline.SessionRow;

import app.coroutines.CoroutineScope;

import io.intercom.android.sdk.m5.conversation.ui.components.row.FinAnswerRowKt;
import io.intercom.android.sdk.m5.conversation.ui.components.row.FinRowStyle;
import io.intercom.android.sdk.models.Part;

import app.chat.state.ComposeHelpers;

import app.composition.CompositionLocalUtils;
import app.composition.StateRef;

import app.lambdas.ComposableLambda;

import androidx.compose.runtime.Composer;

public final class ContextMenuRowContent implements TwoArgFunction {
    public final int id;
    public final boolean arg1;
    /**
     * The target's original flags: ids 0 to 3 pass them on with bit 0 set, and id 4 passes them
     * unchanged beside the caller's flags.
     */
    public final int arg2;

    public final Object hint;
    public final Object contentArg;
    public final Object body;
    public final Object modifier;
    public final Function onClick;

    @Override
    public final Object invoke(Object p1, Object p2) {
        var p2z = (Integer) p2;
        switch (id) {
            case 0: {
                var composer = (Composer) p1;
                // p2 is only checked for null through getClass(); the stored flags are used
                // instead.
                p2z.getClass();
                // In every shouldExecute check in these classes, a set bit 0 alone makes the
                // comparison unequal and forces the run; for example, stored flags of 18 become
                // 19.
                var updatedFlags = CompositionLocalUtils.updateChangedFlags(arg2 | 1);
                // The fields map to arguments here as follows: hint is the label, contentArg the
                // colors, modifier the host, body the content and onClick the dismiss action.
                ContextMenuItem.render((String) hint, arg1, (ContextMenuColors) contentArg, (ComposeHost) modifier, (ThreeArgFunction) body, (ZeroArgFunction) onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                var composer = (Composer) p1;
                p2z.getClass();
                var updatedFlags = CompositionLocalUtils.updateChangedFlags(arg2 | 1);
                var content = (ComposableLambda) hint;
                var config = (EncoderConfig) this.modifier;
                var colors = (ColorSpaceHolder) body;
                SessionRow.render(content, (ZeroArgFunction) this.onClick, (Modifier) contentArg, arg1, config, colors, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                var composer = (Composer) p1;
                p2z.getClass();
                var updatedFlags = CompositionLocalUtils.updateChangedFlags(arg2 | 1);
                // Here contentArg is the label lambda, modifier the scope, body the Modifier and
                // onClick the content lambda.
                ItemRows.render((ItemData) hint, (ComposableLambda) contentArg, (Scope2) this.modifier, (Modifier) body, arg1, (ComposableLambda) this.onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                var composer = (Composer) p1;
                p2z.getClass();
                var updatedFlags = CompositionLocalUtils.updateChangedFlags(arg2 | 1);
                // Here contentArg is the scope, modifier the coroutine scope, body the state ref
                // and onClick the content lambda.
                ComposeHelpers.SectionHeader(
                        (ItemData) hint,
                        (Scope2) contentArg,
                        (CoroutineScope) modifier,
                        arg1,
                        (StateRef) body,
                        (ComposableLambda) onClick,
                        composer,
                        updatedFlags
                );
                return Unit.INSTANCE;
            }

            default: {
                var composer = (Composer) p1;
                // Unlike ids 0 to 3, both flag values go straight to the callee, and its own
                // result is returned instead of Unit.
                return FinAnswerRowKt.g(
                        (Part) hint,
                        (FinRowStyle) contentArg,
                        (ZeroArgFunction) onClick,
                        (OneArgFunction) modifier,
                        arg1,
                        (ZeroArgFunction) body,
                        arg2,
                        composer,
                        p2z
                );
            }
        }
    }

    /**
     * Parameter names do not match the fields they fill, so go by the assignments: state goes to
     * onClick and onRetry goes to body.
     */
    public ContextMenuRowContent(Part part, FinRowStyle finRowStyle, ZeroArgFunction state, OneArgFunction other, boolean isDraft, ZeroArgFunction onRetry, int changed) {
        this.id = 4;
        this.hint = part;
        this.contentArg = finRowStyle;
        this.onClick = state;
        this.modifier = other;
        this.arg1 = isDraft;
        this.body = onRetry;
        this.arg2 = changed;
    }

    /**
     * Builds the id 0 form: the parameter named state is the label string, and the one named
     * content holds the flags.
     */
    public ContextMenuRowContent(String state, boolean isLast, ContextMenuColors onClick, ComposeHost modifier, ThreeArgFunction Composable, ZeroArgFunction changed, int content) {
        this.id = 0;
        this.hint = state;
        this.arg1 = isLast;
        this.contentArg = onClick;
        this.modifier = modifier;
        this.body = Composable;
        this.onClick = changed;
        this.arg2 = content;
    }

    /**
     * Builds the id 3 form; the parameter named body holds the flags.
     */
    public ContextMenuRowContent(ItemData state, Scope2 scope, CoroutineScope coroutineScope, boolean isLast, StateRef changed, ComposableLambda content, int body) {
        this.id = 3;
        this.hint = state;
        this.contentArg = scope;
        this.modifier = coroutineScope;
        this.arg1 = isLast;
        this.body = changed;
        this.onClick = content;
        this.arg2 = body;
    }

    /**
     * Builds the id 1 form; changed holds the flags and Composable is the color space holder.
     */
    public ContextMenuRowContent(ComposableLambda state, ZeroArgFunction onClick, Modifier modifier, boolean isLast, EncoderConfig config, ColorSpaceHolder Composable, int changed) {
        this.id = 1;
        this.hint = state;
        this.onClick = onClick;
        this.contentArg = modifier;
        this.arg1 = isLast;
        this.modifier = config;
        this.body = Composable;
        this.arg2 = changed;
    }

    /**
     * Builds the id 2 form; the parameter named onClick holds the flags.
     */
    public ContextMenuRowContent(ItemData itemData, ComposableLambda label, Scope2 scope, Modifier modifier, boolean isLast, ComposableLambda content, int onClick) {
        this.id = 2;
        this.hint = itemData;
        this.contentArg = label;
        this.modifier = scope;
        this.body = modifier;
        this.arg1 = isLast;
        this.onClick = content;
        this.arg2 = onClick;
    }
}
