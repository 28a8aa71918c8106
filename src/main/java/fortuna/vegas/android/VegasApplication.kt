/*
 * On process start, registers the Android context and nine modules with Koin, then initializes the
 * translations.
 */
package fortuna.vegas.android

import android.app.Application
import app.di.accountModule
import app.di.definitionsModule
import app.di.gamesModule
import app.di.liveModule
import app.di.sdkModule
import app.di.shellModule
import app.di.widgetsModule
import app.translations.TranslationRepository
import di.AppDi
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Starts the app's Koin graph and seeds the translations.
 */
open class VegasApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs before any activity is created, so the graph exists before any screen resolves a
        // dependency.
        startKoin {
            androidContext(this@VegasApplication)
            modules(
                AppDi.appModule, AppDi.networkModule, definitionsModule, shellModule, widgetsModule,
                gamesModule, accountModule, liveModule, sdkModule
            )
        }
        // Called only after startKoin has returned, so the graph already exists when it starts.
        TranslationRepository.init(this)
    }
}
