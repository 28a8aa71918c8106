package fortuna.vegas.android.presentation.main

/**
 * One-off steps the main screen runs after start.
 */
sealed class StartupEvent {
    /** The welcome wizard is configured and not yet done. */
    object ShowOnboarding : StartupEvent()
}
