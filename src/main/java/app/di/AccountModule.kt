/*
 * Registers the login, session and account definitions in Koin. Singletons hold the session state,
 * and each view model is built per request.
 */
package app.di

import accountmenu.AccountViewModel
import app.language.LanguageViewModel
import biometric.BiometricAuthViewModel
import cookies.SessionCookieJar
import fortuna.vegas.android.presentation.contact.ContactViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import passwordchange.PasswordChangeViewModel
import redirect.RedirectViewModel
import session.SessionManager
import session.SyncManager
import viewmodel.LoginViewModel

/**
 * Login, session and account: the session (cookie store and [SyncManager]), the login flow's view
 * model and the account screens' view models.
 */
val accountModule = module {
    single { SessionCookieJar(androidContext()) }
    // A single SyncManager instance is also returned when a SessionManager is asked for, so both
    // names share one session.
    single<SyncManager> { SyncManagerFactory()(this, it) } bind SessionManager::class

    // The definition classes return ViewModel, and the cast throws ClassCastException if one ever
    // builds a different class.
    viewModel<LoginViewModel> { LoginViewModelDefinition()(this, it) as LoginViewModel }
    viewModel<AccountViewModel> { AccountViewModelDefinition()(this, it) as AccountViewModel }
    viewModel<RedirectViewModel> { RedirectViewModelDefinition()(this, it) as RedirectViewModel }
    viewModel<LanguageViewModel> { LanguageViewModelDefinition()(this, it) as LanguageViewModel }
    viewModel<PasswordChangeViewModel> { PasswordChangeViewModelDefinition()(this, it) as PasswordChangeViewModel }
    viewModel<ContactViewModel> { ContactViewModelDefinition()(this, it) as ContactViewModel }
    // Built inline from the Android context and one dependency resolved by type.
    viewModel { BiometricAuthViewModel(androidContext(), get()) }

}
