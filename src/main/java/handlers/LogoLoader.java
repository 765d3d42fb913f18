package handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import media.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.LogoListener;

/**
 * Loads the survey's logo: fetches the image with the SDK's HTTP client in the background and
 * hands the decoded bitmap to the listener on the main thread. No logo URL, or a failed fetch,
 * leaves the layout's logo.
 */
public final class LogoLoader {
    public final HttpClientHolder clientHolder;
    public final Executor background;
    public final Executor mainThread;

    public LogoLoader(HttpClientHolder clientHolder, Executor background, Executor mainThread) {
        this.clientHolder = clientHolder;
        this.background = background;
        this.mainThread = mainThread;
    }

    public final void load(String url, LogoListener listener) {
        if (url == null || url.isEmpty()) {
            return;
        }
        background.execute(() -> {
            try (Response response = clientHolder.client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    return;
                }
                try (InputStream stream = response.body().byteStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    if (bitmap != null) {
                        mainThread.execute(() -> listener.onLoaded(bitmap));
                    }
                }
            } catch (IOException | IllegalArgumentException ignored) {
                // keep the layout's logo
            }
        });
    }
}
