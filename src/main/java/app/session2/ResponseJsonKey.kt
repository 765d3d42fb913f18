package app.session2

/**
 * Wraps one JSON key string; as a plain class it compares by identity.
 */
class ResponseJsonKey(val jsonKey: String)
