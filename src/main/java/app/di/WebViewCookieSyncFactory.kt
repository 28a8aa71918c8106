/*
 * Koin definition that builds WebViewCookieSync from one lookup by type; GamesModule holds it as a
 * singleton, so it runs once.
 */
package app.di

import cookies.WebViewCookieSync
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebViewCookieSyncFactory : (Scope, ParametersHolder) -> WebViewCookieSync {
 override fun invoke(scope: Scope, it: ParametersHolder): WebViewCookieSync {
 // Call-site parameters are ignored; the argument comes from the scope by type.
 return WebViewCookieSync(scope.get()) }
}
