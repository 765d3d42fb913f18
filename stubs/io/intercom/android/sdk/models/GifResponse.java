package io.intercom.android.sdk.models;

import java.util.List;

/** Stand-in for the Intercom SDK's GIF search answer (the tree lacks it): a() the GIFs' URLs. */
public final class GifResponse {
    private final List<String> gifs;

    public GifResponse(List<String> gifs) {
        this.gifs = gifs;
    }

    public List<String> a() {
        return gifs;
    }
}
