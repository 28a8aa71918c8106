package api

import account.TemporaryTokenStore
import app.analytics.bloomreach.AnalyticsTracker

/**
 * The player's configuration on the backend.
 */
class ConfigRepository(
    val api: ClientService,
    val analyticsService: AnalyticsTracker,
    val accountManager: TemporaryTokenStore
)
