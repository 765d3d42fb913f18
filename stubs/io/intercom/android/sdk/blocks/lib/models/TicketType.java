// Stand-in for the Intercom SDK's ticket type model (not served): a kind of ticket the user can file.
package io.intercom.android.sdk.blocks.lib.models;

public class TicketType {
    private final int id;
    private final String name;

    public TicketType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
