/*
 * Registers itself as the NativeContextApi host handler while attached to a Flutter engine. It
 * answers each getContext call with one snapshot built from Android system services, build
 * constants, and the default locale and time zone. onAttachedToEngine must run first, because it
 * stores the application context that getContext reads. Detaching unregisters the handler by
 * passing null. Any exception thrown while gathering is caught by runCatching and passed to the
 * callback as a failed Result, so it does not propagate.
 */
package api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.util.Locale
import java.util.TimeZone
import unnamed.NativeContext
import unnamed.NativeContextApi
import unnamed.NativeContextApp
import unnamed.NativeContextDevice
import unnamed.NativeContextNetwork
import unnamed.NativeContextOs
import unnamed.NativeContextScreen

/**
 * Serves the NativeContextApi pigeon: the context that the analytics events carry, read from the device
 * (the app's package, the device, locale, network, OS, screen, time zone and user agent). The device id
 * (ANDROID_ID) goes only when Dart asks for it; the library is Dart's own to fill in.
 */
class NativeContextPlugin : FlutterPlugin, NativeContextReply {
    /**
     * Set in onAttachedToEngine. If getContext reads it before then, the lateinit access throws
     * inside runCatching and the caller receives a failed Result.
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        NativeContextApi.setUp(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null removes the handler for this messenger, so calls no longer reach the
        // detached plugin.
        NativeContextApi.setUp(binding.binaryMessenger, null)
    }

    override fun getContext(collectDeviceId: Boolean, callback: (Result<NativeContext>) -> Unit) {
        callback(runCatching {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // The !! turns a missing ConnectivityManager into an exception, which becomes a failed
            // Result.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            // If getNetworkCapabilities returns null, for example with no active network, all
            // three network flags below come out false, because null == true is false.
            val network = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            val metrics = context.resources.displayMetrics
            NativeContext(
                app = NativeContextApp(
                    build = packageInfo.longVersionCode.toString(),
                    name = context.applicationInfo.loadLabel(packageManager).toString(),
                    namespace = context.packageName,
                    version = packageInfo.versionName
                ),
                device = NativeContextDevice(
                    if (collectDeviceId) Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) else null,
                    Build.MANUFACTURER, Build.MODEL, Build.DEVICE, "android", null, null, null, null
                ),
                locale = Locale.getDefault().toLanguageTag(),
                network = NativeContextNetwork(
                    isVpnActive = network?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true,
                    isWifi = network?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true,
                    isCellular = network?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                ),
                os = NativeContextOs(platform = "Android", version = Build.VERSION.RELEASE),
                screen = NativeContextScreen(metrics.widthPixels.toLong(), metrics.heightPixels.toLong(), metrics.density.toDouble()),
                timezone = TimeZone.getDefault().id,
                userAgent = System.getProperty("http.agent")
            )
        })
    }
}
