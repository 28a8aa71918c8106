/*
 * Koin definition that builds LiveDealerFeed with no arguments; GamesModule holds it as a
 * singleton, so it runs once.
 */
package app.di

import realtime.LiveDealerFeed
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LiveDealerFeedFactory : (Scope, ParametersHolder) -> LiveDealerFeed {
 override fun invoke(scope: Scope, it: ParametersHolder): LiveDealerFeed {
 // Takes no dependencies and builds a new LiveDealerFeed on each invocation.
 return LiveDealerFeed() }
}
