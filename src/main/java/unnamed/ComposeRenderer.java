/*
 * Packs several unrelated composable content lambdas into one class, chosen by kind, with three
 * untyped slots (callback, content, data) that each branch casts to its own types. invoke receives
 * a scope or item, the Composer and the changed-flags integer, switches on kind, emits UI through
 * the Composer and returns Unit. The constructors differ only in which argument lands in which
 * slot. A caller must pair each kind with slot values of the types that branch casts to, or invoke
 * fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposeRenderer implements ContentRenderer {

    /**
     * Selects which content this renderer draws.
     */
    public final int kind;

    /**
     * Properties of this renderer. Their meaning depends on the value of kind.
     */
    public final Object callback;
    public final Object content;
    public final Object data;

    /**
     * Fixes kind to 2, the bottom-sheet branch: content is the sheet's string, data its list and
     * callback the Function0 that branch passes on.
     */
    public ComposeRenderer(String content, List list, Function0 function0) {
        this.kind = 2;
        this.content = content;
        this.data = list;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        // Sentinel returned by rememberedValue when nothing has been stored yet; the remember
        // blocks below compare against it.
        EmptyMarker empty = ComposerMarkers.EMPTY;
        // Bit pattern ORed into the changed flags when composer.changed reports a parameter as
        // unchanged (4 means changed).
        int sameFlag = 2;
        // Stays null in the default branch when the list item has no title.
        String label = null;
        Modifier2 modifier = Modifier2.INSTANCE;
        Object data = this.data;
        Object content = this.content;
        Object callback = this.callback;
        switch (kind) {
            // Emits a column node by hand. It checks the applier, opens a reusable node, creates
            // it on first composition or reuses it otherwise, and sets measure policy, locals, key
            // hash and modifier before emitting the children. endNode closes the node.
            case 0:
                {
                    ComposeHostScope scope = (ComposeHostScope) obj;
                    Composer composer = (Composer) obj2;
                    ((Number) obj3).intValue();
                    scope.getClass();
                    HorizontalAlignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
                    Function0 function0 = (Function0) callback;
                    TicketDetailContentState state = (TicketDetailContentState) content;
                    Context context = (Context) data;
                    ColumnMeasure measurePolicy = ColumnLayout.measurePolicy(ComposeHelpers.TOP_ARRANGEMENT, centerHorizontally, composer, 48);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMapHolder localMap = composer.getCurrentCompositionLocalMap();
                    Modifier2Layout materialized = ScopeKt.rememberScope(modifier, composer);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory constructor = NodeSetters.CONSTRUCTOR;
                    if (composer.getApplier() == null) {
                        // If invalidApplier returns, the following throw null still ends the
                        // method before any node is started.
                        ApplierChecks.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    // During the first composition a new node is built from the constructor
                    // factory; on recomposition the existing node is reused.
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
                    NodeSetter.set(composer, localMap, NodeSetters.SET_COMPOSITION_LOCALS);
                    NodeSetter.set(composer, keyHash, NodeSetters.SET_COMPOSITE_KEY_HASH);
                    NodeSetter.init(composer, NodeSetters.INIT);
                    NodeSetter.set(composer, materialized, NodeSetters.SET_MODIFIER);
                    String title = TextComponents.stringResource(composer, R.string.intercom_your_ticket);
                    // Theme colors are read inside their own replace group; the text style used
                    // for the title is taken from them.
                    composer.startReplaceGroup(-989585502);
                    ThemeColors definition = (ThemeColors) composer.consume(ThemeColorsKey.THEME_COLORS);
                    composer.endReplaceGroup();
                    TextComposables.Text(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, definition.definition, composer, 0, 0, 131070);
                    // function0 is the click action; the row's content lambda wraps a
                    // ComposeBlockRenderer of kind 0 that carries the ticket state and the Android
                    // context.
                    InboxMapper.InputInbox(function0, PaddingModifiers.symmetricPadding(modifier, 14.0F, 12.0F), false, MathUtils2.rememberRipple(composer), null,
                            ComposeLambdas.rememberComposableLambda(-1554241908, new ComposeBlockRenderer(0, state, context), composer), composer, 196656, 20);
                    composer.endNode();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Block block = (Block) obj;
                    Composer composer = (Composer) obj2;
                    // For a Block, only bits 1 to 3 of changed (mask 0xe = 14) describe the first
                    // parameter, so only those bits are forwarded to renderBlock.
                    int changed = ((Number) obj3).intValue();
                    block.getClass();
                    TableDemoBlocks2.renderBlock(block, (BlockLayout) content, (Function0) callback, (Function1) data, null, composer, changed & 0xe, 16);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ComposeHostScope scope = (ComposeHostScope) obj;
                    Composer composer = (Composer) obj2;
                    ((Number) obj3).intValue();
                    scope.getClass();
                    BottomSheetKt.BottomSheet((String) content, (List) data, (Function0) callback, composer, 0);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    StateHolder padding = (StateHolder) obj;
                    Composer composer = (Composer) obj2;
                    int changed = ((Number) obj3).intValue();
                    padding.getClass();
                    if ((((changed & 6) == 0 ? changed | (composer.changed(padding) ? 4 : sameFlag) : changed) & 0x13) == 18
                            && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // A list of exactly one collection opens the details screen; an empty list
                        // or several collections use the list screen.
                        String screen = ((List) callback).size() == 1 ? "COLLECTION_DETAILS" : "COLLECTIONS";
                        ComposeHelpers.renderCollections((HelpCenterViewModel) content, (AppNavigator) data, screen, (List) callback, PaddingModifiers.padding(modifier, padding), composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ComposeHostScope scope = (ComposeHostScope) obj;
                    Composer composer = (Composer) obj2;
                    ((Number) obj3).intValue();
                    scope.getClass();
                    // Nothing is drawn unless the header state is HeaderLoaded; any other state
                    // just returns Unit.
                    HeaderState headerState = (HeaderState) ((MutableValue) callback).getValue();
                    if (headerState instanceof HeaderLoaded) {
                        HeaderContent info = ((HeaderLoaded) headerState).info;
                        ImageSpec primaryImage = info.primaryImage;
                        ImageSpec secondaryImage = info.secondaryImage;
                        Object density = composer.consume(CompositionLocals.LOCAL_DENSITY);
                        ParcelableMutableFloatState heightState = (ParcelableMutableFloatState) data;
                        // The height kept in the float state is converted to pixels with the
                        // current local density.
                        float heightPx = ((DensityConverter) density).toPx(heightState.getFloatValue());
                        InboxController controller = (InboxController) content;
                        composer.startReplaceGroup(-1050762168);
                        // The bound onHeaderImageLoaded reference is rebuilt only when the
                        // controller instance changed or nothing has been remembered yet;
                        // otherwise break remember reuses the cached one.
                        boolean changedInstance = composer.changedInstance(controller);
                        Object remembered = composer.rememberedValue();
                        remember: {
                            if (!changedInstance) {
                                Composer.Companion.getClass();
                                if (remembered != empty) {
                                    break remember;
                                }
                            }
                            BoundCallback reference = new BoundCallback(0, controller, InboxController.class, "onHeaderImageLoaded", "onHeaderImageLoaded()V", 0, 18);
                            composer.updateRememberedValue(reference);
                            remembered = reference;
                        }
                        CallableRef onImageLoaded = (CallableRef) remembered;
                        composer.endReplaceGroup();
                        HeaderComposables.Header(heightPx, primaryImage, secondaryImage, (Function0) onImageLoaded, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    RowContentScope scope = (RowContentScope) obj;
                    Composer composer = (Composer) obj2;
                    int changed = ((Number) obj3).intValue();
                    ChipColors colors = (ChipColors) callback;
                    scope.getClass();
                    // Skips when bit 4 is set and bit 0 is clear in changed (changed & 0x11 == 16)
                    // and the composer allows skipping.
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        composer.startReplaceGroup(-989585502);
                        ThemeColors definition = (ThemeColors) composer.consume(ThemeColorsKey.THEME_COLORS);
                        composer.endReplaceGroup();
                        TextStyleSet textStyle = definition.definition;
                        long color = colors.contentColor;
                        TextComposables.Text((String) content, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0,
                                131066);
                        Number iconRes = (Integer) data;
                        // The icon is optional: a null Integer in data draws only the label.
                        // Otherwise a 6-unit spacer and a 16-unit icon follow it, tinted with the
                        // same content color as the text.
                        if (iconRes != null) {
                            int iconId = iconRes.intValue();
                            AppHelpers2.Spacer(androidx.compose.foundation.layout.b.n(modifier, 6.0F), composer);
                            IconHolder.BerryIcon(OverlayStyle.iconPainter(iconId, 0, composer), null,
                                    androidx.compose.foundation.layout.b.j(modifier, 16.0F), colors.contentColor, composer, 440, 0);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    ComposeHostScope scope = (ComposeHostScope) obj;
                    Composer composer = (Composer) obj2;
                    ((Number) obj3).intValue();
                    scope.getClass();
                    SurveyOption surveyOption = (SurveyOption) callback;
                    String str = (String) content;
                    Function1 function1 = (Function1) data;
                    // Column aligned to the start holding the input label, a 4-unit spacer and a
                    // text field. The field shows str, reports edits to function1 and takes its
                    // text color from the survey option.
                    ColumnMeasure measurePolicy = ColumnLayout.measurePolicy(ComposeHelpers.TOP_ARRANGEMENT, Alignments.START, composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMapHolder localMap = composer.getCurrentCompositionLocalMap();
                    Modifier2Layout materialized = ScopeKt.rememberScope(modifier, composer);
                    DefaultsHolder3.defaultValue.getClass();
                    LocalDefaultFactory constructor = NodeSetters.CONSTRUCTOR;
                    if (composer.getApplier() == null) {
                        ApplierChecks.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter.set(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY);
                    NodeSetter.set(composer, localMap, NodeSetters.SET_COMPOSITION_LOCALS);
                    NodeSetter.set(composer, keyHash, NodeSetters.SET_COMPOSITE_KEY_HASH);
                    NodeSetter.init(composer, NodeSetters.INIT);
                    NodeSetter.set(composer, materialized, NodeSetters.SET_MODIFIER);
                    String inputLabel = TextComponents.stringResource(composer, R.string.intercom_surveys_multiselect_other_option_input_label);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors definition = (ThemeColors) composer.consume(ThemeColorsKey.THEME_COLORS);
                    composer.endReplaceGroup();
                    TextComposables.Text(inputLabel, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, definition.definition, composer, 0, 0, 131070);
                    AppHelpers2.Spacer(androidx.compose.foundation.layout.b.d(modifier, 4.0F), composer);
                    long textColor = ColorConversions.toComposeColor(surveyOption.textEntryColor);
                    TextComponents.textFieldImpl(str, TextComponents.stringResource(composer, R.string.intercom_surveys_multiselect_other_option_input_placeholder),
                            function1, null, textColor, 0, false, null, 0, 6, false, null, false, 0.0F, composer, 805306368, 6,
                            14824);
                    composer.endNode();
                    return Unit.INSTANCE;
                }
            default:
                {
                    SpacerScope itemScope = (SpacerScope) obj;
                    Composer composer = (Composer) obj2;
                    int changed = ((Number) obj3).intValue();
                    itemScope.getClass();
                    if ((((changed & 6) == 0 ? changed | (composer.changed(itemScope) ? 4 : sameFlag) : changed) & 0x13) == 18
                            && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        io.intercom.android.sdk.models.j title = ListItemMapper.toTitle((ListItem) content);
                        if (title != null) {
                            label = title.a;
                        }
                        composer.startReplaceGroup(-534810369);
                        boolean labelChanged = composer.changed(label);
                        Function0 function0 = (Function0) callback;
                        Object remembered = composer.rememberedValue();
                        // The title state is recreated whenever label changes, so a new title
                        // produces a new TitleProvider bound to the same callback.
                        remember: {
                            if (!labelChanged) {
                                Composer.Companion.getClass();
                                if (remembered != empty) {
                                    break remember;
                                }
                            }
                            remembered = StateFactories.create(new TitleProvider(1, label, function0));
                            composer.updateRememberedValue(remembered);
                        }
                        ObservableValue titleState = (ObservableValue) remembered;
                        composer.endReplaceGroup();
                        ProvidedContent.provide(AnchorHelpers.Primary.format((ParsedValue) titleState.getValue()),
                                ComposeLambdas.rememberComposableLambda(1449243525, new ComposeLambdaWrapper2(22, (ModifierState) data, itemScope), composer),
                                composer, 56);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Used by callers whose data is a RendererData; content accepts any object, and the kind
     * passed in picks the branch.
     */
    public ComposeRenderer(Object obj, Function0 function0, RendererData rendererData, int kind) {
        this.kind = kind;
        this.content = obj;
        this.callback = function0;
        this.data = rendererData;
    }

    /**
     * General form that fills the slots directly; the branch chosen by kind decides how each slot
     * is cast.
     */
    public ComposeRenderer(int kind, Object callback, Object content, Object data) {
        this.kind = kind;
        this.callback = callback;
        this.content = content;
        this.data = data;
    }
}
