/*
 * Runs the signed-in player's account screen: name, username, balance, bonus and exchange rate, a
 * menu list, and deposit, refresh, logout and hide-balance controls. Data arrives through LiveData
 * on AccountViewModel. A non-null profile is stored in the companion state and the balance texts
 * are redrawn from the persisted hidden flag, while navigation events are routed by key or URL
 * prefix. The companion fields outlive any one fragment instance. A refresh click starts an
 * animation and sets refreshPending, and the next non-null profile stops the animation and shows a
 * toast.
 */
package fortuna.vegas.android.presentation.account

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.data.translation.ClientEntity
import app.data.translation.AccountMenuItem
import app.language.LanguageViewModel
import res.ResourceAnimations
import res.ResourceIcons
import res.ResourceIds
import res.ResourceStrings
import app.currency.CurrencyFormatter
import app.animation.AnimationPresets
import app.translations.TranslationRepository
import app.ui.base.BaseFragment
import app.widget.config.CasinoTracker
import databinding.AccountBinding
import ui.toolbar.ToolbarConfig
import accountmenu.AccountAdapter
import accountmenu.AccountViewModel
import accountmenu.ItemClickListener
import accountmenu.NavigationItem
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.utils.ErrorDialog
import util.Event
import app.translations.cleanText
import kk.openExternalUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import analytics.AnalyticsTracker
import session.SessionManager

class AccountFragment : BaseFragment() {

    companion object {

        /**
         * Shared by every instance of this fragment through the companion. The balance and bonus
         * texts read it, and it is written by the profile observer or by any caller of setAccount.
         */
        private var currentAccount: ClientEntity? = null
        /**
         * Set by startRefreshAnimation and read by stopRefreshAnimation to decide whether a
         * profile update ends a refresh and shows the toast.
         */
        private var refreshPending = false

        /**
         * Replaces the cached account. A null account makes the balance and bonus formatting
         * receive null values.
         */
        fun setAccount(account: ClientEntity?) {
            currentAccount = account
        }
    }

    /**
     * Replaced with a new adapter each time the view model emits a new item list.
     */
    private var adapter: AccountAdapter? = null

    private var _binding: AccountBinding? = null

