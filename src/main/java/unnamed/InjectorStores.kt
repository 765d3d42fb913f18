package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** A preferences file that one of the injector's stores keeps its values in. */
class DataStoreHolder private constructor(@JvmField val preferences: SharedPreferences) {
    companion object {
        @JvmStatic
        fun of(context: Context, name: String) = DataStoreHolder(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}

// The injector's stores: each keeps its file and the scope and context it works on; nothing in
// this version reads one yet.
class MapStore(@JvmField val dataStore: DataStoreHolder, @JvmField val scope: CoroutineScope, @JvmField val io: CoroutineContext)

class SessionStore(@JvmField val dataStore: DataStoreHolder, @JvmField val context: Context, @JvmField val scope: CoroutineScope, @JvmField val io: CoroutineContext)

class NetworkStore(@JvmField val dataStore: DataStoreHolder, @JvmField val scope: CoroutineScope, @JvmField val io: CoroutineContext)

class EventStore(@JvmField val dataStore: DataStoreHolder, @JvmField val scope: CoroutineScope, @JvmField val io: CoroutineContext)

class UserStore(@JvmField val dataStore: DataStoreHolder, @JvmField val scope: CoroutineScope, @JvmField val io: CoroutineContext)

class SettingsRepository(@JvmField val store: CallReceiver)
