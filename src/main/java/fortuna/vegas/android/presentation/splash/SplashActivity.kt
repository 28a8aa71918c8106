/*
 * Drives the start screen from one LiveData of SplashState. start clears the message and asks the
 * view model for the version check, and onState maps each state onto the progress bar, message,
 * retry button, update dialog or maintenance fragment. ContinueState starts MainActivity with this
 * intent's data URI and finishes the splash. After an optional update is closed, the flow goes on
 * through registerDevice, whose outcome comes back as another state. The check starts only on a
 * fresh create; after recreation the observer gets the last state again.
 */
package fortuna.vegas.android.presentation.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.translations.cleanText
import app.ui.maintenance.MaintenanceFragment
import fortuna.vegas.android.R
import fortuna.vegas.android.presentation.dialogs.UpdateDialog
import fortuna.vegas.android.presentation.main.MainActivity
import fortuna.vegas.android.presentation.splash.SplashViewModel.SplashState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: runs the version check and the preload of [SplashViewModel], then opens the main
 * screen (passing on a deep link), or shows the update, maintenance, blocked or failure state.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()

    /**
     * Set in onCreate before the observer is registered, so onState always finds them.
     */
    private lateinit var progress: ProgressBar
    private lateinit var message: TextView
    private lateinit var retry: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progress = ActivityCompat.requireViewById(this, R.id.splashProgress)
        message = ActivityCompat.requireViewById(this, R.id.splashMessage)
        retry = ActivityCompat.requireViewById(this, R.id.splashRetry)
        retry.text = cleanText("splash.retry")
        // Retry reruns the whole flow from the version check, not only the step that failed.
        retry.setOnClickListener { start() }
        viewModel.state.observe(this) { state -> onState(state) }
        // After recreation the view model still holds its state and LiveData delivers it to the
        // new observer, so the check is not sent twice.
        if (savedInstanceState == null) start()
    }

    private fun start() {
        showMessage(null, canRetry = false)
        viewModel.startVersionCheck()
    }

    private fun onState(state: SplashState) {
        when (state) {
            SplashState.ContinueState -> openMain()
            is SplashState.NewVersionInfo -> showUpdate(state)
            is SplashState.ShowMaintenance -> {
                progress.visibility = View.GONE
                // A redelivered maintenance state must not stack a second fragment over the first.
                if (supportFragmentManager.findFragmentByTag(MAINTENANCE) == null) {
                    MaintenanceFragment.newInstance(state.planned).show(supportFragmentManager, MAINTENANCE)
                }
            }
            // No retry button, since nothing in this flow changes a blocked result.
            SplashState.BlockedState -> showMessage(cleanText("geo.blocked.message"), canRetry = false)
            is SplashState.Failure -> showMessage(state.message ?: cleanText("error.generic.api"), canRetry = true)
        }
    }

    private fun showMessage(text: String?, canRetry: Boolean) {
        // A null text means loading: the spinner shows and the message hides. For example, a
        // Failure without a message shows the generic text, hides the spinner and shows retry.
        progress.visibility = if (text == null) View.VISIBLE else View.GONE
        message.visibility = if (text == null) View.GONE else View.VISIBLE
        message.text = text
        retry.visibility = if (canRetry) View.VISIBLE else View.GONE
    }

    /** A closed optional update goes on with the start; a closed mandatory one closes the app. */
    private fun showUpdate(info: SplashState.NewVersionInfo) {
        // The spinner hides as soon as the update state arrives, even if the dialog is already
        // showing.
        progress.visibility = View.GONE
        if (supportFragmentManager.findFragmentByTag(UPDATE) != null) return
        UpdateDialog.show(
            supportFragmentManager,
            cleanText("update.title"),
            info.message.cleanText(),
            info.isMandatory,
            info.url,
            true,
            SplashUpdateListener(info.isMandatory),
        )
    }

    private fun onUpdateClosed(mandatory: Boolean) {
        if (mandatory) {
            finish()
        } else {
            progress.visibility = View.VISIBLE
            // The spinner comes back while the device registration runs; its result arrives as the
            // next state.
            viewModel.registerDevice()
        }
    }

    private fun openMain() {
        // Copies the launch intent's data URI so a deep link reaches MainActivity. Finishing keeps
        // the splash off the back stack.
        startActivity(Intent(this, MainActivity::class.java).apply { data = intent.data })
        finish()
    }

    /**
     * mandatory is captured when the listener is built, so a failed download can be routed like a
     * close. onClosed instead uses the flag the dialog passes.
     */
    private inner class SplashUpdateListener(private val mandatory: Boolean) : UpdateDialog.UpdateListener {
        override fun onClosed(mandatory: Boolean) = onUpdateClosed(mandatory)
        override fun onInstallStarted() {}
        /** Told when the download failed: the start goes on as when the dialog is closed. */
        override fun onDownloadFailed() = onUpdateClosed(mandatory)
    }

    private companion object {
        /**
         * Tag looked up before showing the maintenance fragment, so only one is added.
         */
        const val MAINTENANCE = "maintenance"
        const val UPDATE = "update"
    }
}
