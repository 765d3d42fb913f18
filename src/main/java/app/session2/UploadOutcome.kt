package app.session2

/** The base of an upload's outcomes ([UploadFailure], [Failure2], the session uploader's results). */
abstract class UploadOutcome
