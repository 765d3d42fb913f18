// Stand-in for the Intercom SDK's part metadata (not served): who wrote a part (name and the
// line under it, such as "AI Agent"), when (seconds since the epoch), and the authors' avatars.
package io.intercom.android.sdk.models;

import java.util.ArrayList;
import java.util.List;

public class Metadata {
    private final String name;
    private final String subtitle;
    private final long createdAt;
    private final List<Avatar> avatars = new ArrayList<>();

    public Metadata(String name, String subtitle, long createdAt, List<Avatar.Builder> avatars) {
        this.name = name;
        this.subtitle = subtitle;
        this.createdAt = createdAt;
        for (Avatar.Builder avatar : avatars) this.avatars.add(avatar.build());
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public List<Avatar> getAvatars() {
        return avatars;
    }
}
