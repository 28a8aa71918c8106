// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.settings

import app.model.EnvironmentType

/** The hub's environment; betslip-sharing icons differ by market. */
object AppSettings {
    data class Environment(val type: EnvironmentType)

    var environment = Environment(EnvironmentType.DEFAULT)
}
