package errors

/** A failure of the session video's encoding; code tells which (7: no usable video file). */
class EncodingException(message: String, val code: Int) : Exception(message)
