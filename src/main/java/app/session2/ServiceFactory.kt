/*
 * Builds one of three helpers for SessionUploadExecutor, chosen by type: 0 gives a
 * SessionInfoFactory and 1 a CachedEntryParser. Any other value gives a VerificationManager built
 * from the objects held in the executor's uploadPolicy and sessionCache, which must be a
 * CachedEntryParser and a SessionInfoFactory or the casts throw.
 */
package app.session2

import app.paths.SessionPaths

internal class ServiceFactory(
    private val holder: SessionUploadExecutor,
    private val type: Int
) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> {
            // A null timeline helper falls back to SessionUploadUtils(0).
            val timelineHelper = (holder.apiExecutor.value as ServiceRegistry).getTimelineHelper() ?: SessionUploadUtils(0)
            val configHelper = holder.context
            val analyticsHelper = (holder.apiExecutor.value as ServiceRegistry).getLifecycleHelper()
            val rootUrl = SessionPaths.getRootUrl(true)
            SessionInfoFactory(configHelper, analyticsHelper, timelineHelper, rootUrl)
        }

        1 -> {
            CachedEntryParser(holder.context)
        }

        else -> {
            VerificationManager(
                holder.context,
                (holder.apiExecutor.value as ServiceRegistry).getLifecycleHelper(),
                (holder.apiExecutor.value as ServiceRegistry).getTimelineHelper() ?: SessionUploadUtils(0),
                holder.uploadPolicy.value as CachedEntryParser,
                holder.sessionCache.value as SessionInfoFactory
            )
        }
    }
}
