/*
 * Hosts the webview proxy APIs. onAttachedToEngine registers one message handler per pigeon method
 * through handle, which decodes the arguments with the plugin's codec, runs the call and replies
 * with pigeon's envelope. Arguments that refer to objects arrive as instance-manager identifiers
 * and are resolved by the codec, and constructors add new objects under the identifier Dart chose.
 * Callbacks of the Dart-created clients, listener and channel go out through toDart, and any
 * WebView-made object they carry is first announced to Dart by newInstance under a fresh
 * identifier, from inside the codec's writeValue.
 */
package io.flutter.plugins.webviewflutter;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import unnamed.InstanceManager;

/**
 * The webview_flutter_android plugin: its pigeon proxy APIs on "dev.flutter.pigeon.webview_flutter_android.*"
 * for the WebView, its settings, WebViewClient, WebChromeClient, JavaScript channels, download listener and the
 * cookie manager, sharing one instance manager; the client's callbacks (page started, visited history, page finished,
 * request, HTTP and SSL errors, a link's loading, login, HTTP auth and client certificate requests, a form's
 * resubmission) go to Dart on the WebViewClient's Flutter API, the chrome client's (progress, console messages,
 * permission and geolocation requests, file choosers, full-screen views) on the WebChromeClient's, a page's messages on the
 * JavaScriptChannel's, a download on the DownloadListener's.
 */
public final class WebViewFlutterPlugin implements FlutterPlugin {
    /**
     * Each channel is this prefix plus the class and method, e.g. PREFIX + "WebView.loadUrl".
     */
    static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";

    /**
     * The codec, every handler and toDart read it, so one identifier names the same object in all
     * three.
     */
    public final InstanceManager instanceManager = new InstanceManager();
    /**
     * Set in onAttachedToEngine; handle and the codec's outgoing messages need them, so nothing
     * may run before attaching.
     */
    private BinaryMessenger messenger;
    private Context context;

    /** The proxies that Dart creates, and those that the WebView makes (with their pigeon names). */
    private static final Class<?>[] DART_MADE = {WebView.class, WebViewClient.class, WebChromeClient.class, JavaScriptChannel.class,
            DownloadListener.class, WebSettings.class, CookieManager.class};
    /**
     * View is last, so indexOf matches a more specific type first; a WebView also matches View and
     * is announced under the name "View" if the instance manager does not already hold it.
     */
    private static final Class<?>[] HOST_MADE = {WebResourceRequest.class, WebResourceError.class, WebResourceResponse.class,
            ClientCertRequest.class, HttpAuthHandler.class, Message.class, SslErrorHandler.class, SslError.class, SslCertificate.class,
            SslCertificate.DName.class, X509Certificate.class, ConsoleMessage.class, PermissionRequest.class,
            WebChromeClient.FileChooserParams.class, GeolocationPermissions.Callback.class, WebChromeClient.CustomViewCallback.class,
            android.view.View.class};
    /**
     * Each name sits at the same index as its class in HOST_MADE, e.g. Message.class at 5 pairs
     * with "AndroidMessage"; the two arrays must stay in step.
     */
    private static final String[] HOST_MADE_NAMES = {"WebResourceRequest", "WebResourceError", "WebResourceResponse",
            "ClientCertRequest", "HttpAuthHandler", "AndroidMessage", "SslErrorHandler", "SslError", "SslCertificate",
            "SslCertificateDName", "X509Certificate", "ConsoleMessage", "PermissionRequest", "FileChooserParams",
            "GeolocationPermissionsCallback", "CustomViewCallback", "View"};

    private static int indexOf(Class<?>[] types, Object value) {
        // Returns the index of the first type the value is an instance of, or -1, so the array
        // order decides which entry a value matches.
        for (int i = 0; i < types.length; i++) if (types[i].isInstance(value)) return i;
        return -1;
    }

