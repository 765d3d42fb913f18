package app.session2

import java.util.HashMap

/**
 * An internal event logged within a session.
 *
 * @property name Name of the event
 * @property rawSessionTimeUs Session time of the event in microseconds
 * @property params Key-value parameters attached to the event
 * @property explicitActivity The explicit activity name, or null if none was given
 */
data class InternalEventLogged(
    val name: String,
    val rawSessionTimeUs: Long,
    val params: HashMap<String, Any?>,
    val explicitActivity:String?
) : SessionEvent()
