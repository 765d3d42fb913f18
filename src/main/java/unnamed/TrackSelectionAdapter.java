/*
 * Lists the tracks of one track type in a player settings menu, as one leading row followed by one
 * row per track entry. Row 0 is an auto choice for trackType 0 and a none choice for other types;
 * later rows show a track label and a check mark. setTracks replaces the list and updates the
 * fragment's subtitle button, binding reads the current selection from the fragment's player, and
 * click listeners receive this adapter to act on the choice.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talravel.android.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionAdapter extends ItemListAdapter {
    /**
     * Replaced as a whole by setTracks; an empty list yields zero rows, not even the leading one.
     */
    public List tracks = new ArrayList();
    public final int trackType;
    /**
     * fragment and fragmentContext are assigned the same RefreshHolder.
     */
    public final RefreshHolder fragment;
    public final RefreshHolder fragmentContext;

    public TrackSelectionAdapter(RefreshHolder f, int trackType) {
        super();
        this.trackType = trackType;
        this.fragment = f;
        this.fragmentContext = f;
    }

    private final void logDebug(String s) {}

    /**
     * One row per track plus the leading row, so 3 tracks give 4 rows; an empty list gives 0, so
     * no lone auto or none row is shown.
     */
    @Override
    public final int getItemCount() {
        if (this.tracks.isEmpty()) return 0;
        return this.tracks.size() + 1;
    }

    @Override
    public void onBindViewHolder(ListItemHolder h, int i) {
        // Both branches call bindItem; trackType only changes behaviour inside bindItem.
        switch (this.trackType) {
            case 1 -> bindItem((SubSettingViewHolder) h, i);
            default -> bindItem((SubSettingViewHolder) h, i);
        }
    }

    @Override
    public final ListItemHolder onCreateViewHolder(ViewGroup container) {
        // attachToRoot is false, so the list attaches the inflated view itself.
        View view = LayoutInflater.from(fragmentContext.getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, container, false);
        return new SubSettingViewHolder(view);
    }

    /**
     * Returns true at the first listed track whose group has a key in the overrides map.
     */
    public boolean hasSelectedTrack(TrackSelectionParams overrides) {
        for (int j = 0; j < tracks.size(); j++) {
            TrackGroupInfo group = ((TrackEntry) tracks.get(j)).group.trackGroup;
            if (overrides.overrides.containsKey(group)) return true;
        }
        return false;
    }

    /**
     * Scans the new list before storing it and stops at the first entry whose selected flag is
     * set; the button then gets the on drawable and description, or the off ones if nothing is
     * set. The button is skipped when the fragment has none, and newTracks must be a FixedList or
     * the cast fails.
     */
    public void setTracks(List newTracks) {
        RefreshHolder holder = this.fragment;
        ImageView imgView = holder.subtitleButton;

        boolean anySelected = false;
        for (int k = 0; k < ((FixedList) newTracks).count; k++) {
            TrackEntry item = (TrackEntry) ((FixedList) newTracks).get(k);
            TrackGroupState state = item.group;
            int group = item.trackIndex;
            // trackIndex must be a valid index into the group's selected array.
            boolean selectedAny = state.selected[group];
            if (selectedAny) {
                anySelected = true;
                break;
            }
        }
        if (imgView != null) {
            Drawable drawable = anySelected ? holder.subtitleOnDrawable : holder.subtitleOffDrawable;
            imgView.setImageDrawable(drawable);
            imgView.setContentDescription(anySelected ? holder.subtitleOnDescription : holder.subtitleOffDescription);
        }
        this.tracks = newTracks;
    }

    /**
     * For trackType 1, every row after the first has its check mark recomputed from the selected
     * flag alone, replacing the bindTrackItem result that also requires a group override; this
     * happens even when bindTrackItem returned early for lack of a player.
     */
    public void bindItem(SubSettingViewHolder holder, int position) {
        switch (this.trackType) {
            default -> bindTrackItem(holder, position);
            case 1 -> {
                bindTrackItem(holder, position);
                if (position > 0) {
                    TrackEntry it = (TrackEntry) tracks.get(position - 1);
                    View checkView = holder.checkView;
                    TrackGroupState state = it.group;
                    int index = it.trackIndex;
                    checkView.setVisibility(state.selected[index] ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }
    public final void bindTrackItem(final SubSettingViewHolder holder, final int position) {
        MediaPlayerHandle parentDialog = this.fragmentContext.player;
        // With no player the row is left exactly as it was bound before.
        if (parentDialog == null) return;

        if (position == 0) {
            switch (this.trackType) {
                case 0 -> {
                    holder.textView.setText(R.string.exo_track_selection_auto);

                    MediaPlayerHandle dialog = fragment.player;
                    dialog.getClass();
                    // Auto is checked when none of the listed groups has an override in the
                    // player's selection params.
                    final boolean isAutoSelected = !hasSelectedTrack(((MediaPlayerImpl) dialog).getSelectionParams());
                    holder.checkView.setVisibility(isAutoSelected ? View.VISIBLE : View.INVISIBLE);
                    holder.itemView.setOnClickListener(new ActionClickListener(7, this));
                }
                default -> {
                    holder.textView.setText(R.string.exo_track_selection_none);

                    // None is checked when no listed track has its selected flag set.
                    boolean anySelected = false;
                    for (int m1 = 0; m1 < this.tracks.size(); m1++) {
                        TrackEntry item = (TrackEntry) this.tracks.get(m1);
                        TrackGroupState trackSelection = item.group;
                        int group = item.trackIndex;
                        boolean selected = trackSelection.selected[group];
                        if (selected) {
                            anySelected = true;
                            break;
                        }
                    }
                    holder.checkView.setVisibility(!anySelected ? View.VISIBLE : View.INVISIBLE);
                    holder.itemView.setOnClickListener(new ActionClickListener(9, this));
                }
            }
        } else {
            // Row n maps to tracks[n - 1]; the track is checked only when its group has a non-null
            // override and its own selected flag is set.
            TrackEntry item = (TrackEntry) tracks.get(position - 1);
            TrackGroupInfo mappedTrackGroup = item.group.trackGroup;
            boolean groupHasOverride = ((MediaPlayerImpl) parentDialog).getSelectionParams().overrides.get(mappedTrackGroup) != null;
            TrackGroupState trackSelection = item.group;
            int trackIndex = item.trackIndex;
            boolean isSelected = groupHasOverride && trackSelection.selected[trackIndex];
            holder.textView.setText(item.label);
            holder.checkView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            // The listener receives the adapter, the player, the group and the entry, so it can
            // apply this exact track.
            holder.itemView.setOnClickListener(new TrackClickListener(this, parentDialog, mappedTrackGroup, item));
        }
    }
}
