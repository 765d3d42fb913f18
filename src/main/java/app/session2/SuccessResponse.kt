/*
 * Holds a success result's response code, nullable etag and header map, as a TrackBase subtype.
 */
package app.session2

data class SuccessResponse(
    val responseCode: Int,
    val etag: String?,
    val responseHeaders: Map<String, String>,
) : TrackBase() {
    override fun toString(): String {
        return "Success(responseCode=" + responseCode + ", etag=" + etag + ", responseHeaders=" + responseHeaders + ')'
    }
}
