package app.settings

import app.model.EnvironmentType

/** The hub's environment; betslip-sharing icons differ by market. */
object AppSettings {
    data class Environment(val type: EnvironmentType)

    var environment = Environment(EnvironmentType.DEFAULT)
}
