package io.flutter.plugins.webviewflutter;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.InstanceManager;

/**
 * The webview_flutter_android plugin: its pigeon proxy APIs on "dev.flutter.pigeon.webview_flutter_android.*"
 * for the WebView and its WebViewClient, sharing one instance manager; the client's callbacks (page started,
 * visited history, page finished) go to Dart on the WebViewClient's Flutter API.
 */
public final class WebViewFlutterPlugin implements FlutterPlugin {
    static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";

    public final InstanceManager instanceManager = new InstanceManager();
    private BinaryMessenger messenger;
    private Context context;

    /** The standard values, and each object of the instance manager as tag 128 and its identifier. */
    final StandardMessageCodec codec = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            Long identifier = value instanceof WebView || value instanceof WebViewClient ? instanceManager.getIdentifierForStrongReference(value) : null;
            if (identifier == null) {
                super.writeValue(stream, value);
                return;
            }
            stream.write(128);
            writeValue(stream, identifier);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type == (byte) 128) return instanceManager.getInstance(((Number) readValue(buffer)).longValue());
            return super.readValueOfType(type, buffer);
        }
    };

    private interface Method {
        Object call(List<Object> args) throws Exception;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        context = binding.getApplicationContext();
        handle("PigeonInternalInstanceManager.removeStrongReference", args -> {
            instanceManager.remove(((Number) args.get(0)).longValue());
            return null;
        });
        handle("PigeonInternalInstanceManager.clear", args -> {
            instanceManager.clear();
            return null;
        });
        handle("WebView.pigeon_defaultConstructor", args -> add(args, new WebView(context)));
        handle("WebView.loadUrl", args -> {
            ((WebView) args.get(0)).loadUrl((String) args.get(1), (Map<String, String>) args.get(2));
            return null;
        });
        handle("WebView.getUrl", args -> ((WebView) args.get(0)).getUrl());
        handle("WebView.setWebViewClient", args -> {
            ((WebView) args.get(0)).setWebViewClient((WebViewClient) args.get(1));
            return null;
        });
        handle("WebViewClient.pigeon_defaultConstructor", args -> add(args, new DartWebViewClient()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        instanceManager.clear();
    }

    private Object add(List<Object> args, Object instance) {
        instanceManager.addInstance(((Number) args.get(0)).longValue(), instance);
        return null;
    }

    private void handle(String name, Method method) {
        new BasicMessageChannel<>(messenger, PREFIX + name, codec).setMessageHandler((message, reply) -> {
            List<Object> result;
            try {
                result = Collections.singletonList(method.call((List<Object>) message));
            } catch (Throwable e) {
                result = Arrays.asList(e.getClass().getSimpleName(), e.toString(), "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
            }
            reply.reply(result);
        });
    }

    /** The WebViewClient that Dart created: each callback goes to Dart with this client and its arguments. */
    final class DartWebViewClient extends WebViewClient {
        private void toDart(String method, Object... args) {
            // a client that Dart no longer holds is not reported
            if (!instanceManager.containsInstance(this)) {
                Log.w("WebViewFlutterPlugin", "Callback to `WebViewClient." + method + "` failed because native instance was not in the instance manager.");
                return;
            }
            new BasicMessageChannel<>(messenger, PREFIX + "WebViewClient." + method, codec).send(Arrays.asList(args));
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            toDart("onPageStarted", this, view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            toDart("onPageFinished", this, view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            toDart("doUpdateVisitedHistory", this, view, url, isReload);
        }
    }
}
