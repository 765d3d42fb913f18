/*
 * Runs one load of the remote config and then, when the config allows, of the user's feature
 * flags, on the given loader. With no network it reports failure at once, and while another run
 * holds isLoading it returns without calling the callback. A fetched config updates the loader's
 * recording, survey, error, performance and push settings under configLock. It then loads the
 * flags, clears them, or hands the callback the flags already held.
 */
package unnamed

/**
 * Loads the Brimelio SDK's remote config and then its feature flags (the merged TaskRunnable2's kind 7,
 * moved here): after the config is fetched, the flags are loaded when the config has flags, preloading
 * is on and the user id is set; a config without flags clears them.
 */
object RemoteConfigTask {
    @JvmStatic
    fun run(loader8: RemoteConfigLoader, callback8: FlagsCallback, distinctId8: String, anonymousId8: String, groups8: Map<String, Any?>?) {
        // A null network status counts as connected, so the fetch goes ahead.
        val connectivityManager8 = loader8.config.networkStatus
        if (connectivityManager8 != null && !connectivityManager8.isConnected()) {
            loader8.config.logger.log("Network isn't connected.")
            loader8.invokeCallback(callback8, null, true)
            if (!loader8.isLoaded.get()) {
                loader8.notifyLoaded()
            }
        } else if (loader8.isLoading.getAndSet(true)) {
            loader8.config.logger.log("Remote Config is being loaded already.")
        } else {
            try {
                val config8 = loader8.api.fetchRemoteConfig()
                if (config8 != null) {
                    var reloadFeatureFlags8: Boolean
                    synchronized(loader8.configLock) {
                        val quotaLimited8 = config8.quotaLimited
                        // A recordings quota overrides the config: recording is set to false, so
                        // replay is inactive and marked off.
                        if (quotaLimited8 != null && quotaLimited8.contains("mobile_recordings")) {
                            loader8.config.logger.log("Session replay is quota limited, recordings are disabled.\n                                    Learn more about billing limits at https://brimelio.com/docs/billing/limits-alerts")
                            val shouldStartLimited = loader8.processSessionRecording(java.lang.Boolean.FALSE, true)
                            loader8.applySessionRecording(shouldStartLimited)
                            loader8.sessionReplayOff = true
                        } else {
                            val shouldStart = loader8.processSessionRecording(config8.sessionRecording, true)
                            loader8.applySessionRecording(shouldStart)
                            // Replay is marked off only when the config's value is exactly false;
                            // a null value leaves it neither off nor started.
                            loader8.sessionReplayOff = java.lang.Boolean.FALSE == config8.sessionRecording
                        }
                        loader8.processSurveys(config8.surveys)
                        loader8.processErrorTracking(config8.errorTracking, true)
                        loader8.processCapturePerformance(config8.capturePerformance, true)
                        loader8.pushConfig = RemoteConfigLoader.parsePushConfig(loader8, config8.push)
                        // A null hasFeatureFlags counts as false and takes the clearing branch.
                        if (config8.hasFeatureFlags ?: false) {
                            if (loader8.config.preloadFeatureFlags) {
                                if (!distinctId8.isBlank()) {
                                    reloadFeatureFlags8 = true
                                } else {
                                    loader8.config.logger.log("Feature flags not loaded, distinctId is invalid: $distinctId8")
                                    reloadFeatureFlags8 = false
                                }
                            } else {
                                reloadFeatureFlags8 = false
                            }
                        } else {
                            // Java monitors are reentrant, so clearFlags and the listeners'
                            // invokeCallback can take flagsLock again inside this block.
                            synchronized(loader8.flagsLock) {
                                loader8.flagsLoaded = true
                                loader8.clearFlags()
                                loader8.notifyFlagsUpdated()
                            }
                            reloadFeatureFlags8 = false
                        }
                    }
                    // Without a reload, the callback runs unless the config has flags and
                    // preloading is off. For example, flags present with preloading on and a blank
                    // id gives the held flags with errorsLoading true, while no flags gives the
                    // cleared empty map with false.
                    if (reloadFeatureFlags8) {
                        loader8.loadFeatureFlags(distinctId8, anonymousId8, groups8, callback8, null, false)
                    } else {
                        val hasFeatureFlags8 = config8.hasFeatureFlags
                        if (hasFeatureFlags8 != true || loader8.config.preloadFeatureFlags) {
                            val isFeatureFlagRequestFlagSet8 = config8.hasFeatureFlags == true
                            loader8.invokeCallback(callback8, null, isFeatureFlagRequestFlagSet8)
                        }
                    }
                    // Set before notifying, so any later failed run no longer notifies the loaded
                    // listeners.
                    loader8.isLoaded.set(true)
                    loader8.notifyLoaded()
                } else {
                    loader8.invokeCallback(callback8, null, true)
                    if (!loader8.isLoaded.get()) {
                        loader8.notifyLoaded()
                    }
                }
            } catch (e: Throwable) {
                loader8.invokeCallback(callback8, null, true)
                loader8.config.logger.log("Loading remote config failed: $e")
                if (!loader8.isLoaded.get()) {
                    loader8.notifyLoaded()
                }
            } finally {
                // This runs on every path after the claim, including a throw, so a later run can
                // load again. The offline and already-loading paths never claimed the flag and
                // leave it alone.
                loader8.isLoading.set(false)
            }
        }
    }
}
