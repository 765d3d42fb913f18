/*
 * Holds a set of Compose content bodies behind one Function2 type, so a single class can stand in
 * for many separate lambdas. Each shared instance carries only an integer id, and invoke switches
 * on it. Every case casts arg1 to the Composer and arg2 to the changed flags, then skips the group
 * when the flags report no change and the composer is skipping. Otherwise it emits its content:
 * icons, styled texts, tabs, a search bar, chip lists or attribute fields. Theme values are read
 * through composer.consume inside replace groups, and callbacks are cached in remembered slots so
 * recompositions reuse the same objects.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.models.Attribute;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable bodies; each instance renders the one selected by {@link #id}. */
public final class ComposableLambdas implements Function2 {
    /**
     * The instances are shared statics and hold no state besides id, so any number of compositions
     * can reuse the same one.
     */
    public static final ComposableLambdas RootLambda = new ComposableLambdas(0);
    public static final ComposableLambdas SearchIconLambda = new ComposableLambdas(1);
    public static final ComposableLambdas CloseIconLambda = new ComposableLambdas(2);
    public static final ComposableLambdas CategoryTabsLambda = new ComposableLambdas(3);
    public static final ComposableLambdas SpacesErrorLambda = new ComposableLambdas(4);
    public static final ComposableLambdas EmptyStateLambda = new ComposableLambdas(5);
    public static final ComposableLambdas ConversationErrorLambda = new ComposableLambdas(6);
    public static final ComposableLambdas SpacerLambda = new ComposableLambdas(7);
    public static final ComposableLambdas AiAnswerInfoLambda = new ComposableLambdas(8);
    public static final ComposableLambdas SearchGifLambda = new ComposableLambdas(9);
    public static final ComposableLambdas ChoiceListLambda = new ComposableLambdas(10);
    public static final ComposableLambdas SpacerItemLambda = new ComposableLambdas(11);
    public static final ComposableLambdas BackIconLambda = new ComposableLambdas(12);
    public static final ComposableLambdas ClearIconLambda = new ComposableLambdas(13);
    public static final ComposableLambdas SearchBarLambda = new ComposableLambdas(14);
    public static final ComposableLambdas BlankLambda = new ComposableLambdas(15);
    public static final ComposableLambdas ReplyTimeLambda = new ComposableLambdas(16);
    public static final ComposableLambdas MessagesTabLambda = new ComposableLambdas(17);
    public static final ComposableLambdas TicketsTabLambda = new ComposableLambdas(18);
    public static final ComposableLambdas TicketsTabPreviewLambda = new ComposableLambdas(19);
    public static final ComposableLambdas SwitchPreviewLambda = new ComposableLambdas(20);
    public static final ComposableLambdas EditIconLambda = new ComposableLambdas(21);
    public static final ComposableLambdas ProgressPreviewLambda = new ComposableLambdas(22);
    public static final ComposableLambdas AvatarLambda = new ComposableLambdas(23);
    public static final ComposableLambdas AttributeFieldHintLambda = new ComposableLambdas(24);
    public static final ComposableLambdas AttributeFieldLambda = new ComposableLambdas(25);
    public static final ComposableLambdas AttributeFieldPreviewLambda = new ComposableLambdas(26);
    public static final ComposableLambdas AttributeFieldErrorLambda = new ComposableLambdas(27);
    public static final ComposableLambdas AttributeFieldErrorPreviewLambda = new ComposableLambdas(28);
    public static final ComposableLambdas GalleryLambda = new ComposableLambdas(29);
    /**
     * Selects the body that invoke emits; 0 through 28 have their own cases, and every other
     * value, 29 included, falls to the default gallery-button body.
     */
    public final int id;

    /**
     * Any int is accepted; an id with no case of its own gets the default body rather than an
     * error.
     */
    public ComposableLambdas(int id) {
        this.id = id;
    }

