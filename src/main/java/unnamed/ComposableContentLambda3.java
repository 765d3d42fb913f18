/*
 * Draws one of two composable bodies chosen by kind, with the four Object fields read as different
 * types per kind. Kind 0 walks a list of inbox events and emits one row per event, each with a
 * remembered click action. Any other kind builds a column: a post header with participant name,
 * image URL and avatar block, then a full-width clickable box holding a divider, a view-post label
 * and spacers. Both paths return Unit and do no work when the composer allows skipping. Remembered
 * slots are read and written inside replace groups, and nodes are opened and closed in pairs, so
 * those start and end calls must stay matched.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds the captured values of either body; the constructor used fixes kind, and invoke casts each
 * field to the type that kind expects.
 */
public final class ComposableContentLambda3 implements ThreeArgFunction {
    /**
     * 0 selects the event-list body; the switch sends every other value, including the 1 set by
     * the second constructor, to the post-card body.
     */
    public final int kind;
    /**
     * Passed to each inbox row in kind 0 and used as the view-post label text color in kind 1.
     */
    public final long color;
    /**
     * Long-click handler in kind 0, admin avatar array in kind 1.
     */
    public final Object onLongClick;
    /**
     * Click handler in kind 0, image URL string in kind 1.
     */
    public final Object onClick;
    /**
     * BooleanState captured by each row's click action in kind 0, Context for the card click in
     * kind 1.
     */
    public final Object textStyle;
    /**
     * Event list in kind 0, conversation model in kind 1.
     */
    public final Object items;

    public ComposableContentLambda3(List items, Function1 onClick, Function1 onLongClick, long color, BooleanState textStyle) {
        this.kind = 0;
        this.items = items;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.color = color;
        this.textStyle = textStyle;
    }

