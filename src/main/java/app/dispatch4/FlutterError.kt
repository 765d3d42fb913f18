package app.dispatch4

/** An error that a host API method replies with to Dart: its code, message and details. */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null,
) : Throwable()
