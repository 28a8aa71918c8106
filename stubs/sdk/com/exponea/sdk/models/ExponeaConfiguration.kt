/*
 * baseURL defaults to empty here, not to the SDK's own API host.
 */
package com.exponea.sdk.models

/** Stand-in for the Exponea SDK's configuration (the fields the app sets). */
class ExponeaConfiguration {
    var authorization: String? = null
    var projectToken: String = ""
    var baseURL: String = ""
    var automaticSessionTracking: Boolean = true
    var allowDefaultCustomerProperties: Boolean = true
    var defaultProperties: HashMap<String, Any> = hashMapOf()
    var pushIcon: Int? = null
}
