package app.session2

/** The SDK's state of the app's activities, which the foreground listeners are made for. */
class ActivityState
