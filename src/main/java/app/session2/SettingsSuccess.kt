package app.session2

import org.json.JSONObject

/**
 * Settings verification succeeded with all required data extracted.
 *
 * @property verifiedSettings Validated settings
 * @property uploadTokens Upload tokens from server, may be null
 * @property metadata Verification metadata
 * @property rawResponse Original JSON response, may be null
 */
internal data class SettingsSuccess(
    val verifiedSettings: VerifiedSettings,
    val uploadTokens: UploadTokens?,
    val metadata: VerificationMetadata,
    val rawResponse: JSONObject?
) : Result() {
    /**
     * Embeds the raw response and upload tokens verbatim. Null fields print as "null".
     */
    override fun toString(): String =
        "Success(verifiedSettings=$verifiedSettings, uploadTokens=$uploadTokens, metadata=$metadata, rawResponse=$rawResponse)"
}
