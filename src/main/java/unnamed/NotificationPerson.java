package unnamed;

import androidx.core.graphics.drawable.IconCompat;

/** A person in a conversation notification: a teammate who wrote, or the user ("You"). */
public final class NotificationPerson {
    public String id;
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    public android.app.Person toPerson(android.content.Context context) {
        return new android.app.Person.Builder().setName(name).setIcon(icon == null ? null : icon.toIcon(context))
                .setUri(uri).setKey(key).setBot(bot).setImportant(important).build();
    }
}
