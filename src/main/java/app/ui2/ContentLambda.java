/*
 * A composable content lambda that renders the root node of a template through
 * CaptureHelper.renderNode, using the stored arguments, resolver, callbacks, host and extras. It
 * follows the Compose restart convention: the render is skipped only when no argument has changed
 * and the composer allows skipping.
 */
package app.ui2;

import lang.Unit;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import java.util.Map;

public final class ContentLambda implements TwoArgFunction {
    public final JistTemplate route;
    public final Map arguments;
    public final ThemeResolver navigator;
    public final TwoArgFunction content;
    public final OneArgFunction onBack;
    public final ComposeHost theme;
    public final Map extras;

    public ContentLambda(JistTemplate jistTemplate, Map map, ThemeResolver themeResolver, TwoArgFunction twoArgFunction, OneArgFunction oneArgFunction, ComposeHost composeHost, Map map2) {
        this.route = jistTemplate;
        this.arguments = map;
        this.navigator = themeResolver;
        this.content = twoArgFunction;
        this.onBack = oneArgFunction;
        this.theme = composeHost;
        this.extras = map2;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the changed mask equal 2, no argument changed, and only then,
        // with the composer skipping, is the render bypassed. For example, i = 2 with skipping on
        // takes the skip path, while i = 3 always renders.
        if ((((Number) i).intValue() & 3) != 2 || !composer.getSkipping()) {
            JistTemplate value = this.route;
            JistNode root = value.root;
            Map extras = this.extras;
            // The fixed values 0, 0 and 128 are passed around the composer; none of them is taken
            // from the caller's int.
            CaptureHelper.renderNode(root, this.arguments, this.navigator, this.content, this.onBack, this.theme, extras, 0, composer, 0, 128);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
