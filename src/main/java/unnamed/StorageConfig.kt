package unnamed

/**
 * Where flutter_secure_storage keeps its values: the preferences file named by Dart's sharedPreferencesName
 * option (FlutterSecureStorage by default). Each file has its own key pair, so the default one has no key
 * suffix and another takes its name.
 */
class StorageConfig(options: Map<*, *>?) {
    @JvmField
    val preferencesName: String = (options?.get("sharedPreferencesName") as String?)?.takeIf { it.isNotEmpty() } ?: DEFAULT_NAME

    fun keySuffix(): String = if (preferencesName == DEFAULT_NAME) "" else "_$preferencesName"

    companion object {
        const val DEFAULT_NAME = "FlutterSecureStorage"
    }
}
