/*
 * Callback that receives a MediaMetadataRetriever and a value to apply with it.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

public interface MetadataCallback
{
    void applyMetadata(final MediaMetadataRetriever retriever, final Object value);
}
