/*
 * Renders one icon button whose vector, text and click action depend on mode: any nonzero mode
 * uses a vector named Filled.DateRange, and zero uses one named Filled.Edit. Each vector is built
 * the first time its branch runs and is stored in a static field of ComposeHelpers, so later
 * compositions and other instances reuse it. The click wrapper around onSelect is kept in the
 * composer's slot table and is rebuilt only when onSelect changes. The vector, the string and the
 * modifier are then passed to IconButtons.render.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.chat.state.ComposeHelpers;
import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.dispatch.ComposeHost;
import core.Unit;
import graphics.LongFormatter;
import graphics.SolidColor;
import runtime.ComposerCompanion;
import runtime.EmptyMarker;
import vector.IconDefaults;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.PathBuilder;
import vector.VerticalLineTo;

import java.util.ArrayList;

/**
 * Called with the Composer and the packed change flags as its two arguments. Its single return
 * path gives Unit.
 */
public final class ActionIcon implements TwoArgFunction {

    /**
     * Only zero versus nonzero matters: 1 and -3 both take the first branch.
     */
    public final int mode;
    /**
     * Read in two places: as the key that decides when the click wrapper is rebuilt, and as the
     * value that wrapper captures.
     */
    public final OneArgFunction onSelect;
    /**
     * Forwarded unchanged to IconButtons.render in both branches.
     */
    public final ComposeHost modifier;

