package app.api

/**
 * Body of the two-factor check: the SMS code, whether this device is trusted from now on, and the
 * device's cache key.
 */
data class TwoFactorRequest(
    val code: String,
    val trustedDevice: Boolean,
    val cacheKey: String,
)
