/*
 * Registers the SDK setup, chat, settings and debug-log definitions; the two adapters are
 * factories, so each lookup gets a new one.
 */
package app.di

import account.TemporaryTokenStore
import app.chat.ChatViewModel
import app.ui.settings.SettingsViewModel
import di.SettingsViewModelFactory
import gamelog.GameLogAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.core.qualifier.named
import app.push.SdkSetup
import org.koin.core.module.dsl.onOptions

/**
 * Analytics, Exponea, YM chat, settings and the debug log's definitions.
 */
val sdkModule = module {
    // createdAtStart makes Koin build this singleton when it starts, so SdkSetup.init runs before
    // anything asks for it.
    single(named("sdkSetup"), createdAtStart = true) { SdkSetup.init(androidContext()) }
    single(definition = BloomReachHelperFactory()).onOptions(SingleOfRegistrar)
    // ChatModule adds its definitions straight into this module.
    ChatModule(this)
    viewModel<ChatViewModel> { ChatViewModel(get()) }
    viewModel<SettingsViewModel> { SettingsViewModelFactory(this, it) as SettingsViewModel }
    single { TemporaryTokenStore(androidContext()) }
    factory { GameLogAdapter() }
    factory { app.settings.SettingsAdapter() }
}
