/*
 * Holds thirty shared renderers of small UI fragments and dispatches invoke on the integer variant
 * stored in each one. Every call casts the receiver, composer and flags arguments to the types its
 * variant expects. Most branches then check the change flags to decide between running the body
 * and calling skipToGroupEnd, and emit text, icons, spacers, placeholders or a layout node through
 * the Composer. Theme values are read from composition locals inside replace groups just before
 * they are used. No state is kept between calls beyond the final variant, and the result is always
 * Unit.INSTANCE.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable lambda bodies, picked by the variant index given at construction.
public final class SwitchComposableLambda implements ContentRenderer {
    /**
     * Shared instances cover variants 0 through 29 in order; variant 29 has no case of its own and
     * is handled by the default branch.
     */
    public static final SwitchComposableLambda EMPTY_CONTENT = new SwitchComposableLambda(0);
    public static final SwitchComposableLambda BROWSE_ALL_HELP_TOPICS = new SwitchComposableLambda(1);
    public static final SwitchComposableLambda RETRY = new SwitchComposableLambda(2);
    public static final SwitchComposableLambda COLORED_HEADING = new SwitchComposableLambda(3);
    public static final SwitchComposableLambda CANCEL_LABEL = new SwitchComposableLambda(4);
    public static final SwitchComposableLambda TRY_AGAIN = new SwitchComposableLambda(5);
    public static final SwitchComposableLambda CANCEL_ACTION = new SwitchComposableLambda(6);
    public static final SwitchComposableLambda OK = new SwitchComposableLambda(7);
    public static final SwitchComposableLambda CANCEL = new SwitchComposableLambda(8);
    public static final SwitchComposableLambda CANCEL_ALT = new SwitchComposableLambda(9);
    public static final SwitchComposableLambda OK_ALT = new SwitchComposableLambda(10);
    public static final SwitchComposableLambda DELETE_ACTION = new SwitchComposableLambda(11);
    public static final SwitchComposableLambda CANCEL_ACTION_ALT = new SwitchComposableLambda(12);
    public static final SwitchComposableLambda NO_CONTENT = new SwitchComposableLambda(13);
    public static final SwitchComposableLambda ERROR_ICON = new SwitchComposableLambda(14);
    public static final SwitchComposableLambda PLACEHOLDER = new SwitchComposableLambda(15);
    public static final SwitchComposableLambda SCOPED_CONTENT = new SwitchComposableLambda(16);
    public static final SwitchComposableLambda PADDED_SPACER = new SwitchComposableLambda(17);
    public static final SwitchComposableLambda PLACEHOLDER_ALT = new SwitchComposableLambda(18);
    public static final SwitchComposableLambda SCOPED_CONTENT_ALT = new SwitchComposableLambda(19);
    public static final SwitchComposableLambda LOADING_COLUMN = new SwitchComposableLambda(20);
    public static final SwitchComposableLambda CONTENT_PLACEHOLDER = new SwitchComposableLambda(21);
    public static final SwitchComposableLambda SWITCH_PLACEHOLDER = new SwitchComposableLambda(22);
    public static final SwitchComposableLambda PASS_THROUGH = new SwitchComposableLambda(23);
    public static final SwitchComposableLambda FULL_WIDTH_DIVIDER = new SwitchComposableLambda(24);
    public static final SwitchComposableLambda SLIDER = new SwitchComposableLambda(25);
    public static final SwitchComposableLambda PROGRESS_BOX = new SwitchComposableLambda(26);
    public static final SwitchComposableLambda TIME_PICKER_PM = new SwitchComposableLambda(27);
    public static final SwitchComposableLambda TIME_PICKER_AM = new SwitchComposableLambda(28);
    public static final SwitchComposableLambda TRY_AGAIN_ACTION = new SwitchComposableLambda(29);
    /**
     * Set once at construction and read by every invoke call; because it is final, a given
     * instance always renders the same fragment.
     */
    public final int variant;

    /**
     * Accepts any int without checks; a value with no matching case, including negatives or 29 and
     * above, falls to the default branch, which renders the try-again action text.
     */
    public SwitchComposableLambda(int variant) {
        this.variant = variant;
    }

    /**
     * Arguments arrive untyped: each branch casts receiver to the scope type its variant needs and
     * composerArg to Composer, so a mismatched argument throws ClassCastException. flagsArg must
     * be a non-null Number because it is unboxed with intValue.
     */
    @Override
    public final Object invoke(Object receiver, Object composerArg, Object flagsArg) {
        // Base for the modifier chains built in the icon, spacer, divider and node branches; case
        // 17 starts from EmptyModifier.INSTANCE directly instead.
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        switch (this.variant) {
            // Renders nothing: the only work is asking shouldExecute whether the body would run
            // and, when it would not, calling skipToGroupEnd so the composer moves past the
            // group's stored content.
            case 0: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                // The first argument is true unless the 16 bit is set and the 1 bit is clear:
                // flags 16 gives false, while 17 or 0 give true. The 1 bit is passed on separately
                // as the second argument.
                if (!composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Renders an icon from a drawable resource, a spacer and the browse-all-help-topics
            // label, in that fixed order inside the group.
            case 1: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                // getClass is called only for its side effect: a null scope throws
                // NullPointerException here, before anything is emitted.
                scope.getClass();
                // The body runs unless flags has the 16 bit set, the 1 bit clear, and the composer
                // reports that it is skipping. For example, flags 16 with skipping true skips,
                // while flags 17 or 0 always run. Every later branch that tests mask 17 follows
                // this same rule.
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    IconComposables.icon(PainterResources.painterResource(R.drawable.intercom_article_book_icon, 0, composer), null, null, 0L, composer, 56, 12);
                    Spacers.spacer(androidx.compose.foundation.layout.b.n(modifier, 6.0f), composer);
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_browse_all_help_topics);
                    // Each theme read is wrapped in a replace group whose key is the same wherever
                    // that local is read in this method, one key for ThemeColorsKey and another
                    // for ThemeSpecKey, so each group stays paired with its consume call.
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    // labelTextStyle is used here and in case 4; cases 5, 6, 11, 12 and the
                    // default branch use actionTextStyle instead.
                    TextStyleSet textStyleSet = themeColors.labelTextStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    // The label style is passed through TextStyleSet.copy with the palette's
                    // primary color as its first override. The remaining copy arguments are zero
                    // or null.
                    TextComposables.Text(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyleSet.copy(textStyleSet, themeSpec.palette.primary, 0L, null, null, 0L, 0L, null, null, 16777214), composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Plain retry label with no style or color. Cases 7 and 10 have the same shape with
            // the OK string, and cases 8 and 9 with the cancel string.
            case 2: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    TextComposables.Text(PendingIntentFactory.getString(composer, R.string.intercom_retry), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 3: {
                // Unlike the mask-17 branches, this receiver is passed on to heading, so its
                // change state takes part in the skip decision.
                ColoredHeadingScope coloredHeadingScope = (ColoredHeadingScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                coloredHeadingScope.getClass();
                // When the bits under mask 6 carry no state from the caller, the composer's
                // changed check fills them in: 4 when the scope differs from the stored one, 2
                // when it is the same.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(coloredHeadingScope) ? 4 : 2;
                }
                // Traced through: flags 16 with an unchanged scope becomes 18, and 18 & 19 equals
                // 18, so the body is skipped if the composer is skipping. A changed scope gives
                // 20, and 20 & 19 is 16, so the body runs.
                if ((flags & 19) != 18 || !composer.getSkipping()) {
                    composer.startReplaceGroup(-474718694);
                    TypographyHolder typographyHolder = (TypographyHolder) composer.consume(TypographyKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleValue textStyleValue = typographyHolder.headingStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    long color = themeSpec.textColor;
                    // The color starts as the theme's text color. When needsContrast reports true,
                    // it is unpacked, transformed and repacked; otherwise the raw value is passed
                    // unchanged. flags & 14 keeps only the receiver's change bits (values 2, 4 and
                    // 8) for heading.
                    NodeStackUtils.heading(coloredHeadingScope, null, textStyleValue, 0L, 0L, StreamUtils.needsContrast(color) ? InboxMapper.packColor(NodeStackUtils.transformColor(InboxMapper.unpackColor(color))) : color, 0L, 0L, composer, flags & 14, 438);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Cancel label in the label text style with TextColor.UNSET and no explicit color
            // argument. Cases 6 and 12 show the same string with the action style and the primary
            // color instead.
            case 4: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_cancel);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet textStyleSet = themeColors.labelTextStyle;
                    TextColor textColor = TextColor.UNSET;
                    TextComposables.Text(text, null, 0L, 0L, textColor, 0L, null, 0L, 0, false, 0, 0, null, textStyleSet, composer, 1572864, 0, 131006);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Try-again label in the action text style, with the palette's primary color passed as
            // the color argument; the default branch renders exactly the same.
            case 5: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_try_again);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet textStyleSet = themeColors.actionTextStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    TextComposables.Text(text, null, themeSpec.palette.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyleSet, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Identical to case 12: cancel text, action style, primary color.
            case 6: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_cancel);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet textStyleSet = themeColors.actionTextStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    TextComposables.Text(text, null, themeSpec.palette.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyleSet, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 7: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    TextComposables.Text(PendingIntentFactory.getString(composer, R.string.intercom_ok), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 8: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    TextComposables.Text(PendingIntentFactory.getString(composer, R.string.intercom_cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 9: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    TextComposables.Text(PendingIntentFactory.getString(composer, R.string.intercom_cancel), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 10: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    TextComposables.Text(PendingIntentFactory.getString(composer, R.string.intercom_ok), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Same action-style pattern as case 5, with the delete string.
            case 11: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_delete);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet textStyleSet = themeColors.actionTextStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    TextComposables.Text(text, null, themeSpec.palette.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyleSet, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 12: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_cancel);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet textStyleSet = themeColors.actionTextStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    TextComposables.Text(text, null, themeSpec.palette.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyleSet, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Casts the receiver to NavRequest and unboxes the flags, but emits nothing and never
            // calls skipToGroupEnd. The casts still throw if the arguments have the wrong types.
            case 13: {
                NavRequest request = (NavRequest) receiver;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                break;
            }
            case 14: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    // The icon modifier is built from the base with 16.0f. The painter comes from
                    // a numeric drawable id rather than a named resource, and the tint is the
                    // theme's error color read just before the call.
                    ModifierChain iconModifier = androidx.compose.foundation.layout.b.j(modifier, 16.0f);
                    IconPainter painter = PainterResources.painterResource(2131231038, 0, composer);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    IconComposables.icon(painter, "Error Icon", iconModifier, themeSpec.errorColor, composer, 440, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Cases 15 and 18 are identical: each calls Placeholder with 0, 1 and a null third
            // argument.
            case 15: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    PlaceholderComposables.Placeholder(0, 1, null, composer);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 16: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                // Same change-flag arithmetic as case 3, written inline. The updated flags are
                // used only in this test and are not stored, and Content receives 0 rather than
                // the receiver's bits.
                if ((((flags & 6) == 0 ? flags | (composer.changed(contentScope) ? 4 : 2) : flags) & 19) != 18
                        || !composer.getSkipping()) {
                    // The modifier is derived from the scope through ContentScope.toModifier, so
                    // the scope's own change state feeds the skip test above.
                    PaddingComposables.Content(ContentScope.toModifier(contentScope), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 17: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    // Padding is built from EmptyModifier.INSTANCE with 24.0f as its only non-zero
                    // value, then handed to the spacer along with 6 and 0.
                    PaddedSpacers.Spacer(6, 0, PaddingComposables.padding(EmptyModifier.INSTANCE, 0.0f, 24.0f, 0.0f, 0.0f, 13), composer);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 18: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    PlaceholderComposables.Placeholder(0, 1, null, composer);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Same as case 16, including the inline flag update that is not stored.
            case 19: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((((flags & 6) == 0 ? flags | (composer.changed(contentScope) ? 4 : 2) : flags) & 19) != 18
                        || !composer.getSkipping()) {
                    PaddingComposables.Content(ContentScope.toModifier(contentScope), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Unlike case 26, there is no skip test here: every call computes the policy, locals
            // and modifier and emits the node again, so the flags value is unboxed and then
            // ignored.
            case 20: {
                ComposeHostScope composeHostScope = (ComposeHostScope) receiver;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                composeHostScope.getClass();
                LayoutPolicy layoutPolicy = PolicyProvider.rememberPolicy(CharExtensions.DEFAULT_ARRANGEMENT, LayoutHelper.COLUMN_ALIGNMENT, composer, 0);
                // The long composite key is folded to an int by Long.hashCode, which XORs the high
                // and low halves; 0x100000001L, for example, folds to 0.
                int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                ModifierChain nodeModifier = ScopeFactory.scoped(modifier, composer);
                UiNodeFactory.Companion.getClass();
                LocalDefaultFactory localDefaultFactory = ComposeNodes.CONSTRUCTOR;
                // Emitting a node needs an applier; when there is none, throwInvalidApplier is
                // called and the branch does not go on to create a node.
                if (composer.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                // Emits the layout node by hand and sets its policy, locals, key hash and modifier.
                composer.startReusableNode();
                // While the composer is inserting new content, a node is built from the
                // constructor factory; on recomposition, the node already at this position is
                // reused instead.
                if (composer.getInserting()) {
                    composer.createNode(localDefaultFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, layoutPolicy, ComposeNodes.SET_MEASURE_POLICY);
                NodeUpdater.set(composer, currentCompositionLocalMap, ComposeNodes.SET_LOCALS);
                NodeUpdater.set(composer, hashCode, ComposeNodes.SET_KEY_HASH);
                NodeUpdater.init(composer, ComposeNodes.NODE_CHECK);
                NodeUpdater.set(composer, nodeModifier, ComposeNodes.SET_MODIFIER);
                // The spacer and loading image are emitted between startReusableNode and endNode,
                // so they become this node's children; endNode must come after them to close the
                // node.
                Spacers.spacer(androidx.compose.foundation.layout.b.d(modifier, 32.0f), composer);
                VectorUtils.Image(null, R.drawable.intercom_content_loading, false, composer, 0, 5);
                composer.endNode();
                break;
            }
            case 21: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    CharExtensions.ContentPlaceholder(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 22: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    PlaceholderComposables.Switch(false, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Takes a composable function as the receiver and calls it with the composer,
            // forwarding its own change bits.
            case 23: {
                Function2 function2 = (Function2) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                function2.getClass();
                // Uses changedInstance rather than changed, so the function is compared as an
                // instance; 4 marks it different and 2 the same, as in case 3.
                if ((flags & 6) == 0) {
                    flags |= composer.changedInstance(function2) ? 4 : 2;
                }
                if ((flags & 19) != 18 || !composer.getSkipping()) {
                    // flags & 14 forwards only the receiver's change bits to the wrapped function.
                    function2.invoke(composer, flags & 14);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 24: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    // The divider gets the base modifier extended with 1.0f, and a fixed flags
                    // value of 6 instead of the caller's bits.
                    BoxComposables.Divider(androidx.compose.foundation.layout.b.c(modifier, 1.0f), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Uses different masks from the other branches, and has no getClass call, so a null
            // model is not rejected here.
            case 25: {
                SliderModel sliderModel = (SliderModel) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                // The model's change bits are tested with mask 14 here, not 6.
                if ((flags & 14) == 0) {
                    flags |= composer.changed(sliderModel) ? 4 : 2;
                }
                // Traced through: flags 16 with an unchanged model becomes 18, and 18 & 91 equals
                // 18, so a skipping composer skips. Flags 0 with an unchanged model becomes 2, and
                // 2 & 91 is 2, so the body runs.
                if ((flags & 91) != 18 || !composer.getSkipping()) {
                    MathUtil.Slider(sliderModel, null, null, null, null, null, 0.0f, false, composer, flags & 14);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Same node-emission steps as case 20, but inside the skip test and with a box policy.
            // The circular progress indicator is emitted as the node's only child.
            case 26: {
                ContentScope contentScope = (ContentScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                contentScope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    // Padding with 16.0f as its second value is applied first, and the result is
                    // then extended with 1.0f before becoming the node's modifier.
                    ModifierChain boxModifier = androidx.compose.foundation.layout.b.c(PaddingComposables.symmetricPadding(modifier, 0.0f, 16.0f, 1), 1.0f);
                    BoxMeasurePolicy boxMeasurePolicy = BoxComposables.boxPolicy(LayoutHelper.BOX_ALIGNMENT, false);
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    ModifierChain nodeModifier = ScopeFactory.scoped(boxModifier, composer);
                    UiNodeFactory.Companion.getClass();
                    LocalDefaultFactory localDefaultFactory = ComposeNodes.CONSTRUCTOR;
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
                    NodeUpdater.set(composer, boxMeasurePolicy, ComposeNodes.SET_MEASURE_POLICY);
                    NodeUpdater.set(composer, currentCompositionLocalMap, ComposeNodes.SET_LOCALS);
                    NodeUpdater.set(composer, hashCode, ComposeNodes.SET_KEY_HASH);
                    NodeUpdater.init(composer, ComposeNodes.NODE_CHECK);
                    NodeUpdater.set(composer, nodeModifier, ComposeNodes.SET_MODIFIER);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    // The indicator is colored with the theme's accent color, read inside a
                    // replace group just before the call.
                    ProgressIndicators.CircularProgress(null, themeSpec.accentColor, 0.0f, 0L, 0, 0.0f, composer, 0, 61);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Here the result of shouldExecute selects the body directly, and skipToGroupEnd runs
            // only when it returns false. The string comes from stringResource rather than the
            // getString helper used elsewhere, and no null check is made on the receiver.
            case 27: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    TextComposables.Text(StreamUtils.stringResource(composer, R.string.m3c_time_picker_pm), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Same as case 27, with the AM string.
            case 28: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    TextComposables.Text(StreamUtils.stringResource(composer, R.string.m3c_time_picker_am), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            // Reached by variant 29 and by any value outside 0 to 28; renders the same as case 5.
            default: {
                ComposableScope scope = (ComposableScope) receiver;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                scope.getClass();
                if ((flags & 17) != 16 || !composer.getSkipping()) {
                    String text = PendingIntentFactory.getString(composer, R.string.intercom_try_again);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors themeColors = (ThemeColors) composer.consume(ThemeColorsKey.LOCAL);
                    composer.endReplaceGroup();
                    TextStyleSet textStyleSet = themeColors.actionTextStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) composer.consume(ThemeSpecKey.LOCAL);
                    composer.endReplaceGroup();
                    TextComposables.Text(text, null, themeSpec.palette.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyleSet, composer, 0, 0, 131066);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        // Every branch breaks to this line, so the result never depends on the variant or on
        // whether the body was skipped.
        return Unit.INSTANCE;
    }
}
