/*
 * Registers the splash, main, content and panic-mode view models, along with the shell's
 * singletons for content, country lookup and connectivity.
 */
package app.di

import android.app.Activity
import api.CountrySource
import common.ConnectivityReceiver
import content.ContentViewModel
import fortuna.vegas.android.presentation.main.MainViewModel
import fortuna.vegas.android.presentation.splash.SplashViewModel
import logout.AutoLogoutDialog
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import panicmode.PanicModeManager
import retrofit2.Retrofit

/**
 * The start path and the main shell: splash and main view models, the shell's services.
 */
val shellModule = module {
    viewModel<SplashViewModel> { SplashViewModelDefinition()(this, it) as SplashViewModel }
    viewModel<MainViewModel> { MainViewModelDefinition()(this, it) as MainViewModel }
    viewModel { ContentViewModel(get(), get()) }
    viewModel { PanicModeManager(get(), get()) }
    single(definition = ContentResolverFactory)
    // Needs a Retrofit registered under CountryRetrofit; the CountryApi proxy is created only
    // once, because this is a singleton.
    single { CountrySource(get<Retrofit>(named("CountryRetrofit")).create(CountrySource.CountryApi::class.java)) }
    single { ConnectivityReceiver(androidContext()) }
    // The Activity must be passed at the call site with parametersOf, and each lookup builds a new
    // dialog.
    factory { (activity: Activity) -> AutoLogoutDialog(activity) }
}
