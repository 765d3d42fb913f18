package app.session2

import app.core.AppLifecycleSource
import app.endpoint.VerifyEndpointBuilder
import java.security.MessageDigest

/**
 * Resolves the session and video verification URLs from a region-prefixed app key.
 */
internal class EndpointResolver(
    val config: AppLifecycleSource
) {

    companion object {

        /**
         * Returns a pair of (sessionEndpoint, videoEndpoint) for [appKeyWithRegion]. The session
         * endpoint is built from the SHA-256 hex of the whole key, the video endpoint from that of
         * the key without its region prefix.
         */
        fun resolveEndpoints(appKeyWithRegion: String): Pair<String, String> {
            val parts = appKeyWithRegion.split("-")
            // Parse subdomain (lowercase) and app key. Falls back to "us" / full key when no
            // brand prefix is present. Subdomain must be 2–3 alphanumeric chars followed by "-".
            val lower = parts.firstOrNull()?.lowercase() ?: ""
            // "eu-abc123" gives subdomain "eu" and key "abc123"; "abc123", or a four-character
            // prefix such as "abcd-123", gives "us" and the whole key.
            val isValidBrand = lower.length in 2..3 && lower.all { it.isLetterOrDigit() } && parts.size > 1
            val subDomain = if (isValidBrand) lower else "us"
            // Rejoining with "-" keeps hyphens inside the key, so "eu-a-b" gives "a-b".
            val appKey = if (isValidBrand) parts.drop(1).joinToString("-") else appKeyWithRegion
            // The session hash covers the whole key including the prefix; the two hashes match
            // only when no valid prefix was found.
            val appKeyHash = cg.s_2.J0(
                MessageDigest.getInstance("SHA-256").digest(appKeyWithRegion.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
            )
            val configHash = cg.s_2.J0(
                MessageDigest.getInstance("SHA-256").digest(appKey.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
            )

            // The endpoint builder is created once and kept on the shared locator
            val locator = SdkServiceLocator.getInstance()
            // Templates are set only when the builder is first created; an existing builder is
            // reused as it is.
            var builder = locator.verifyEndpointBuilder
            if (builder == null) {
                builder = VerifyEndpointBuilder()
                builder.templates = mapOf(
                    "production" to "https://{subDomain}.{region}.verifysession.uxcam.com/v4/verify",
                    "staging" to "https://{subDomain}.{region}.uxcamsession.com/v4/verify"
                )
                locator.verifyEndpointBuilder = builder
            }

            // Both endpoints use the same subdomain and differ only in the hash.
            val sessionEndpoint   = builder.build(subDomain, appKeyHash)
            val videoVerifyEndpoint = builder.build(subDomain, configHash)

            return sessionEndpoint to videoVerifyEndpoint
        }
    }
}
