/*
 * Adjusts each TrackFormat before the superclass handles it. The DRM info comes from mediaFormat
 * when that is set, and an override keyed by scheme type replaces it when one exists. The first
 * metadata entry marking a transport stream timestamp is removed. A new TrackFormat is built only
 * when either the DRM info or the metadata changed.
 */
package unnamed;

import java.util.Map;

public final class TimestampStrippingExtractor extends SampleBuffer {
    /**
     * When non-null, it takes the place of the DRM info of any format passed in.
     */
    public DrmInfo mediaFormat;
    public final Map formatOverrides;

    public TimestampStrippingExtractor(FileSink sink, SampleSource source, DrmSessionController drmSessionManager,
                                       Map formatOverrides) {
        super(sink, source, drmSessionManager);
        this.formatOverrides = (Map) formatOverrides;
    }

    @Override
    public final TrackFormat stripTimestampTrack(TrackFormat format) {
        DrmInfo drmInfo = this.mediaFormat != null ? this.mediaFormat : format.drmInfo;

        if (drmInfo != null) {
            // The lookup uses the chosen DRM info's schemeType; with no matching entry, the DRM
            // info stays as chosen.
            DrmInfo override = (DrmInfo) this.formatOverrides.get(drmInfo.schemeType);
            if (override != null) {
                drmInfo = override;
            }
        }

        MediaSample metadata = format.metadata;
        if (metadata != null) {
            MetadataItem[] entries = metadata.entries;
            int length = entries.length;
            int timestampIndex = -1;

            // Find com.apple.streaming.transportStreamTimestamp metadata entry
            int i = 0;
            while (i < length) {
                MetadataItem entry = entries[i];
                if (entry instanceof PrivateDataFrame) {
                    String identifier = ((PrivateDataFrame) entry).owner;
                    if ("com.apple.streaming.transportStreamTimestamp".equals(identifier)) {
                        timestampIndex = i;
                        break;
                    }
                }
                i++;
            }

            if (timestampIndex != -1) {
                // A lone timestamp entry leaves no metadata, so null is used instead of an empty
                // entry array.
                if (length == 1) {
                    metadata = null;
                } else {
                    MetadataItem[] filteredEntries = new MetadataItem[length - 1];
                    for (int j = 0; j < length; j++) {
                        if (j != timestampIndex) {
                            // Entries after the removed one shift down by one: with 4 entries and
                            // the timestamp at index 1, entries 0, 2 and 3 land in slots 0, 1 and
                            // 2.
                            int targetIndex = j < timestampIndex ? j : j - 1;
                            filteredEntries[targetIndex] = entries[j];
                        }
                    }
                    metadata = new MediaSample(filteredEntries);
                }
            }
        }

        // Reference comparison: a format with nothing overridden or stripped is passed on
        // unchanged, without a rebuild.
        if (drmInfo != format.drmInfo || metadata != format.metadata) {
            TrackFormatBuilder builder = format.buildUpon();
            builder.drmInfo = drmInfo;
            builder.metadata = metadata;
            format = new TrackFormat(builder);
        }

        return super.stripTimestampTrack(format);
    }
}
