package app.device

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings

/** The device as the verification request describes it. */
object EnumEntriesFactory {
    /** The device's Android id, the one id the SDK sends for it; empty when the device has none. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** A large or extra-large screen counts as a tablet. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