    /**
     * Non-null only between onCreateView and onDestroy. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModel<AccountViewModel>()

    private val dataPersistence by inject<DataPersistence>()

    private val languageViewModel by activityViewModel<LanguageViewModel>()

    private val marketConfig by inject<CasinoTracker>()

    private val currencyFormatter by inject<CurrencyFormatter>()

    override fun getState(): ToolbarConfig {

        return ToolbarConfig.SimpleConfig(TranslationRepository.translate("account.title"))
    }

    override fun isFlagActive(): Boolean {

        return false
    }

    override fun isSwipeAllowed(swipe: Boolean): Boolean {

        // Scrolls the page back to the top as a side effect and returns true whatever the swipe
        // argument is.
        binding.scrollView.smoothScrollTo(0, 0)
        return true
    }

    override fun isLoading(): Boolean {

        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = AccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {

        super.onDestroy()
        // Runs before _binding is cleared because it reads refreshButton through binding. After
        // clearing, that access would throw and only be logged.
        stopRefreshAnimation()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackScreen(activity, "account")
        // Labels are set once here, so they show before the language LiveData emits. Observers are
        // attached before the click listeners.
        applyTranslations()
        observeAdapterItems()
        observeViewModel()
        setupListeners()
    }

    // ─── Observers ────────────────────────────────────────────────────────────

    private fun observeAdapterItems() {

        // Each emission builds a fresh adapter and replays the layout animation on the list.
        viewModel.observeItems { items ->

            adapter = AccountAdapter(items, object : ItemClickListener {

                override fun onItemClick(item: AccountMenuItem) {

                    // Only the item's name is forwarded. The resulting destination comes back
                    // through viewModel.navigation into handleNavigation.
                    viewModel.selectItem(item.name)
                }
            })

            binding.recyclerView.run {

                // The qualified reference is needed because inside run, a bare adapter would
                // resolve to the RecyclerView's own property.
                this.adapter = this@AccountFragment.adapter

                layoutAnimation =

                    AnimationUtils.loadLayoutAnimation(

                        context,

                        ResourceAnimations.layout_animation
                    )
            }
        }
    }

    private fun observeViewModel() {

        languageViewModel.getSelectedLanguage()

            .observe(viewLifecycleOwner, ::onLocaleChanged)

        // The callback is a suspend function, so it switches to Dispatchers.Main before touching
        // UI. The isAdded check keeps the dialog from opening on a detached fragment, and
        // confirming the dialog logs out.
        viewModel.setTimerCallback(object : SessionManager.TimerCallback {

            override suspend fun run() {

                withContext(Dispatchers.Main) {

                    if (isAdded) {

                        ErrorDialog.showDialog(cleanText("client.autologout")) {

                            viewModel.logout(true)
                        }
                    }
                }
            }
        })

        // A null profile sends the player back instead of drawing an empty account.
        viewModel.profile.observe(viewLifecycleOwner) { profile ->

            if (profile != null) {

                // The format string is filled with firstname and then lastname, in that order.
                binding.nameText.text = resources

                    .getString(ResourceStrings.full_name_format)

                    .format(profile.firstname, profile.lastname)

                // The username is written only inside marketConfig.runShow, so that call decides
                // whether it is set.
                marketConfig.runShow {

                    binding.usernameText.text = profile.username
                }
                // Balance texts read currentAccount, so the profile is stored first.
                setAccount(profile)
                // Reapplies the persisted flag. This also saves the flag again and resyncs the
                // switch.
                updateBalanceVisibility(

                    dataPersistence.isBalanceHidden()

                )
                // A non-null profile counts as the end of a pending refresh.
                stopRefreshAnimation()
            } else {

                MainNavigator.navigateBack()
            }
        }

        viewModel.navigation.observe(

            viewLifecycleOwner,

            ::handleNavigation
        )

        viewModel.reload.observe(

            viewLifecycleOwner,

            ::onReloadRequested
        )
    }

    // ─── Listeners ────────────────────────────────────────────────────────────

    private fun setupListeners() {

        binding.hideBalanceSwitch.setOnCheckedChangeListener(

            ::onBalanceToggled
        )

        binding.logoutButton.setOnClickListener(

            ::onLogoutClicked
        )

        binding.depositButton.setOnClickListener(

            ::onDepositClicked
        )

        binding.refreshButton.setOnClickListener(

            ::onRefreshClicked
        )
    }

    // ─── Callbacks ────────────────────────────────────────────────────────────

    private fun onLocaleChanged(locale: String?) {

        // Null locale emissions are ignored. Any non-null value re-reads all labels.
        if (locale == null) return

        applyTranslations()
    }

    private fun handleNavigation(event: Event<NavigationItem>?) {

        if (event == null) return

        // Navigation happens only when getContentIfNotHandled returns an item; a null result does
        // nothing.
        event.getContentIfNotHandled()

            ?.let { item ->

                when {

                    // Branches are checked in order and the first match wins. For example, an item
                    // with key "vegas_status" and a "ftnvegashr:" value opens an external URL
                    // rather than a deep link.
                    item.key == "DepositScan" ->

                        MainNavigator.navigate(

                            MainEvent.NavigateToScreen(

                                ResourceIds.deposit_scan,

                                null
                            )
                        )

                    item.key == "vegas_status" ->

                        context?.openExternalUrl(

                            item.value,

                            AccountFragment::class.java.name
                        )

                    // A native item's app link goes through the app's deep-link routes.
                    item.value.startsWith("ftnvegashr:") ->

                        MainNavigator.navigate(MainEvent.DeepLink(item.value))

                    // Any other non-empty value is resolved together with its key. An item with an
                    // empty value and an unmatched key does nothing.
                    item.value.isNotEmpty() ->

                        MainNavigator.navigate(

                            MainEvent.ResolveUrl(

                                item.value,

                                item.key
                            )
                        )
                }
            }
    }

    private fun onReloadRequested(value: Unit?) {

        // A null emission is ignored. Any Unit value shows the generic error.
        value ?: return

        showGenericError()
    }

    private fun onBalanceToggled(
        button: CompoundButton,

        isChecked: Boolean
    ) {

        // Both branches go through updateBalanceVisibility, then record a different analytics
        // event for each direction.
        if (isChecked) {

            updateBalanceVisibility(true)
            AnalyticsTracker.trackEvent("account_balance_hidden")
        } else {

            updateBalanceVisibility(false)
            AnalyticsTracker.trackEvent("account_balance_visible")
        }
    }

    /**
     * Saves the flag first, then redraws the total, bonus and exchange-rate texts from it.
     */
    private fun updateBalanceVisibility(hidden: Boolean) {

        val b = binding

        dataPersistence.setBalanceHidden(hidden)

        updateTotalBalance(b, hidden)

        updateBonusText(b, hidden)

        updateExchangeRateText(b, hidden)

        // The listener is off while the switch follows the saved state, so only the player's own
        // toggles send the analytics event.
        b.hideBalanceSwitch.setOnCheckedChangeListener(null)
        b.hideBalanceSwitch.isChecked = hidden
        b.hideBalanceSwitch.setOnCheckedChangeListener(::onBalanceToggled)
    }

