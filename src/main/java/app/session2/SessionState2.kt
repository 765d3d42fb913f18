package app.session2

/**
 * A state of the session state machine. activeSession is the session (its SessionContext) that the
 * state records, null while none does.
 */
abstract class SessionState2 {
    open val activeSession: Any?
        get() = null
}
