/*
 * A composable lambda shared by two render paths and chosen by kind. The String-keyed constructor
 * keeps its kind argument, and kinds 0 and 1 both call AppUtils.renderTemplate with a template
 * name, two maps, a JSON value, a mode, a content function, an action callback and a host. The
 * Long-keyed constructor fixes kind at 2, and that branch calls TouchState.render with chat state,
 * pipeline objects and a dimension. The fields are typed Object so that both shapes fit, and
 * invoke casts them back per branch, so what each field means depends on kind.
 */
package app.ui2;

import lang.Unit;

import typeinfo.TypeToken;

import units.Dimension;

import androidx.compose.runtime.Composer;

import app.chat.state.ChatStateModel;

import app.compose.pipeline.CancelInProgressResult;
import app.compose.pipeline.PipelineOptions;
import app.compose.pipeline.PipelineSettings;
import app.compose.pipeline.TouchState;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.dispatch.ComposeHost;

import app.util.AppUtils;

import io.customer.jist.JistMode;

import composition.CompositionLocalUtils;

import java.util.Map;

public final class SwitchingComposableLambda implements TwoArgFunction {
    /**
     * 0 or 1 selects template rendering and 2 comes from the Long constructor. Any other value
     * also takes the TouchState branch, whose casts expect the field types set by the Long
     * constructor.
     */
    public final int kind;
    /**
     * Holds the template name String in the template shape and the Long in the TouchState shape.
     */
    public final Object label;
    public final OneArgFunction onAction;
    public final Object values;
    public final Object config;
    public final Object colors;
    public final Object typography;
    public final Object shapes;
    public final Object params;

    /**
     * Fixes kind at 2. onAction holds the function here, and shapes holds the pipeline settings.
     */
    public SwitchingComposableLambda(Long l, OneArgFunction function, ChatStateModel values, TypeToken token, CancelInProgressResult cancelInProgressResult, PipelineOptions options, PipelineSettings settings, Dimension dimension, int i) {
        this.kind = 2;
        this.label = l;
        this.onAction = function;
        this.values = values;
        this.config = token;
        this.colors = cancelInProgressResult;
        this.typography = options;
        this.shapes = settings;
        this.params = dimension;
    }

    /**
     * i2 becomes kind. Here shapes holds the content function and onAction the action callback,
     * the reverse of the Long shape's slots.
     */
    public SwitchingComposableLambda(String str, Map map, Map map2, kotlinx.serialization.json.c_2 json, JistMode jistMode, TwoArgFunction twoArgFunction, OneArgFunction oneArgFunction, ComposeHost composeHost, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.values = map;
        this.config = map2;
        this.colors = json;
        this.typography = jistMode;
        this.shapes = twoArgFunction;
        this.onAction = oneArgFunction;
        this.params = composeHost;
    }

    @Override // app.contextmenu.functions.TwoArgFunction
    public final Object invoke(Object composerArg, Object i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            // The mask comes from the fixed constant 12804097, not from a stored value, so every
            // restart passes the same input to updateChangedFlags.
            int changedFlags = CompositionLocalUtils.updateChangedFlags(12804097);
            AppUtils.renderTemplate((String) this.label, (Map) this.values, (Map) this.config, (kotlinx.serialization.json.c_2) this.colors, (JistMode) this.typography, (TwoArgFunction) this.shapes, this.onAction, (ComposeHost) this.params, composer, changedFlags);
            return Unit.INSTANCE;
        } else if (i2 == 1) {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            int changedFlags = CompositionLocalUtils.updateChangedFlags(12804097);
            AppUtils.renderTemplate((String) this.label, (Map) this.values, (Map) this.config, (kotlinx.serialization.json.c_2) this.colors, (JistMode) this.typography, (TwoArgFunction) this.shapes, this.onAction, (ComposeHost) this.params, composer, changedFlags);
            return Unit.INSTANCE;
        } else {
            Composer composer = (Composer) composerArg;
            ((Integer) i).intValue();
            // The TouchState branch uses the fixed mask 1, which sets only the lowest bit.
            int changedFlags = CompositionLocalUtils.updateChangedFlags(1);
            // In this shape, shapes carries the PipelineSettings; in the template branches it
            // carries the content function.
            Object obj = this.shapes;
            TouchState.render((Long) this.label, this.onAction, (ChatStateModel) this.values, (TypeToken) this.config, (CancelInProgressResult) this.colors, (PipelineOptions) this.typography, (PipelineSettings) obj, (Dimension) this.params, composer, changedFlags);
            return Unit.INSTANCE;
        }
    }
}
