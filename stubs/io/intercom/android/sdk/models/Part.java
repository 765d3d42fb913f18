// Stand-in for the Intercom SDK's named conversation part model (not served): its id, who wrote it
// and its blocks, as a conversation's rows show it.
package io.intercom.android.sdk.models;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.List;

public class Part {
    private final String id;
    private final Participant participant;
    private final List<Block> blocks;

    public Part(String id, Participant participant, List<Block> blocks) {
        this.id = id;
        this.participant = participant;
        this.blocks = blocks;
    }

    public String getId() {
        return id;
    }

    public Participant getParticipant() {
        return participant;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
