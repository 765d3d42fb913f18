/*
 * Builds one of two session components on demand from a SessionController, choosing which by the
 * kind given at construction. Being a no-argument function that returns Any, it can be handed to
 * code that creates the component lazily. Kind 0 builds a full SessionManager: a settings
 * repository, an upload runner, a cancel-mapping map shared by a bridge dispatcher and an action
 * handler, and a session callback cached on the shared scheduler instance. Any other kind builds a
 * SessionStopController. Both paths pass in the controller's stateMachine and pendingSignal.
 */
package app.session2

import android.app.Application
import app.handler.MultiActionHandler
import app.bridge.BridgeDispatcher
import app.callbacks.SessionCallback
import app.mapping.CancelMappingMap
import app.paths.SessionPaths
import app.session2.upload.UploadRunner

class SessionComponentFactory(
    private val module: SessionController,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when(kind){
            0 -> {
                // The `!!` throws a NullPointerException if the controller has no application yet,
                // so this branch needs the application to be set first. The other branch reports
                // the same case as an IllegalArgumentException instead.
                val app: Application = module.application!!
                val pathProvider = SessionPaths.getRootUrl(true)
                val sdkConfig = module.configSource
                val recordingConfig = module.sessionRecorder
                // One SessionInfoFactory instance is given to both the settings repository and the
                // SessionManager.
                val infoFactory = SessionInfoFactory(app, sdkConfig, recordingConfig, pathProvider)
                val referenceManager = SettingsRepository(app, sdkConfig, recordingConfig, null, infoFactory)
                val schedulerInstance = ScreenRecorderConstants.getInstance()
                // The upload client comes from the process-wide scheduler instance, not from the
                // controller.
                val httpClient = schedulerInstance.uploadClient()
                val uploadRunner = UploadRunner(app, httpClient, module.stateMachine)
                val mappingMap = CancelMappingMap(app)
                val bridgeDispatcher = BridgeDispatcher(mappingMap)
                val actionHandler = MultiActionHandler(mappingMap)
                // Created on first use and cached on the shared instance.
                var callback = schedulerInstance.sessionCallback
                if (callback == null) {
                    callback = SessionCallback(28)
                    schedulerInstance.sessionCallback = callback
                }
                SessionManager(
                    app,
                    referenceManager,
                    uploadRunner,
                    module.sessionLifecycle,
                    sdkConfig,
                    infoFactory,
                    bridgeDispatcher,
                    callback,
                    module.pendingSignal,
                    actionHandler,
                    module.stateMachine,
                    module.textOcclusionReady
                )
            }
            else -> {
                val context = module.application ?: throw IllegalArgumentException("SessionStopGateway requires non-null context")
                val stateMachine = module.stateMachine
                val discoveryCoordinator = module.pendingSignal
                SessionStopController(context, discoveryCoordinator, stateMachine)
            }
        }
    }
}