    /**
     * The two arguments must be a Composer and a Number, or the casts throw ClassCastException;
     * every branch returns Unit.INSTANCE, so callers only get side effects on the composition.
     */
    @Override  // kotlin.jvm.functions.Function2
    public Object invoke(Object arg1, Object arg2) {
        // Sentinel that the composer returns for a remembered slot written for the first time; it
        // is compared by identity to decide whether a callback must be created and stored.
        EmptyValue empty = RememberedValues.EMPTY;
        // Base modifier that cases 8, 9 and 25 to 28 extend with sizing or padding.
        ModifierRoot modifier = ModifierRoot.INSTANCE;
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                // Unlike the other cases, this one asks shouldExecute, passing whether the low two
                // flag bits differ from 2 and the lowest bit. It emits no content either way and
                // only skips the group when told not to execute.
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) arg1;
                // The low two bits equal to 2 means nothing changed; for example changed = 6 gives
                // 6 & 3 = 2 and skips if the composer is skipping, while changed = 1 gives 1 and
                // the body runs.
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    IconPainter painter = ComposeUtils.painterResource(R.drawable.intercom_gif_search_icon, 0, composer);
                    // The theme read is wrapped in its own replace group, and the start and end
                    // calls must stay paired or the composer's group structure breaks.
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    // No content description is given here, unlike the close and back icons, and
                    // the tint is the theme's primary icon colour.
                    IconUtils.icon(painter, null, null, theme.iconTheme.primary, composer, 56, 4);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same drawable id as case 13; only the content description differs, the close
                    // string here versus the clear string there.
                    IconPainter painter = ComposeUtils.painterResource(2131231046, 0, composer);
                    String contentDescription = PendingIntentFactory.stringResource(composer, R.string.intercom_close);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    IconUtils.icon(painter, contentDescription, null, theme.iconTheme.primary, composer, 8, 4);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The four callbacks below live in remembered slots of this group. Slots are
                    // matched by order, so adding, removing or reordering them changes which
                    // stored object each read returns.
                    composer.startReplaceGroup(911411011);
                    Object selectedValue = composer.rememberedValue();
                    // On the first composition the slot holds the empty sentinel, so the callback
                    // is built and stored. Later passes get the stored instance back, keeping its
                    // identity stable so categoryTabs is not handed new callbacks each time.
                    if (selectedValue == empty) {
                        selectedValue = new DispatchFunction(6);
                        composer.updateRememberedValue(selectedValue);
                    }
                    Function1 onSelected = (Function1) selectedValue;
                    // Each further slot is read through the helper with its own key and checked
                    // against the same sentinel.
                    Object clickValue = StringAppender.rememberedValueInGroup(composer, 911411939);
                    if (clickValue == empty) {
                        clickValue = new ValueSupplier4(20);
                        composer.updateRememberedValue(clickValue);
                    }
                    Function0 onClick = (Function0) clickValue;
                    Object longClickValue = StringAppender.rememberedValueInGroup(composer, 911412995);
                    if (longClickValue == empty) {
                        longClickValue = new ValueSupplier4(21);
                        composer.updateRememberedValue(longClickValue);
                    }
                    Function0 onLongClick = (Function0) longClickValue;
                    Object dismissValue = StringAppender.rememberedValueInGroup(composer, 911413955);
                    if (dismissValue == empty) {
                        dismissValue = new ValueSupplier4(22);
                        composer.updateRememberedValue(dismissValue);
                    }
                    Function0 onDismiss = (Function0) dismissValue;
                    composer.endReplaceGroup();
                    // The tabs get fixed sample inputs: the text "cat" and the numbers 2 and 5,
                    // plus the four cached callbacks.
                    NodeStackUtils.categoryTabs("cat", 2, 5, onSelected, onClick, onLongClick, onDismiss, null, composer, 1797558);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Error text uses the error style from the theme colours, but its colour comes
                    // from the primary text colour of the theme spec.
                    String text = PendingIntentFactory.stringResource(composer, R.string.intercom_spaces_error_title);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.KEY);
                    composer.endReplaceGroup();
                    TextStyleSet textStyle = colors.errorStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    TextComposables.text(text, null, theme.textTheme.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    // Renders nothing; the branch only skips when allowed.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String text = PendingIntentFactory.stringResource(composer, R.string.intercom_start_conversation_error);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.KEY);
                    composer.endReplaceGroup();
                    // Same layout as case 4, but with the conversation error string and the body
                    // style instead of the error style.
                    TextStyleSet textStyle = colors.bodyStyle;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    TextComposables.text(text, null, theme.textTheme.primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                // Renders nothing, like cases 5 and 15.
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The base modifier is passed through b.j with 14.0F before being applied to
                    // the icon.
                    ModifierChain iconModifier = androidx.compose.foundation.layout.b.j(modifier, 14.0F);
                    IconPainter painter = ComposeUtils.painterResource(2131231069, 0, composer);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    // Secondary icon colour, where the other themed icons use the primary one; the
                    // content description is the AI-answer information string.
                    long tint = theme.iconTheme.secondary;
                    IconUtils.icon(painter, PendingIntentFactory.stringResource(composer, R.string.intercom_ai_answer_information), iconModifier, tint, composer, 392, 0);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Padding of 8 is applied to the base modifier, and the result is passed to
                    // text with its matching flag value of 48.
                    ModifierChain textModifier = ThrowableStringKt.padding(modifier, 8.0F, 0.0F, 2);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    // Secondary text colour, paired below with the body style from the theme
                    // colours.
                    long color = theme.textTheme.secondary;
                    String text = PendingIntentFactory.stringResource(composer, R.string.intercom_search_gif);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.KEY);
                    composer.endReplaceGroup();
                    TextComposables.text(text, textModifier, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, colors.bodyStyle, composer, 48, 0, 131064);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Two remembered callbacks in one group, created once each as in case 3.
                    composer.startReplaceGroup(1721950880);
                    Object firstValue = composer.rememberedValue();
                    if (firstValue == empty) {
                        firstValue = new DispatchFunction(10);
                        composer.updateRememberedValue(firstValue);
                    }
                    Function1 firstCallback = (Function1) firstValue;
                    Object secondValue = StringAppender.rememberedValueInGroup(composer, 1721952320);
                    if (secondValue == empty) {
                        secondValue = new DispatchFunction(11);
                        composer.updateRememberedValue(secondValue);
                    }
                    Function1 secondCallback = (Function1) secondValue;
                    composer.endReplaceGroup();
                    // The chip list is given EmptyItems.INSTANCE as its items, so it renders with
                    // no entries but real callbacks.
                    IntentRouter.chipList(null, EmptyItems.INSTANCE, firstCallback, secondCallback, composer, 3504, 1);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Emits only a spacer.
                    StringUtils.spacer(0, 1, null, composer);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Back icon with the navigation-back string as its content description.
                    IconPainter painter = ComposeUtils.painterResource(R.drawable.intercom_ic_back, 0, composer);
                    String contentDescription = PendingIntentFactory.stringResource(composer, R.string.intercom_navigation_back);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    IconUtils.icon(painter, contentDescription, null, theme.iconTheme.primary, composer, 8, 4);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Reuses the drawable of case 2 with the clear string as its description.
                    IconPainter painter = ComposeUtils.painterResource(2131231046, 0, composer);
                    String contentDescription = PendingIntentFactory.stringResource(composer, R.string.intercom_clear);
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.KEY);
                    composer.endReplaceGroup();
                    IconUtils.icon(painter, contentDescription, null, theme.iconTheme.primary, composer, 8, 4);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A fresh ModelRef holding "cat" is built on every pass and is not remembered,
                    // while the two callbacks below are cached.
                    ModelRef query = new ModelRef(6, "cat", 0L);
                    composer.startReplaceGroup(-2139360758);
                    Object queryChangedValue = composer.rememberedValue();
                    if (queryChangedValue == empty) {
                        queryChangedValue = new DispatchFunction(12);
                        composer.updateRememberedValue(queryChangedValue);
                    }
                    Function1 onQueryChanged = (Function1) queryChangedValue;
                    Object clearValue = StringAppender.rememberedValueInGroup(composer, -2139359510);
                    if (clearValue == empty) {
                        clearValue = new ValueSupplier4(23);
                        composer.updateRememberedValue(clearValue);
                    }
                    Function0 onClear = (Function0) clearValue;
                    composer.endReplaceGroup();
                    // The literal "Search" is passed as the third argument, alongside the query,
                    // the cached query-changed callback and the cached clear callback.
                    ComposeUtils.searchBar(query, onQueryChanged, "Search", onClear, null, null, null, composer, 3510, 112);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                // Renders nothing.
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tab item with a string resource and a fixed reply-time literal.
                    InstrumentUtils.tabItem(null, 2131231112, null, null, R.string.intercom_send_us_a_message, null,
                            "Usual reply time is a few minutes", null, null, composer, 1572864, 429);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Messages tab with a count indicator built with 3.
                    InstrumentUtils.tabItem(null, 2131231095, null, null, null, "Messages", null, new IndicatorWithCount(3), null,
                            composer, 196608, 349);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tickets tab with SnapshotPolicies.defaultPolicy in the slot where case 17
                    // passes its indicator.
                    InstrumentUtils.tabItem(null, 2131231120, null, null, null, "Tickets", null, SnapshotPolicies.defaultPolicy, null,
                            composer, 12779520, 349);
                }
                return Unit.INSTANCE;
            }
            case 19: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Identical in every argument to case 18.
                    InstrumentUtils.tabItem(null, 2131231120, null, null, null, "Tickets", null, SnapshotPolicies.defaultPolicy, null,
                            composer, 12779520, 349);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Emits the switch component with false as its first argument.
                    StringUtils.switchComponent(false, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tint is passed as 0L and no theme is read, unlike the other icons.
                    IconUtils.icon(ComposeUtils.painterResource(R.drawable.intercom_ic_edit, 0, composer), null, null, 0L, composer, 56, 12);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The indicator gets only zeros and nulls, with 63 as its last argument.
                    ProgressIndicators.indicator(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Avatar with three null arguments and Defaults.DEFAULT.
                    TypographyKey.avatar(null, null, null, Defaults.DEFAULT, composer, 3072, 7);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Text with the choose-one string and no colour, modifier or style of its own.
                    TextComposables.text(PendingIntentFactory.stringResource(composer, R.string.intercom_choose_one), null, 0L, 0L, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, composer, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Sample attribute with the options Android and iOS, false as the Attribute's
                    // fourth argument, no seventh argument, value "123" and a false AttributeData
                    // flag.
                    ConversationBuilder.attributeField(ThrowableStringKt.paddingAll(modifier, 8.0F),
                            new AttributeData(new Attribute("", "Name", "string", false,
                            BlockListFactory.fromArray(new String[]{"Android", "iOS"}), null, null, 96, null), "123", false), false,
                            false, null, composer, 6, 28);
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Differs from case 25 in the Attribute only: true as the fourth argument,
                    // "Android" as the seventh, and 32 in place of 96.
                    ConversationBuilder.attributeField(ThrowableStringKt.paddingAll(modifier, 8.0F),
                            new AttributeData(new Attribute("", "Name", "string", true, BlockListFactory.fromArray(new String[]{"Android", "iOS"}),
                            null, "Android", 32, null), "123", false), false, false, null, composer, 6, 28);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same Attribute as case 25, but the AttributeData flag is true.
                    ConversationBuilder.attributeField(ThrowableStringKt.paddingAll(modifier, 8.0F),
                            new AttributeData(new Attribute("", "Name", "string", false,
                            BlockListFactory.fromArray(new String[]{"Android", "iOS"}), null, null, 96, null), "123", true), false,
                            false, null, composer, 6, 28);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same Attribute as case 26 with the AttributeData flag true, covering the
                    // fourth combination of the two flags.
                    ConversationBuilder.attributeField(ThrowableStringKt.paddingAll(modifier, 8.0F),
                            new AttributeData(new Attribute("", "Name", "string", true, BlockListFactory.fromArray(new String[]{"Android", "iOS"}),
                            null, "Android", 32, null), "123", true), false, false, null, composer, 6, 28);
                }
                return Unit.INSTANCE;
            }
            // Reached for id 29 and any id without a case; shows a bordered button with the
            // open-gallery string and the gallery drawable.
            default: {
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ThemeSpecKt.borderedButton(PendingIntentFactory.stringResource(composer, R.string.intercom_open_gallery), R.drawable.intercom_ic_gallery, composer,
                            0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
