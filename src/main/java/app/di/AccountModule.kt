package app.di

import accountmenu.FourDependencyViewModel
import app.language.LanguageViewModel
import biometric.BiometricAuthViewModel
import cookies.SessionCookieJar
import fortuna.vegas.android.presentation.contact.ContactViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import passwordchange.PasswordChangeViewModel
import redirect.ViewModelThreeDependencies
import session.SessionManager
import session.SyncManager
import viewmodel.LoginViewModel

/**
 * Login, session and account: the session (cookie store and [SyncManager]), the login flow's view
 * model and the account screens' view models.
 */
val accountModule = module {
    single { SessionCookieJar(androidContext()) }
    single<SyncManager> { SyncManagerFactory()(this, it) } bind SessionManager::class

    viewModel<LoginViewModel> { SixDependencyViewModelDefinition()(this, it) as LoginViewModel }
    viewModel<FourDependencyViewModel> { FourDependencyViewModelDefinition()(this, it) as FourDependencyViewModel }
    viewModel<ViewModelThreeDependencies> { CompositeViewModelDefinition()(this, it) as ViewModelThreeDependencies }
    viewModel<LanguageViewModel> { PersistenceViewModelDefinition()(this, it) as LanguageViewModel }
    viewModel<PasswordChangeViewModel> { SingleCacheViewModelDefinition()(this, it) as PasswordChangeViewModel }
    viewModel<ContactViewModel> { ContactViewModelDefinition()(this, it) as ContactViewModel }
    viewModel { BiometricAuthViewModel(androidContext(), get()) }

}
