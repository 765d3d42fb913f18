/*
 * Groups several three-argument functions behind one class, chosen by id. Id 0 is the composable
 * that draws a divider in the colors' icon color. Ids 1 and 2 are measure functions that subtract
 * an inset from the child's measured size on both sides of one axis. Ids 3 to 8, and any other id,
 * forward their arguments unchanged to one of seven middleware functions.
 */
package app.contextmenu;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ThreeArgFunction;

import app.dispatch.Modifier;

import app.dispatch3.OcclusionPreferences;

import app.collections.EmptyMap;

import app.graphics.BorderDefaults;

import app.layout.Divider;
import app.layout.ModifierFactory;

import app.lang.Unit;

import app.measure.ChildSource;
import app.measure.MeasureScope;
import app.measure.PlacementState;

import app.constraints.Constraints;
import app.constraints.ConstraintsFactory;

import app.chat.state.ChatDimens;
import app.chat.state.ChatMeasureBlock;

import app.store.MiddlewareContext;

import androidx.compose.runtime.Composer;

import io.customer.messaginginapp.state.InAppMessagingMiddlewaresKt;

public final class ContextMenuLambdas implements ThreeArgFunction {
    public final int id;

    public ContextMenuLambdas(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (id) {
            case 0: {
                var colors = (ContextMenuColors) p1;
                var composer = (Composer) p2;
                var p3z = (int) p3;
                if ((p3z & 6) == 0) {
                    p3z |= composer.changed(colors) ? 4 : 2;
                }
                // Skips only when (p3z & 19) is 18, meaning bit 0 is clear and the unchanged bits
                // 1 and 4 are set.
                if (composer.shouldExecute((p3z & 19) != 18, p3z & 1)) {
                    // The modifier chain uses ContextMenuDimens.iconSpacing and borderWidth,
                    // colors.iconColor and BorderDefaults.DEFAULT_WIDTH; no other color field is
                    // read.
                    Divider.render(OcclusionPreferences.withColor(androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.b_2.c(ModifierFactory.heightRange(
                            Modifier.INSTANCE, 0.0f, ContextMenuDimens.iconSpacing, 1), 1.0f), ContextMenuDimens.borderWidth),
                            colors.iconColor, BorderDefaults.DEFAULT_WIDTH), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            // Measures the child with the horizontal inset removed on both sides
            case 1: {
                var scope = (MeasureScope) p1;
                var measurable = (ChildSource) p2;
                var constraints = (Constraints) p3;
                // The inset is converted to pixels once and reused for the constraints, the
                // reported width and the placement offset.
                var startPadding = scope.toPx(ChatDimens.startInset);
                var childConstraints = ConstraintsFactory.create(startPadding * 2, 0, constraints.value);
                var place = (PlacementState) measurable.measure(childConstraints);
                var height = place.height;
                // The reported width is the child's width minus both insets: with a 6 px inset and
                // a 100 px child this layout is 88 px wide, while its height is the child's.
                var width = place.width - startPadding * 2;
                return scope.layout(width, height, EmptyMap.INSTANCE, new ChatMeasureBlock(
                        startPadding, 1, place
                ));
            }

            // Measures the child with the vertical inset removed on both sides
            case 2: {
                var scope = (MeasureScope) p1;
                var measurable = (ChildSource) p2;
                var constraints = (Constraints) p3;
                var topPadding = scope.toPx(ChatDimens.topInset);
                var childConstraints = ConstraintsFactory.create(0, topPadding * 2, constraints.value);
                var place = (PlacementState) measurable.measure(childConstraints);
                // The same arithmetic applies on the vertical axis: a 40 px child with a 4 px
                // inset gives a 32 px layout, and the width passes through unchanged.
                var height = place.height - topPadding * 2;
                var width = place.width;
                return scope.layout(width, height, EmptyMap.INSTANCE, new ChatMeasureBlock(topPadding, 0, place));
            }

            // Each remaining id maps to its own middleware function, and the three arguments are
            // passed through as given; any id outside 0 to 8 reaches the default.
            case 3:
                return InAppMessagingMiddlewaresKt.e((MiddlewareContext) p1, (OneArgFunction) p2, p3);
            case 4:
                return InAppMessagingMiddlewaresKt.d((MiddlewareContext) p1, (OneArgFunction) p2, p3);
            case 5:
                return InAppMessagingMiddlewaresKt.f((MiddlewareContext) p1, (OneArgFunction) p2, p3);
            case 6:
                return InAppMessagingMiddlewaresKt.b((MiddlewareContext) p1, (OneArgFunction) p2, p3);
            case 7:
                return InAppMessagingMiddlewaresKt.g((MiddlewareContext) p1, (OneArgFunction) p2, p3);
            case 8:
                return InAppMessagingMiddlewaresKt.h((MiddlewareContext) p1, (OneArgFunction) p2, p3);
            default:
                return InAppMessagingMiddlewaresKt.a((MiddlewareContext) p1, (OneArgFunction) p2, p3);
        }
    }
}
