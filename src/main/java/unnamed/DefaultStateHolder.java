/*
 * Builds a CaptureSessionSettings as a default, with no surfaces, no callbacks, empty options and
 * tags, and -1 as its integer setting.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DefaultStateHolder
{
    public final CaptureSessionSettings settings;
    
    public DefaultStateHolder() {
        final HashSet surfaces = new HashSet();
        final MutableConfig options = MutableConfig.create();
        final ArrayList callbacks = new ArrayList();
        final TagMap sourceTagMap = TagMaps.create();
        final Object defaultOption = CaptureSessionSettings.DEFAULT_OPTION;
        // Each collection is copied before it is handed over, so later changes to the local lists
        // do not reach the settings.
        final ArrayList surfaceList = new ArrayList(surfaces);
        final MutableOptions optionsCopy = MutableOptions.from(options);
        final ArrayList callbackList = new ArrayList(callbacks);
        final TagMap emptyTags = TagMap.EMPTY;
        final ArrayMap tagCopy = new ArrayMap();
        final ArrayMap sourceTags = sourceTagMap.tags;
        // Tags are copied key by key into a fresh ArrayMap, so the settings do not share the
        // source tag map's storage.
        for (final String tagKey : (Set<String>)sourceTags.keySet()) {
            tagCopy.put(tagKey, sourceTags.get(tagKey));
        }
        this.settings = new CaptureSessionSettings(surfaceList, optionsCopy, -1, callbackList, new TagMap(tagCopy));
    }
}