    /**
     * The standard values, the enums (tags 129-133, each as its index), and each object of the instance manager as
     * tag 128 and its identifier; an object that the WebView made (request, error, response, handlers, message, SSL
     * error and certificate, console message, permission request, file chooser) and Dart has not seen is first
     * created on Dart's side.
     */
    final StandardMessageCodec codec = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // The enum is written as its tag and then its ordinal (its raw) as a long, e.g.
            // SslErrorType.EXPIRED as 132 then 1; no enum here uses tag 131.
            int tag = value instanceof FileChooserMode ? 129 : value instanceof ConsoleMessageLevel ? 130 : value instanceof SslErrorType ? 132
                    : value instanceof MixedContentMode ? 133 : 0;
            if (tag != 0) {
                stream.write(tag);
                writeValue(stream, (long) ((Enum<?>) value).ordinal());
                return;
            }
            int hostMade = indexOf(HOST_MADE, value);
            // Only listed types are looked up; anything else, such as a String or a list, skips
            // the instance manager and is written as a standard value.
            Long identifier = hostMade >= 0 || indexOf(DART_MADE, value) >= 0 ? instanceManager.getIdentifierForStrongReference(value) : null;
            if (identifier == null && hostMade >= 0) {
                // A host-made object that Dart has not seen is registered and announced now, ahead
                // of the message being written, so Dart can resolve the identifier that follows.
                identifier = newInstance(value, HOST_MADE_NAMES[hostMade]);
            }
            if (identifier == null) {
                super.writeValue(stream, value);
                return;
            }
            // An object goes as tag 128 followed by its identifier, written as a standard value.
            stream.write(128);
            writeValue(stream, identifier);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            // Tag 128 reads an identifier and returns the object the instance manager holds for
            // it, so handlers receive objects, not numbers.
            if (type == (byte) 128) return instanceManager.getInstance(((Number) readValue(buffer)).longValue());
            Enum<?>[] enums = type == (byte) 129 ? FileChooserMode.values() : type == (byte) 130 ? ConsoleMessageLevel.values()
                    : type == (byte) 132 ? SslErrorType.values() : type == (byte) 133 ? MixedContentMode.values() : null;
            // The index read is used as the ordinal, e.g. tag 129 with 2 gives
            // FileChooserMode.SAVE; an index past the end throws.
            if (enums != null) return enums[((Number) readValue(buffer)).intValue()];
            return super.readValueOfType(type, buffer);
        }
    };

    /**
     * A handler body: takes the decoded argument list and returns the reply value, which is null,
     * a plain value, or a CompletableFuture that is answered later.
     */
    private interface Method {
        Object call(List<Object> args) throws Exception;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        context = binding.getApplicationContext();
        handle("PigeonInternalInstanceManager.removeStrongReference", args -> {
            // Dart released its reference, so the host forgets the identifier.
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
        // The certificate chain arrives as a list and is copied into an X509Certificate array for
        // proceed.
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
        // Replies with the WebView's answer, unlike the other handler calls around it, which reply
        // null.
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
        handle("WebView.setWebChromeClient", args -> {
            ((WebView) args.get(0)).setWebChromeClient((WebChromeClient) args.get(1));
            return null;
        });
        handle("WebChromeClient.pigeon_defaultConstructor", args -> add(args, new DartWebChromeClient()));
        // Stores the value onShowFileChooser returns; it applies to later choosers, not to one
        // already in progress.
        handle("WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", args -> {
            ((DartWebChromeClient) args.get(0)).returnValueForOnShowFileChooser = (Boolean) args.get(1);
            return null;
        });
        handle("WebChromeClient.setSynchronousReturnValueForOnConsoleMessage", args -> {
            ((DartWebChromeClient) args.get(0)).returnValueForOnConsoleMessage = (Boolean) args.get(1);
            return null;
        });
        handle("PermissionRequest.grant", args -> {
            ((PermissionRequest) args.get(0)).grant(((List<?>) args.get(1)).toArray(new String[0]));
            return null;
        });
        handle("PermissionRequest.deny", args -> {
            ((PermissionRequest) args.get(0)).deny();
            return null;
        });
        handle("CustomViewCallback.onCustomViewHidden", args -> {
            ((WebChromeClient.CustomViewCallback) args.get(0)).onCustomViewHidden();
            return null;
        });
        handle("GeolocationPermissionsCallback.invoke", args -> {
            ((GeolocationPermissions.Callback) args.get(0)).invoke((String) args.get(1), (Boolean) args.get(2), (Boolean) args.get(3));
            return null;
        });
        // the view's settings, attached to it under the identifier that Dart gives
        handle("WebView.settings", args -> {
            // Settings are made by the WebView, so they are stored under the identifier Dart sends
            // as args.get(1) rather than created.
            instanceManager.addInstance(((Number) args.get(1)).longValue(), ((WebView) args.get(0)).getSettings());
            return null;
        });
        setting("setDomStorageEnabled", WebSettings::setDomStorageEnabled);
        setting("setJavaScriptCanOpenWindowsAutomatically", WebSettings::setJavaScriptCanOpenWindowsAutomatically);
        setting("setSupportMultipleWindows", WebSettings::setSupportMultipleWindows);
        setting("setJavaScriptEnabled", WebSettings::setJavaScriptEnabled);
        setting("setUserAgentString", WebSettings::setUserAgentString);
        setting("setMediaPlaybackRequiresUserGesture", WebSettings::setMediaPlaybackRequiresUserGesture);
        setting("setSupportZoom", WebSettings::setSupportZoom);
        setting("setLoadWithOverviewMode", WebSettings::setLoadWithOverviewMode);
        setting("setUseWideViewPort", WebSettings::setUseWideViewPort);
        setting("setDisplayZoomControls", WebSettings::setDisplayZoomControls);
        setting("setBuiltInZoomControls", WebSettings::setBuiltInZoomControls);
        setting("setAllowFileAccess", WebSettings::setAllowFileAccess);
        setting("setAllowContentAccess", WebSettings::setAllowContentAccess);
        setting("setGeolocationEnabled", WebSettings::setGeolocationEnabled);
        // Typed as Number since the integer arrives boxed and may be an Integer or a Long;
        // intValue narrows it, e.g. 150 for 150 percent.
        this.<Number>setting("setTextZoom", (settings, zoom) -> settings.setTextZoom(zoom.intValue()));
        // The codec has already turned the tag-133 value into a MixedContentMode, and getAndroid
        // gives its WebSettings constant.
        this.<MixedContentMode>setting("setMixedContentMode", (settings, mode) -> settings.setMixedContentMode(mode.getAndroid()));
        handle("WebSettings.getUserAgentString", args -> ((WebSettings) args.get(0)).getUserAgentString());
        // CookieManager has one process-wide instance; it is stored under Dart's identifier like a
        // constructed object.
        handle("CookieManager.instance", args -> add(args, CookieManager.getInstance()));
        handle("CookieManager.setCookie", args -> {
            ((CookieManager) args.get(0)).setCookie((String) args.get(1), (String) args.get(2));
            return null;
        });
        handle("CookieManager.removeAllCookies", args -> {
            // removeAllCookies reports through a callback, so the handler returns a future that
            // callback completes, and handle replies when it does with the Boolean Android
            // reports.
            CompletableFuture<Boolean> removed = new CompletableFuture<>();
            ((CookieManager) args.get(0)).removeAllCookies(removed::complete);
            return removed;
        });
        handle("CookieManager.setAcceptThirdPartyCookies", args -> {
            ((CookieManager) args.get(0)).setAcceptThirdPartyCookies((WebView) args.get(1), (Boolean) args.get(2));
            return null;
        });
        handle("SslErrorHandler.proceed", args -> {
            ((SslErrorHandler) args.get(0)).proceed();
            return null;
        });
        handle("SslErrorHandler.cancel", args -> {
            ((SslErrorHandler) args.get(0)).cancel();
            return null;
        });
        // The Android code is translated to SslErrorType, and an unlisted code gives UNKNOWN.
        handle("SslError.getPrimaryError", args -> SslErrorType.of(((SslError) args.get(0)).getPrimaryError()));
        // The inverse lookup: Dart's SslErrorType becomes its SslError constant before the check.
        handle("SslError.hasError", args -> ((SslError) args.get(0)).hasError(((SslErrorType) args.get(1)).getAndroid()));
        handle("SslCertificate.getIssuedBy", args -> ((SslCertificate) args.get(0)).getIssuedBy());
        handle("SslCertificate.getIssuedTo", args -> ((SslCertificate) args.get(0)).getIssuedTo());
        // Dates go to Dart as milliseconds since the epoch, or null when the certificate has no
        // date.
        handle("SslCertificate.getValidNotAfterMsSinceEpoch", args -> time(((SslCertificate) args.get(0)).getValidNotAfterDate()));
        handle("SslCertificate.getValidNotBeforeMsSinceEpoch", args -> time(((SslCertificate) args.get(0)).getValidNotBeforeDate()));
        // The returned certificate is host-made, so encoding the reply announces it to Dart before
        // the reply carries its identifier.
        handle("SslCertificate.getX509Certificate", args -> ((SslCertificate) args.get(0)).getX509Certificate());
        handle("SslCertificateDName.getCName", args -> ((SslCertificate.DName) args.get(0)).getCName());
        handle("SslCertificateDName.getDName", args -> ((SslCertificate.DName) args.get(0)).getDName());
        handle("SslCertificateDName.getOName", args -> ((SslCertificate.DName) args.get(0)).getOName());
        handle("SslCertificateDName.getUName", args -> ((SslCertificate.DName) args.get(0)).getUName());
        // Replies with the certificate's encoded bytes as a byte array.
        handle("Certificate.getEncoded", args -> ((Certificate) args.get(0)).getEncoded());
    }

    private static Long time(java.util.Date date) {
        return date == null ? null : date.getTime();
    }

    /** A WebSettings setter that Dart calls with the settings and one value. */
    private <T> void setting(String name, BiConsumer<WebSettings, T> setter) {
        // The cast to T is unchecked; a wrong type, or a null for a primitive setter, throws
        // inside the call and is answered as an error.
        handle("WebSettings." + name, args -> {
            setter.accept((WebSettings) args.get(0), (T) args.get(1));
            return null;
        });
    }

    /** Gives Dart an object that the WebView made (pigeon_newInstance: its new identifier and fields). */
    private long newInstance(Object value, String type) {
        // Registered first so the identifier can lead the fields; a field that is itself a
        // host-made object, such as an SslError's certificate, is announced on its own as the
        // codec writes this message.
        long identifier = instanceManager.addHostCreatedInstance(value);
        List<Object> fields;
        if (value instanceof WebResourceRequest) {
            WebResourceRequest request = (WebResourceRequest) value;
            // The Uri is sent as its string and the headers as a map.
            fields = Arrays.asList(identifier, request.getUrl().toString(), request.isForMainFrame(), request.isRedirect(),
                    request.hasGesture(), request.getMethod(), request.getRequestHeaders());
        } else if (value instanceof WebResourceError) {
            fields = Arrays.asList(identifier, (long) ((WebResourceError) value).getErrorCode(), ((WebResourceError) value).getDescription().toString());
        } else if (value instanceof WebResourceResponse) {
            fields = Arrays.asList(identifier, (long) ((WebResourceResponse) value).getStatusCode());
        } else if (value instanceof SslError) {
            fields = Arrays.asList(identifier, ((SslError) value).getCertificate(), ((SslError) value).getUrl());
        } else if (value instanceof ConsoleMessage) {
            ConsoleMessage message = (ConsoleMessage) value;
            // The line number is widened to long and the level mapped through
            // ConsoleMessageLevel.of, so an unlisted level arrives as UNKNOWN.
            fields = Arrays.asList(identifier, (long) message.lineNumber(), message.message(), ConsoleMessageLevel.of(message.messageLevel()), message.sourceId());
        } else if (value instanceof PermissionRequest) {
            // getResources returns an array, which is sent as a list.
            fields = Arrays.asList(identifier, Arrays.asList(((PermissionRequest) value).getResources()));
        } else if (value instanceof WebChromeClient.FileChooserParams) {
            WebChromeClient.FileChooserParams params = (WebChromeClient.FileChooserParams) value;
            fields = Arrays.asList(identifier, params.isCaptureEnabled(), Arrays.asList(params.getAcceptTypes()), FileChooserMode.of(params.getMode()),
                    params.getFilenameHint());
        } else {
            // Types without fields, such as the handlers, Message, SslCertificate and View, send
            // only the identifier.
            fields = Collections.singletonList(identifier);
        }
        // Sent before the caller writes tag 128 and this identifier, with no wait for Dart's
        // reply.
        new BasicMessageChannel<>(messenger, PREFIX + type + ".pigeon_newInstance", codec).send(fields);
        return identifier;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        instanceManager.clear();
    }

    private Object add(List<Object> args, Object instance) {
        // args.get(0) is the identifier Dart chose for the new object; the handler replies null.
        instanceManager.addInstance(((Number) args.get(0)).longValue(), instance);
        return null;
    }

    private void handle(String name, Method method) {
        new BasicMessageChannel<>(messenger, PREFIX + name, codec).setMessageHandler((message, reply) -> {
            Object result;
            try {
                // Decoding through the codec has already replaced identifiers with objects, so the
                // argument casts see real objects.
                result = method.call((List<Object>) message);
            } catch (Throwable e) {
                // Any throwable, a ClassCastException from a wrong argument included, answers with
                // the error envelope.
                reply.reply(error(e));
                return;
            }
            // an asynchronous call answers when it completes
            if (result instanceof CompletableFuture) {
                ((CompletableFuture<?>) result).whenComplete((value, e) -> reply.reply(e == null ? Collections.singletonList(value) : error(e)));
            } else {
                // Null and plain values alike answer as [value].
                reply.reply(Collections.singletonList(result));
            }
        });
    }

    private static List<Object> error(Throwable e) {
        return Arrays.asList(e.getClass().getSimpleName(), e.toString(), "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
    }

    /** Sends a callback of a Dart-created proxy to Dart, with its arguments (the proxy first). */
    private void toDart(String api, Object self, String method, Object... args) {
        toDart(api, self, method, null, args);
    }

    /** The same, with Dart's answer (pigeon's reply: [result], or an error's code, message and details) for the callback. */
    private void toDart(String api, Object self, String method, BasicMessageChannel.Reply<Object> answer, Object... args) {
        // a proxy that Dart no longer holds is not reported
        if (!instanceManager.containsInstance(self)) {
            Log.w("WebViewFlutterPlugin", "Callback to `" + api + "." + method + "` failed because native instance was not in the instance manager.");
            return;
        }
        // The args list, which every caller starts with the proxy itself, is encoded by the codec,
        // so host-made arguments are announced before this message; a null answer means no reply
        // is awaited.
        new BasicMessageChannel<>(messenger, PREFIX + api + "." + method, codec).send(Arrays.asList(args), answer);
    }

    /** A JavaScript channel that Dart created: what the page posts on it goes to Dart. */
    public final class JavaScriptChannel {
        /**
         * The name under which the WebView exposes this object to the page's JavaScript.
         */
        public final String channelName;

        JavaScriptChannel(String channelName) {
            this.channelName = channelName;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            // WebView calls JavascriptInterface methods on a thread of its own, and platform
            // channels are used from the main thread, so the send is posted to the main looper.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> toDart("JavaScriptChannel", this, "postMessage", this, message));
        }
    }

    /** A download listener that Dart created: a download that the page starts goes to Dart. */
    final class DartDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The listener itself leads the arguments, then the five values as the WebView gave
            // them, with the content length as a long.
            toDart("DownloadListener", this, "onDownloadStart", this, url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /** The WebViewClient that Dart created: each callback goes to Dart with this client and its arguments. */
    final class DartWebViewClient extends WebViewClient {
        /**
         * Prefixes the API name; callers still pass this as the first argument so that Dart
         * receives the client.
         */
        private void toDart(String method, Object... args) {
            WebViewFlutterPlugin.this.toDart("WebViewClient", this, method, args);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            // The favicon is not sent.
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
            // Sent under the name onReceivedRequestError; the request and error are host-made, so
            // they reach Dart by pigeon_newInstance first.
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
            // Dart's answer is not awaited and cannot stop the load.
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
            // Each Message is announced to Dart as an AndroidMessage.
            toDart("onFormResubmission", this, view, dontResend, resend);
        }

        /** The page's certificate failed a check: Dart answers on the handler (proceed or cancel), after reading the error. */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The SslError is announced with its certificate and URL, and the certificate is
            // announced by its own message first.
            toDart("onReceivedSslError", this, view, handler, error);
        }

        /** The server asks for a client certificate: Dart answers on the request (proceed, ignore or cancel). */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            toDart("onReceivedClientCertRequest", this, view, request);
        }
    }

    /**
     * The WebChromeClient that Dart created: the page's progress, console messages, permission and geolocation
     * requests and file choosers go to Dart; whether the WebView takes a console message or a file chooser as handled
     * is what Dart last set.
     */
    final class DartWebChromeClient extends WebChromeClient {
        /**
         * Both default to false until Dart sets them through the synchronous-return-value
         * handlers.
         */
        boolean returnValueForOnShowFileChooser;
        boolean returnValueForOnConsoleMessage;

        private void toDart(String method, Object... args) {
            WebViewFlutterPlugin.this.toDart("WebChromeClient", this, method, args);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress, 0 to 100, goes as a long.
            toDart("onProgressChanged", this, view, (long) newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            toDart("onConsoleMessage", this, consoleMessage);
            // Dart's handling cannot change the return: the callback is sent and the stored flag
            // is returned at once.
            return returnValueForOnConsoleMessage;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            toDart("onPermissionRequest", this, request);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            toDart("onGeolocationPermissionsShowPrompt", this, origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            toDart("onGeolocationPermissionsHidePrompt", this);
        }

        /** The page shows a view full screen (a video): Dart shows it, and tells the callback when it hid it. */
        @Override
        public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
            toDart("onShowCustomView", this, view, callback);
        }

        @Override
        public void onHideCustomView() {
            toDart("onHideCustomView", this);
        }

        /** The page opens a file chooser: when Dart handles it, the files that Dart answers (their URIs) go to the page. */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // Read once here, so the reply below acts on the value in force when the chooser
            // opened, even if Dart changes it meanwhile.
            boolean handled = returnValueForOnShowFileChooser;
            WebViewFlutterPlugin.this.toDart("WebChromeClient", this, "onShowFileChooser", reply -> {
                List<?> answer = (List<?>) reply;
                // A success reply is [paths]; a null reply or a three-element error envelope is
                // logged, and the page's callback is left uncalled.
                if (answer == null || answer.size() != 1) {
                    Log.e("WebViewFlutterPlugin", "WebChromeClient.onShowFileChooser: Dart answered " + answer);
                    return;
                }
                if (handled) {
                    // Each answered string is parsed as a Uri, e.g. two paths give a two-element
                    // Uri array for the page.
                    filePathCallback.onReceiveValue(((List<?>) answer.get(0)).stream().map(path -> Uri.parse((String) path)).toArray(Uri[]::new));
                }
            }, this, view, params);
            // Returning false leaves the chooser to the WebView, and filePathCallback is then not
            // used here.
            return handled;
        }
    }
}