    private fun onLogoutClicked(view: View) {

        // Same logout(true) call as the auto-logout dialog, followed by an analytics event.
        viewModel.logout(true)

        AnalyticsTracker.trackEvent("account_interaction_logout")
    }

    private fun onDepositClicked(view: View) {

        // The deposit button reuses the menu path with the fixed name "DepositButton". Its
        // destination arrives through handleNavigation.
        viewModel.selectItem("DepositButton")
    }

    private fun onRefreshClicked(view: View) {

        // The refresh request goes out first; the animation and refreshPending follow, and the
        // next non-null profile ends them.
        viewModel.sendEvent("refresh")

        startRefreshAnimation()
    }

    // ─── Balance ──────────────────────────────────────────────────────────────

    private fun updateTotalBalance(
        b: AccountBinding,
        hidden: Boolean
    ) {

        b.balanceText.text =

            if (hidden) {
                // Hidden mode shows the same hidden_balance string for the total and the bonus.
                getString(ResourceStrings.hidden_balance)
            } else {
                // When currentAccount is null, the formatter is passed a null balance.
                currencyFormatter.formatConversion(currentAccount?.getBalance())
            }
    }

    private fun updateBonusText(
        b: AccountBinding,
        hidden: Boolean
    ) {

        b.bonusText.text =

            if (hidden) {
                getString(ResourceStrings.hidden_balance)
            } else {
                "${cleanText("account.bonus.label")} ${currencyFormatter.formatConversion(currentAccount?.getBonus())}"
            }
    }

    private fun updateExchangeRateText(
        b: AccountBinding,
        hidden: Boolean
    ) {

        // Hidden mode blanks the exchange rate rather than masking it.
        b.exchangeRateText.text =

            if (hidden) {
                ""
            } else {
                currencyFormatter.getExchangeRateText()
            }
    }

    // ─── Translations & Feedback ──────────────────────────────────────────────

    private fun applyTranslations() {

        val b = binding

        b.accountTitle.text = TranslationRepository.translate("account.account")

        b.hideBalanceSwitch.text = TranslationRepository.translate("account.hideBalance.switch")

        b.depositButton.text = TranslationRepository.translate("account.deposit")

        b.logoutButton.text = TranslationRepository.translate("account.logout")
    }

    private fun showRefreshedToast() {

        // Without a context no toast is shown. The caller still clears refreshPending afterwards.
        context ?: return

        Toast.makeText(

            context,

            TranslationRepository.translate("client.balance.refreshed"),

            Toast.LENGTH_SHORT

        ).show()
    }

    private fun startRefreshAnimation() {

        // Puts the animated refresh drawable on refreshButton through AnimationPresets. The view
        // passed in may be null once the view is gone.
        AnimationPresets.setVectorIcon(

            view,

            binding.refreshButton,

            ResourceIcons.refresh_animated
        )

        refreshPending = true
    }

    private fun stopRefreshAnimation() {

        try {

            // refreshPending is cleared only when the drawable is an AnimatedVectorDrawableCompat.
            // With any other drawable it stays true, and the toast can appear on a later profile
            // update.
            if (!refreshPending) return

            (binding.refreshButton.drawable as? AnimatedVectorDrawableCompat)

                ?.let { anim ->

                    anim.stop()

                    // The flag is cleared after the toast call, whether or not the toast could be
                    // shown.
                    showRefreshedToast()

                    refreshPending = false
                }

        } catch (e: Exception) {

            // Any exception here, including a cleared binding, is logged and swallowed, so
            // teardown continues.
            Log.e("EXCEPTION", "Stop refresh animation - ${e.message}")
        }
    }
}
