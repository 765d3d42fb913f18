/*
 * Immutable holder for a Context, a BinaryMessenger, a MultiActionHandler and two engine objects
 * of types j_2 and n_2, handed to FlutterPlugin on attach and detach. All fields are final and set
 * once in the constructor, with no null checks.
 */
package app.flutter.plugin;

import app.handler.MultiActionHandler;

import messaging.BinaryMessenger;

import android.content.Context;

import io.flutter.embedding.engine.renderer.j_2;
import io.flutter.plugin.platform.n_2;

public final class FlutterPluginBinding {
    public final Context context;
    public final BinaryMessenger messenger;
    public final j_2 textureRegistry;
    public final n_2 platform;
    public final MultiActionHandler actionHandler;

    public FlutterPluginBinding(Context context, BinaryMessenger messenger, j_2 textureRegistry, n_2 platform, MultiActionHandler actionHandler) {
        this.context = context;
        this.messenger = messenger;
        this.textureRegistry = textureRegistry;
        this.platform = platform;
        this.actionHandler = actionHandler;
    }
}
