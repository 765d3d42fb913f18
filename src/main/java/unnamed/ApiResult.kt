package unnamed

/** What a messenger API call gave: its answer's model, or why there is none. */
sealed interface ApiResult

/** The API answered with success; body is the answer's model. */
class ApiSuccess(@JvmField val body: Any) : ApiResult

/** The API turned the call down with this HTTP status and error code. */
class ServerError(@JvmField val status: Int, @JvmField val code: String, @JvmField val message: String) : ApiResult

/** The API could not be reached. */
class NetworkError(@JvmField val cause: Throwable) : ApiResult

/** The answer could not be read. */
class UnknownError(@JvmField val cause: Throwable) : ApiResult
