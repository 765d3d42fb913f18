/*
 * Five upload failure kinds, including a fallback to cache.
 */
package com.uxcam.internals;

public enum UploadFailure { NETWORK_ERROR, TIMEOUT, SERVER_ERROR, RATE_LIMITED, CACHE_FALLBACK }
