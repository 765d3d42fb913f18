/*
 * Acts as a zero-argument function whose result depends on the index fixed at construction,
 * reading each value from the shared registry. Indexes 0 to 6 return configuration, recording
 * state or session objects, or build a rage-click detector or stop handler. Any other index
 * prepares the screen action module's camera helper, optional Compose helpers and capture result,
 * caches them on that module, and wraps the capture result with the screenshot manager. Because
 * the cache lives on the registry's module, every instance and every call reuses what the first
 * fallback call built.
 */
package app.session2

import app.camera.OcclusionPreferences
import app.capture.CaptureResult2
import app.codec.bridge.CameraHelper
import app.contextmenu.functions.ZeroArgFunction
import app.screenaction.ComposeRootsProvider
import app.screenaction.ScreenActionHolder
import com.uxcam.screenaction.compose.RadiographyFork
import com.uxcam.screenaction.log.Verbose

/**
 * Each instance is bound to one index. invoke reads the registry again on every call and keeps no
 * cache of its own; only the fallback branch stores objects, and it stores them on the module.
 */
class RegistryLazy(
    private val registry: ScreenRecorderConstants,
    private val index: Int
) : ZeroArgFunction {

    override fun invoke(): Any? {
        return when (index) {
            0 -> registry.getInputConfig()
            1 -> registry.getRecorder().getRecordingState()
            2 -> registry.getRecorder().getRecordingState()
            // A failing session component or gateway read yields null instead of an exception.
            // Only Exception subclasses are caught, so Errors still propagate.
            3 -> try {
                registry.getSessionComponent().sessionGateway.value
            } catch (e: Exception) {
                null
            }
            // Index 4 follows the same rule: if the rollback throws an Exception, invoke returns
            // null.
            4 -> try {
                registry.getSessionComponent().rollbackLastSession()
            } catch (e: Exception) {
                null
            }
            // A new detector is built on every call, using the threshold read from the privacy
            // config at that moment.
            5 -> RageClickDetector(registry.getPrivacyConfig().rageClickThreshold)
            // The coordinator value is cast to RageClickDetector with no try around it, so any
            // other type throws ClassCastException out of invoke.
            6 -> SessionStopHandler(
                registry.getUploadManager(),
                registry.getCoordinatorLazy().value as RageClickDetector
            )
            // Builds the capture result once; Compose support is optional and loaded reflectively.
            else -> {
                // Reached for any index outside 0 to 6, including negative ones.
                val sam = registry.getScreenActionModule()
                // captureResult is assigned at the end of this block even when the Compose helpers
                // failed to load. So the setup runs at most once per module, and a fork or
                // provider that failed is not retried here.
                if (sam.captureResult == null) {
                    // An existing camera helper is kept, so the capture result is built on
                    // whichever helper the module already holds.
                    if (sam.cameraHelper == null) {
                        sam.cameraHelper = CameraHelper()
                    }
                    val cameraHelper = sam.cameraHelper!!
                    val composeAvailable = ScreenActionHolder.getSharedRunner()
                    // Without Compose, the fork and roots provider are left untouched and only a
                    // debug message is logged; the capture result is still built.
                    if (!composeAvailable) {
                        val verbose = Verbose.LogTag.DEFAULT
                        // Logging happens only when both the verbose and debug flags are on. A
                        // failure inside logging is printed, not thrown, so it cannot stop the
                        // setup.
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "ScreenActionModule Compose not available - Compose screen action tracking disabled",
                                    Verbose.LogLevel.DEBUG,
                                    verbose
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (sam.radiographyFork == null) {
                        // Each of the three catches logs at its own level, warning for missing
                        // classes and error otherwise, and yields null. A load failure therefore
                        // leaves radiographyFork null instead of stopping the capture result from
                        // being built.
                        var fork = try {
                            RadiographyFork::class.java.getConstructor().newInstance() as RadiographyFork
                        } catch (e: ClassNotFoundException) {
                            val verbose = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "ScreenActionModule $e RadiographyFork class not found - Compose tracking unavailable",
                                        Verbose.LogLevel.WARNING,
                                        verbose
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            null
                        } catch (e: NoClassDefFoundError) {
                            val verbose = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "ScreenActionModule $e Compose classes not available - Compose tracking disabled",
                                        Verbose.LogLevel.WARNING,
                                        verbose
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            null
                        } catch (e: Exception) {
                            val verbose = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "ScreenActionModule $e Failed to instantiate RadiographyFork",
                                        Verbose.LogLevel.ERROR,
                                        verbose
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            null
                        }
                        // Stored even when null, so a failed load is recorded as no fork.
                        sam.radiographyFork = fork
                    }
                    // Compose availability is checked again here rather than reusing
                    // composeAvailable. A provider is created only when none is cached.
                    if (ScreenActionHolder.getSharedRunner() && sam.rootsProvider == null) {
                        // Same pattern as the fork: a missing class or a failing constructor gives
                        // null, and that null is stored as the provider.
                        var cachedProvider = try {
                            ComposeRootsProvider::class.java.getConstructor().newInstance()
                        } catch (e: ClassNotFoundException) {
                            val verbose = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "ScreenActionModule $e ComposeRootsProviderImpl class not found",
                                        Verbose.LogLevel.WARNING,
                                        verbose
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            null
                        } catch (e: NoClassDefFoundError) {
                            val verbose = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "ScreenActionModule $e Compose classes not available for roots provider",
                                        Verbose.LogLevel.WARNING,
                                        verbose
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            null
                        } catch (e: Exception) {
                            val verbose = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "ScreenActionModule $e Failed to instantiate ComposeRootsProviderImpl",
                                        Verbose.LogLevel.ERROR,
                                        verbose
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                            null
                        } as ComposeRootsProvider?
                        sam.rootsProvider = cachedProvider
                    }
                    // Built from the camera helper alone; the fork and roots provider are only
                    // stored on the module, not passed in.
                    sam.captureResult = CaptureResult2(cameraHelper)
                }
                val captureResult = sam.captureResult!!
                // A new OcclusionPreferences is made on every call, but all of them share the
                // single cached capture result.
                OcclusionPreferences(captureResult, registry.getScreenshotManager())
            }
        }
    }
}
