/*
 * Groups per-market feature switches with banner, welcome-wizard and chat settings into one value.
 * The nullable fields may be missing, so each reader must choose its own fallback.
 */
package fortuna.vegas.android.data.model

import fortuna.vegas.android.presentation.widget.welcomewizard.WelcomeWizardConfig

data class MarketConfigItem(
    val loggedTimeDialog: Boolean,
    val footer: Boolean,
    val responsibleMessage: Boolean,
    val demoButton: Boolean,
    val jackpotTickers: Boolean,
    val sportAccountHeader: Boolean,
    val notificationsPermissionDialog: Boolean,
    val banners: List<Banner>,
    val welcomeWizard: WelcomeWizardConfig,
    val ymChatConfig: YmChatConfig,
    val jackpotParallaxFactor: Double?,
    val statusOverviewStates: List<String>?,
    val showPanicButton: Boolean?,
    val quickDepositVisible: Boolean?,
    val display18PlusOnSplash: Boolean?
)
