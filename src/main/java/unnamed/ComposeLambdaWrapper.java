/*
 * Packs the arguments of one of two composable calls into a single Function2, so they can be
 * invoked later with a Composer and a changed-flags value. A constructor picks the variant and
 * stores its arguments in shared Object slots. invoke casts each slot back to the type that
 * constructor took. It then forwards everything, with adjusted flag ints, to
 * ConversationItemRenderer.render or NavTypes.renderAnimated and returns Unit.INSTANCE.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.conversation.states.GroupingPosition;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaWrapper implements Function2 {
    /**
     * The first constructor sets 0 and the second sets 1; invoke treats any value other than 0 as
     * the second call.
     */
    public final int variant;
    /**
     * The slots carry different types per variant, so a name fits only one call. For example,
     * onLongClick holds a Function1 for variant 0 but a SectionState for variant 1, and items
     * holds a List or a SectionSpec.
     */
    public final Object content;
    public final Object position;
    public final boolean expanded;
    public final Object contentSource;
    public final Object title;
    public final Object subtitle;
    public final Object onClick;
    public final Object items;
    public final Object groups;
    public final Object onSelect;
    public final Object header;
    public final Object footer;
    public final Object onLongClick;
    /**
     * Both flag ints are stored exactly as given; invoke adjusts them before forwarding.
     */
    public final int flags;
    public final int extraFlags;

    /**
     * Variant 0 stores the arguments of ConversationItemRenderer.render slot by slot, keeping
     * expanded as the one boolean slot.
     */
    public ComposeLambdaWrapper(io.intercom.android.sdk.models.j content, GroupingPosition position, boolean expanded, LayoutState contentSource, String title, ItemState subtitle, Function1 onClick, List items, List groups, Function1 onSelect, ItemStyle header, ItemExtra footer, Function1 onLongClick, int flags, int extraFlags) {
        variant = 0;
        this.content = content;
        this.position = position;
        this.expanded = expanded;
        this.contentSource = contentSource;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.items = items;
        this.groups = groups;
        this.onSelect = onSelect;
        this.header = header;
        this.footer = footer;
        this.onLongClick = onLongClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Variant 1 fills the same slots in a different mapping: its SectionState goes to onLongClick,
     * SectionSpec to items and ModifierState to groups. invoke's default branch reads them back
     * from exactly these slots.
     */
    public ComposeLambdaWrapper(Function2 content, Function2 position, AnimationSpec contentSource, Function2 title, Function2 subtitle, Function2 onClick, Function2 onSelect, boolean expanded, SectionState onLongClick, SectionSpec items, ModifierState groups, Function2 header, StateHolder footer, int flags, int extraFlags) {
        variant = 1;
        this.content = content;
        this.position = position;
        this.contentSource = contentSource;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.expanded = expanded;
        this.onLongClick = onLongClick;
        this.items = items;
        this.groups = groups;
        this.header = header;
        this.footer = footer;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {

        switch (variant) {
            case 0: {
                // The slots are final and set only by the matching constructor, so each cast here
                // gets the type that constructor declared.
                io.intercom.android.sdk.models.j content = (io.intercom.android.sdk.models.j) this.content;
                GroupingPosition position = (GroupingPosition) this.position;
                LayoutState state = (LayoutState) this.contentSource;
                String timeDate = (String) this.title;
                ItemState itemState = (ItemState) this.subtitle;
                Function1 onAvatarClick = (Function1) this.onClick;
                List injectedTicket = (List) this.items;
                List injectedMedia = (List) this.groups;
                Function1 surveyCallbacks = (Function1) this.onSelect;
                ItemStyle renderer = (ItemStyle) this.header;
                ItemExtra key = (ItemExtra) this.footer;
                Function1 messageClick = (Function1) this.onLongClick;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // OR-ing 1 sets the lowest bit before interleaveBits; for example, flags 4 becomes
                // 5. extraFlags is forwarded unchanged in this variant.
                int updatedFlags = BarcodeEncoderBase.interleaveBits(this.flags | 1);
                int updFlags = (this.extraFlags);

                ConversationItemRenderer.render(content, position, this.expanded, state, timeDate, itemState, onAvatarClick, injectedTicket, injectedMedia, surveyCallbacks, renderer, key, messageClick, composer, updatedFlags, updFlags);
                return Unit.INSTANCE;
            }
            // Reached for variant 1, or any non-zero variant, and unpacks the second constructor's
            // mapping.
            default: {
                Function2 enterTransition = (Function2) this.content;
                Function2 exitTransition = (Function2) this.position;
                AnimationSpec flingBehavior = (AnimationSpec) this.contentSource;
                Function2 onEndSignInFlow = (Function2) this.title;
                Function2 website = (Function2) this.subtitle;
                Function2 companyName = (Function2) this.onClick;
                Function2 teamColor = (Function2) this.onSelect;
                boolean appsReviewBottomSheetExperiment = this.expanded;
                SectionState onConsentChanged = (SectionState) this.onLongClick;
                SectionSpec sectionSpec = (SectionSpec) this.items;
                ModifierState modifier = (ModifierState) this.groups;
                Function2 block2 = (Function2) this.header;
                StateHolder topLevelView = (StateHolder) this.footer;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int v = BarcodeEncoderBase.interleaveBits(this.flags | 1);
                // Unlike variant 0, extraFlags also goes through interleaveBits here.
                int w = BarcodeEncoderBase.interleaveBits(this.extraFlags);
                NavTypes.renderAnimated(enterTransition, exitTransition, flingBehavior,
                        onEndSignInFlow, website, companyName, teamColor,
                        appsReviewBottomSheetExperiment, onConsentChanged, sectionSpec,
                        modifier, block2, topLevelView,
                        composer, v, w);
                return Unit.INSTANCE;
            }
        }
    }
}
