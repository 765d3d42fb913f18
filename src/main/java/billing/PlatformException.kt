package billing

/** An error that goes to Dart as its code, message and details (pigeon's FlutterError). */
class PlatformException(val code: String, override val message: String?, val details: Any?) : Throwable(message)
