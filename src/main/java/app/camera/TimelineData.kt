package app.camera

import app.session2.EventLogged
import app.session2.GestureRecorded
import app.session2.InternalEventLogged
import app.session2.SessionMarker
import app.session2.SessionRecord
import app.session2.SessionState

/** A session's timeline as the event store holds it (TimelineUtils reads it). */
class TimelineData(
    val screens: List<SessionRecord>,
    val spans: List<SessionState>,
    val segmentEvents: List<EventLogged>,
    val gaps: List<GestureRecorded>,
    val progressEvents: List<InternalEventLogged>,
    val records: List<SessionMarker>,
)
