package fortuna.vegas.android.presentation.widget.welcomewizard

/**
 * The market's welcome wizard: the screens it lists.
 */
data class WelcomeWizardConfig(
    val screens: List<WelcomeWizardConfig>?
)
