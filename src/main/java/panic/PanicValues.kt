package panic

/** Progress of the panic button's hold, 0 to 1. */
data class ProgressValue(val value: Float)

/** True once the panic button has been held for the whole duration. */
data class PressedState(val pressed: Boolean)