    /**
     * The casts in invoke rely on each argument landing in the field this constructor assigns,
     * e.g. the avatar array in onLongClick.
     */
    public ComposableContentLambda3(io.intercom.android.sdk.models.j conversation, String imageUrl, Pair2[] adminAvatars, Context context, long color) {
        this.kind = 1;
        this.items = conversation;
        this.onClick = imageUrl;
        this.onLongClick = adminAvatars;
        this.textStyle = context;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object composer2, Object n) {
        // Sentinel the composer returns for a slot never written, compared by identity to detect
        // the first composition of each remembered value.
        EmptySlot empty = ComposerSlots.EMPTY;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composer2;
                int changedFlags = ((Number) n).intValue();
                // Skip when the inputs are unchanged and recomposition allows it
                if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    List events = (List) items;
                    Function1 clickHandler = (Function1) onClick;
                    Function1 longClickHandler = (Function1) onLongClick;
                    BooleanState state = (BooleanState) textStyle;
                    // Each element is cast to InboxEvent, so a list holding any other type throws
                    // ClassCastException while iterating.
                    for (InboxEvent event : (Iterable<InboxEvent>) events) {
                        String title = event.getTitle().resolve(composer);
                        int index = InboxMapper.toIndex(event);
                        // Events that are not SubtitleEvent get no subtitle, and an empty subtitle
                        // is also turned into null, so only non-empty text reaches the row.
                        String subtitle = null;
                        if (event instanceof SubtitleEvent) {
                            subtitle = ((SubtitleEvent) event).subtitle;
                            if (subtitle.length() == 0) {
                                subtitle = null;
                            }
                        }
                        // Only PinnedEvent instances can draw as pinned; every other event type is
                        // unpinned.
                        boolean pinned = event instanceof PinnedEvent ? ((PinnedEvent) event).pinned : false;
                        boolean read = event.isRead();
                        // A replace group per event keeps each row's remembered click action in
                        // its own slot.
                        composer.startReplaceGroup(1730725983);
                        // Non-short-circuit | makes every changed call run and record its input in
                        // the slot table, even after an earlier one returns true.
                        boolean changed = composer.changed(clickHandler) | composer.changed(event) | composer.changed(longClickHandler);
                        Object nextSlotForCache = composer.rememberedValue();
                        // The action is rebuilt on first run or when either handler or the event
                        // changes; state is captured but not checked, so a new state object alone
                        // keeps the old action.
                        if (changed || nextSlotForCache == empty) {
                            EventClickAction action = new EventClickAction(state, clickHandler, event, longClickHandler, 2);
                            composer.updateRememberedValue(action);
                            nextSlotForCache = action;
                        }
                        Function0 onEventClick = (Function0) nextSlotForCache;
                        composer.endReplaceGroup();
                        InboxRows.inboxRow(title, read, index, null, subtitle, true, pinned, true, onEventClick, color, null, composer, 12779520, 1032);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composer2;
                int changedFlags = ((Number) n).intValue();
                if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    io.intercom.android.sdk.models.j conversation = (io.intercom.android.sdk.models.j) items;
                    String imageUrl = (String) onClick;
                    Pair2[] adminAvatars = (Pair2[]) onLongClick;
                    Context context = (Context) textStyle;
                    // Both columns share this arrangement; only horizontal alignment differs,
                    // start for the outer column and center for the inner one.
                    VerticalArrangement arrangement = Arrangements.column;
                    ColumnMeasurePolicy measurePolicy = ColumnLayout.measurePolicy(arrangement, Alignments.horizontalStart, composer, 0);
                    int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocals localMap = composer.getCurrentCompositionLocalMap();
                    ModifierRoot modifierRoot = ModifierRoot.INSTANCE;
                    UiModifier materialized = ModifierMaterializer.materialize(modifierRoot, composer);
                    NodeFactory nodeFactory = NodeOps.factory;
                    if (composer.getApplier() == null) {
                        ComposeErrors.invalidApplier();
                        throw null;
                    }
                    // Opens the outer node: on first composition a node is built from the factory,
                    // otherwise the existing one is reused; the second endNode at the end closes
                    // it.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    // Node properties are applied in the order measure policy, composition locals,
                    // key hash, then modifier.
                    NodeSetter setMeasurePolicy = NodeOps.setMeasurePolicy;
                    NodeUpdates.set(composer, measurePolicy, setMeasurePolicy);
                    NodeSetter setLocalMap = NodeOps.setLocalMap;
                    NodeUpdates.set(composer, localMap, setLocalMap);
                    Integer keyHashValue = keyHash;
                    NodeSetter setKeyHash = NodeOps.setKeyHash;
                    NodeUpdates.set(composer, keyHashValue, setKeyHash);
                    NodeUpdater keyHashUpdater = NodeOps.keyHashUpdater;
                    NodeUpdates.update(composer, keyHashUpdater);
                    NodeSetter setModifier = NodeOps.setModifier;
                    NodeUpdates.set(composer, materialized, setModifier);
                    ArrayList parts = conversation.j;
                    String participantName = conversation.M.c();
                    // requireNonNull throws NullPointerException when the participant has no
                    // avatar, and the cast assumes conversation.M is ParticipantData.
                    AvatarWrapper avatar = new AvatarWrapper(Objects.requireNonNull(((ParticipantData) conversation.M).avatar), false);
                    composer.startReplaceGroup(159743073);
                    CompositionLocalKey themeKey = ThemeLocals.colors;
                    // Theme colors are read twice, once here for the header content color and once
                    // for the card background.
                    ThemeColors colors = (ThemeColors) composer.consume(themeKey);
                    composer.endReplaceGroup();
                    long contentColor = colors.contentColor.value;
                    UiModifier headerModifier = ComposeScope.scopeModifier(modifierRoot);
                    composer.startReplaceGroup(453790434);
                    // changedInstance compares by reference, so a new array holding the same
                    // avatars still rebuilds the block.
                    boolean avatarsChanged = composer.changedInstance(adminAvatars);
                    Object cachedBlock = composer.rememberedValue();
                    if (avatarsChanged || cachedBlock == empty) {
                        cachedBlock = new ArrayBlock(2, adminAvatars);
                        composer.updateRememberedValue(cachedBlock);
                    }
                    Function1 block = (Function1) cachedBlock;
                    composer.endReplaceGroup();
                    // The header receives the remembered avatar block applied to its scope
                    // modifier, then 12 padding on all sides.
                    PostHeader.content(parts, participantName, imageUrl, avatar, contentColor, Paddings.all(ModifierExtensions.withBlock(headerModifier, block), 12.0F), composer, 0);
                    UiModifier fullWidth = androidx.compose.foundation.layout.b.c(modifierRoot, 1.0F);
                    composer.startReplaceGroup(159743073);
                    ThemeColors rowColors = (ThemeColors) composer.consume(themeKey);
                    composer.endReplaceGroup();
                    UiModifier withBackground = Backgrounds.background(fullWidth, rowColors.backgroundColor.value, Shapes.rectangle);
                    composer.startReplaceGroup(453809685);
                    // The click action depends on both context and conversation identity; | again
                    // ensures both checks record their slots.
                    boolean clickChanged = composer.changedInstance(context) | composer.changedInstance(conversation);
                    Object cachedClick = composer.rememberedValue();
                    if (clickChanged || cachedClick == empty) {
                        cachedClick = new ContextAction(11, context, conversation);
                        composer.updateRememberedValue(cachedClick);
                    }
                    Function0 onRowClick = (Function0) cachedClick;
                    composer.endReplaceGroup();
                    // Clickable wraps the background modifier, so the whole full-width background
                    // area handles the row click.
                    UiModifier clickableRow = Clickables.clickable(withBackground, false, null, null, onRowClick, 15);
                    HorizontalAlignment centerAlignment = Alignments.horizontalCenter;
                    ColumnMeasurePolicy rowPolicy = ColumnLayout.measurePolicy(arrangement, centerAlignment, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocals rowLocalMap = composer.getCurrentCompositionLocalMap();
                    UiModifier rowMaterialized = ModifierMaterializer.materialize(clickableRow, composer);
                    if (composer.getApplier() == null) {
                        ComposeErrors.invalidApplier();
                        throw null;
                    }
                    // Opens the inner node nested inside the outer one; the first endNode below
                    // closes it.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdates.set(composer, rowPolicy, setMeasurePolicy);
                    NodeUpdates.set(composer, rowLocalMap, setLocalMap);
                    // The inner node's key hash is set through one combined helper instead of the
                    // separate set and update calls used for the outer node.
                    CompositeKeys.updateKeyHash(rowKeyHash, composer, setKeyHash, composer, keyHashUpdater);
                    NodeUpdates.set(composer, rowMaterialized, setModifier);
                    // The divider carries its own center alignment modifier on top of the column's
                    // center alignment.
                    Dividers.divider(0, 0, androidx.compose.foundation.layout.b.c(modifierRoot, 0.9F).then(new HorizontalAlignModifier(centerAlignment)), composer);
                    Spacers.spacer(androidx.compose.foundation.layout.b.d(modifierRoot, 14.0F), composer);
                    // Label text comes from the view-post string resource and is drawn with the
                    // color field and the theme body style.
                    String viewPostLabel = PendingIntentFactory.stringResource(composer, R.string.intercom_view_post);
                    composer.startReplaceGroup(-989585502);
                    TypographySet typography = (TypographySet) composer.consume(TypographyLocals.current);
                    composer.endReplaceGroup();
                    TextStyleSpec bodyStyle = typography.body;
                    TextViews.text(viewPostLabel, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 131066);
                    Spacers.spacer(androidx.compose.foundation.layout.b.d(modifierRoot, 14.0F), composer);
                    // Closes the inner node, then the outer one; dropping or reordering either
                    // leaves the node tree unbalanced.
                    composer.endNode();
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
