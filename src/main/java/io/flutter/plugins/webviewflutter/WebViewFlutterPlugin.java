package io.flutter.plugins.webviewflutter;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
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
 * for the WebView, its WebViewClient, JavaScript channels and download listener, sharing one instance manager;
 * the client's callbacks (page started, visited history, page finished, request and HTTP errors, a link's
 * loading, login, HTTP auth and client certificate requests, a form's resubmission) go to Dart on the
 * WebViewClient's Flutter API, a page's messages on the JavaScriptChannel's, a download on the DownloadListener's.
 */
public final class WebViewFlutterPlugin implements FlutterPlugin {
    static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";

    public final InstanceManager instanceManager = new InstanceManager();
    private BinaryMessenger messenger;
    private Context context;

    /**
     * The standard values, and each object of the instance manager as tag 128 and its identifier; an object that
     * the WebView made (request, error, response, handler, message) and Dart has not seen is first created on Dart's side.
     */
    final StandardMessageCodec codec = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            boolean hostMade = value instanceof WebResourceRequest || value instanceof WebResourceError
                    || value instanceof WebResourceResponse || value instanceof ClientCertRequest || value instanceof HttpAuthHandler
                    || value instanceof Message;
            Long identifier = value instanceof WebView || value instanceof WebViewClient || value instanceof JavaScriptChannel
                    || value instanceof DownloadListener || hostMade ? instanceManager.getIdentifierForStrongReference(value) : null;
            if (identifier == null && hostMade) {
                identifier = newInstance(value);
            }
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
        handle("JavaScriptChannel.pigeon_defaultConstructor", args -> add(args, new JavaScriptChannel((String) args.get(1))));
        handle("WebView.addJavaScriptChannel", args -> {
            ((WebView) args.get(0)).addJavascriptInterface(args.get(1), ((JavaScriptChannel) args.get(1)).channelName);
            return null;
        });
        handle("WebView.removeJavaScriptChannel", args -> {
            ((WebView) args.get(0)).removeJavascriptInterface((String) args.get(1));
            return null;
        });
        handle("DownloadListener.pigeon_defaultConstructor", args -> add(args, new DartDownloadListener()));
        handle("WebView.setDownloadListener", args -> {
            ((WebView) args.get(0)).setDownloadListener((DownloadListener) args.get(1));
            return null;
        });
        handle("ClientCertRequest.proceed", args -> {
            ((ClientCertRequest) args.get(0)).proceed((java.security.PrivateKey) args.get(1),
                    ((List<?>) args.get(2)).toArray(new java.security.cert.X509Certificate[0]));
            return null;
        });
        handle("ClientCertRequest.ignore", args -> {
            ((ClientCertRequest) args.get(0)).ignore();
            return null;
        });
        handle("ClientCertRequest.cancel", args -> {
            ((ClientCertRequest) args.get(0)).cancel();
            return null;
        });
        handle("HttpAuthHandler.useHttpAuthUsernamePassword", args -> ((HttpAuthHandler) args.get(0)).useHttpAuthUsernamePassword());
        handle("HttpAuthHandler.proceed", args -> {
            ((HttpAuthHandler) args.get(0)).proceed((String) args.get(1), (String) args.get(2));
            return null;
        });
        handle("HttpAuthHandler.cancel", args -> {
            ((HttpAuthHandler) args.get(0)).cancel();
            return null;
        });
        handle("AndroidMessage.sendToTarget", args -> {
            ((Message) args.get(0)).sendToTarget();
            return null;
        });
    }

    /** Gives Dart an object that the WebView made (pigeon_newInstance: its new identifier and fields). */
    private long newInstance(Object value) {
        long identifier = instanceManager.addHostCreatedInstance(value);
        List<Object> fields;
        String type;
        if (value instanceof WebResourceRequest) {
            WebResourceRequest request = (WebResourceRequest) value;
            type = "WebResourceRequest";
            fields = Arrays.asList(identifier, request.getUrl().toString(), request.isForMainFrame(), request.isRedirect(),
                    request.hasGesture(), request.getMethod(), request.getRequestHeaders());
        } else if (value instanceof WebResourceError) {
            type = "WebResourceError";
            fields = Arrays.asList(identifier, (long) ((WebResourceError) value).getErrorCode(), ((WebResourceError) value).getDescription().toString());
        } else if (value instanceof WebResourceResponse) {
            type = "WebResourceResponse";
            fields = Arrays.asList(identifier, (long) ((WebResourceResponse) value).getStatusCode());
        } else {
            type = value instanceof ClientCertRequest ? "ClientCertRequest" : value instanceof HttpAuthHandler ? "HttpAuthHandler" : "AndroidMessage";
            fields = Collections.singletonList(identifier);
        }
        new BasicMessageChannel<>(messenger, PREFIX + type + ".pigeon_newInstance", codec).send(fields);
        return identifier;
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

    /** Sends a callback of a Dart-created proxy to Dart, with its arguments (the proxy first). */
    private void toDart(String api, Object self, String method, Object... args) {
        // a proxy that Dart no longer holds is not reported
        if (!instanceManager.containsInstance(self)) {
            Log.w("WebViewFlutterPlugin", "Callback to `" + api + "." + method + "` failed because native instance was not in the instance manager.");
            return;
        }
        new BasicMessageChannel<>(messenger, PREFIX + api + "." + method, codec).send(Arrays.asList(args));
    }

    /** A JavaScript channel that Dart created: what the page posts on it goes to Dart. */
    public final class JavaScriptChannel {
        public final String channelName;

        JavaScriptChannel(String channelName) {
            this.channelName = channelName;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> toDart("JavaScriptChannel", this, "postMessage", this, message));
        }
    }

    /** A download listener that Dart created: a download that the page starts goes to Dart. */
    final class DartDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            toDart("DownloadListener", this, "onDownloadStart", this, url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /** The WebViewClient that Dart created: each callback goes to Dart with this client and its arguments. */
    final class DartWebViewClient extends WebViewClient {
        private void toDart(String method, Object... args) {
            WebViewFlutterPlugin.this.toDart("WebViewClient", this, method, args);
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

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            toDart("onReceivedRequestError", this, view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            toDart("onReceivedHttpError", this, view, request, response);
        }

        /** A link that the page follows: Dart hears of it, and the WebView loads it. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            toDart("requestLoading", this, view, request);
            return false;
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            toDart("onReceivedLoginRequest", this, view, realm, account, args);
        }

        /** The server asks for a user name and password: Dart answers on the handler (proceed or cancel). */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            toDart("onReceivedHttpAuthRequest", this, view, handler, host, realm);
        }

        /** A page that was posted is to be loaded again: Dart sends one of the two messages (resend or not). */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            toDart("onFormResubmission", this, view, dontResend, resend);
        }

        /** The server asks for a client certificate: Dart answers on the request (proceed, ignore or cancel). */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            toDart("onReceivedClientCertRequest", this, view, request);
        }
    }
}
