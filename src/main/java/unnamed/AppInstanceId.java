/*
 * Opens the "com.google.android.gms.appid" preferences store for an app and works out a sender id
 * from its options: options.e if it is set, otherwise a value taken from options.b.
 */
package unnamed;

public final class AppInstanceId
{
    public static final AttributeKey PROPERTY_KEY;
    public static final AttributeKey ID_KEY;
    public static final String[] SCOPES;
    public final PreferencesStore store;
    public final String senderId;

    static
    {
        PROPERTY_KEY = new AttributeKey("|S||P|");
        ID_KEY = new AttributeKey("|S|id");
        // The limit of -1 keeps the trailing empty entry, so the array has four elements.
        SCOPES = ("*|FCM|GCM|").split("\\|", -1);
    }

    public AppInstanceId(FirebaseAppHolder app)
    {
        // read so that the store's static state is set up first
        Object sharedState = PreferencesStore.sharedState;

        app.assertActive();
        this.store = new PreferencesStore(app.context, "com.google.android.gms.appid");
        app.assertActive();
        hu3 options = app.options;
        String id = options.e;
        if(id == null)
        {
            app.assertActive();
            id = options.b;
            // Values starting "1:" or "2:" must split into exactly four colon-separated parts, and
            // the second part is used; e.g. "1:123:android:abc" gives "123". Any other part count,
            // or an empty second part, gives null, and values without these prefixes are kept
            // whole.
            if(id.startsWith("1:") || id.startsWith("2:"))
            {
                String[] parts = id.split(":");
                if(parts.length != 4)
                {
                    id = null;
                }
                else
                {
                    id = parts[1];
                    if(id.isEmpty())
                    {
                        id = null;
                    }
                }
            }
        }

        this.senderId = id;
    }
}