    public ActionIcon(int mode, OneArgFunction onSelect, ComposeHost selectableGroupModifier) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.modifier = selectableGroupModifier;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int iIntValue = ((Number) o2).intValue();
        // The body runs unless (flags & 3) equals 2. For example, flags 2 skip to the group end
        // and reuse earlier output, while flags 0, 1 or 3 run the body.
        if (composer.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
            EmptyMarker empty = ComposerCompanion.EMPTY;
            if (this.mode != 0) {
                // Each branch opens a replace group with its own key. When mode flips, the
                // composer then replaces the group's slots instead of reading the other branch's
                // remembered wrapper as its own.
                composer.startReplaceGroup(-100967048);
                ImageVector imageVector = ComposeHelpers.pluralFormatCache;
                // Null only until the first composition of this branch has built the vector. After
                // that the cached instance is used directly.
                if (imageVector == null) {
                    ImageVectorBuilder builder = new ImageVectorBuilder("Filled.DateRange", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    int i2 = IconDefaults.tint;
                    SolidColor solidColor = new SolidColor(LongFormatter.defaultColor);
                    PathBuilder pathBuilder = new PathBuilder(0);
                    // The first three subpaths are 2x2 squares in the row y 11 to 13, at x 7 to 9,
                    // 11 to 13 and 15 to 17.
                    pathBuilder.moveTo(9.0f, 11.0f);
                    pathBuilder.lineTo(7.0f, 11.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.horizontalLineToRelative(2.0f);
                    pathBuilder.verticalLineToRelative(-2.0f);
                    pathBuilder.close();
                    pathBuilder.moveTo(13.0f, 11.0f);
                    pathBuilder.horizontalLineToRelative(-2.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.horizontalLineToRelative(2.0f);
                    pathBuilder.verticalLineToRelative(-2.0f);
                    pathBuilder.close();
                    pathBuilder.moveTo(17.0f, 11.0f);
                    pathBuilder.horizontalLineToRelative(-2.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.horizontalLineToRelative(2.0f);
                    pathBuilder.verticalLineToRelative(-2.0f);
                    pathBuilder.close();
                    // Outer outline from y 2 to y 22 with tabs at x 6 to 8 and x 16 to 18. The
                    // relative curves round each corner by about 2 units.
                    pathBuilder.moveTo(19.0f, 4.0f);
                    pathBuilder.horizontalLineToRelative(-1.0f);
                    pathBuilder.lineTo(18.0f, 2.0f);
                    pathBuilder.horizontalLineToRelative(-2.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.lineTo(8.0f, 4.0f);
                    pathBuilder.lineTo(8.0f, 2.0f);
                    pathBuilder.lineTo(6.0f, 2.0f);
                    pathBuilder.verticalLineToRelative(2.0f);
                    pathBuilder.lineTo(5.0f, 4.0f);
                    pathBuilder.curveToRelative(-1.11f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
                    pathBuilder.lineTo(3.0f, 20.0f);
                    pathBuilder.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
                    pathBuilder.horizontalLineToRelative(14.0f);
                    pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                    pathBuilder.lineTo(21.0f, 6.0f);
                    pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                    pathBuilder.close();
                    // A separate closed rectangle from x 5 to 19 and y 9 to 20, lying inside the
                    // outline.
                    pathBuilder.moveTo(19.0f, 20.0f);
                    pathBuilder.lineTo(5.0f, 20.0f);
                    pathBuilder.lineTo(5.0f, 9.0f);
                    pathBuilder.horizontalLineToRelative(14.0f);
                    pathBuilder.verticalLineToRelative(11.0f);
                    pathBuilder.close();
                    ImageVectorBuilder.addPath(builder, pathBuilder.nodes, solidColor);
                    imageVector = builder.build();
                    ComposeHelpers.pluralFormatCache = imageVector;
                }
                String stringResource = ComposeHelpers.getStringResource(composer, 2131886807);
                // changed() and rememberedValue() must run in the same order on every composition.
                // The composer matches these reads to slots by position, so skipping one would
                // shift later slots.
                boolean zChanged = composer.changed(this.onSelect);
                Object objRememberedValue = composer.rememberedValue();
                if (zChanged || objRememberedValue == empty) {
                    OneArgFunction oneArgFunction = this.onSelect;
                    // The wrapper gets tag 2 here and tag 1 in the other branch, so the same
                    // onSelect gives a different wrapper per mode.
                    objRememberedValue = new com.mapbox.maps.mapbox_maps.h_2(oneArgFunction, 2);
                    composer.updateRememberedValue(objRememberedValue);
                }
                // The remembered value is cast to ZeroArgFunction, so whatever is stored in this
                // slot must implement it.
                IconButtons.render((ZeroArgFunction) objRememberedValue, imageVector, stringResource, this.modifier, false, composer, 0, 16);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-101264927);
                ImageVector imageVector2 = ComposeHelpers.numberFormatCache;
                if (imageVector2 == null) {
                    // Vector path: a slanted bar running from (3, 17.25) toward (17.81, 9.94),
                    // then a separate cap near (20.71, 7.04) with curved corners.
                    ImageVectorBuilder builder2 = new ImageVectorBuilder("Filled.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    int i4 = IconDefaults.tint;
                    SolidColor solidColor2 = new SolidColor(LongFormatter.defaultColor);
                    PathBuilder pathBuilder2 = new PathBuilder(0);
                    pathBuilder2.moveTo(3.0f, 17.25f);
                    // The node list is taken directly so an absolute VerticalLineTo(21) can be
                    // appended. The same list is later handed to addPath.
                    ArrayList nodes = pathBuilder2.nodes;
                    nodes.add(new VerticalLineTo(21.0f));
                    pathBuilder2.horizontalLineToRelative(3.75f);
                    pathBuilder2.lineTo(17.81f, 9.94f);
                    pathBuilder2.relativeLineTo(-3.75f, -3.75f);
                    pathBuilder2.lineTo(3.0f, 17.25f);
                    pathBuilder2.close();
                    pathBuilder2.moveTo(20.71f, 7.04f);
                    pathBuilder2.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f);
                    pathBuilder2.relativeLineTo(-2.34f, -2.34f);
                    pathBuilder2.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f);
                    pathBuilder2.relativeLineTo(-1.83f, 1.83f);
                    pathBuilder2.relativeLineTo(3.75f, 3.75f);
                    pathBuilder2.relativeLineTo(1.83f, -1.83f);
                    pathBuilder2.close();
                    ImageVectorBuilder.addPath(builder2, nodes, solidColor2);
                    imageVector2 = builder2.build();
                    ComposeHelpers.numberFormatCache = imageVector2;
                }
                String stringResource2 = ComposeHelpers.getStringResource(composer, 2131886809);
                boolean zChanged2 = composer.changed(this.onSelect);
                Object objRememberedValue2 = composer.rememberedValue();
                if (zChanged2 || objRememberedValue2 == empty) {
                    OneArgFunction oneArgFunction2 = this.onSelect;
                    objRememberedValue2 = new com.mapbox.maps.mapbox_maps.h_2(oneArgFunction2, 1);
                    composer.updateRememberedValue(objRememberedValue2);
                }
                IconButtons.render((ZeroArgFunction) objRememberedValue2, imageVector2, stringResource2, this.modifier, false, composer, 0, 16);
                composer.endReplaceGroup();
            }
        } else {
            // When nothing changed, the group is skipped and no new vector lookup or render call
            // happens.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
