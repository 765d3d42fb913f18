// Stand-in for the Intercom SDK's participant model (not served): a part's author, their avatar and
// whether they are a bot.
package io.intercom.android.sdk.models;

public class Participant {
    private final String name;
    private final Avatar avatar;
    private final boolean bot;

    public Participant(String name, Avatar avatar, boolean bot) {
        this.name = name;
        this.avatar = avatar;
        this.bot = bot;
    }

    public String getName() {
        return name;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public boolean isBot() {
        return bot;
    }
}
