/*
 * Offers an app update and either sends the user to the store or downloads and installs the
 * package in place. The companion builds a Bundle with title, message, mandatory flag, URL,
 * app-kind flag and a Parcelable UpdateListener, and either shows the dialog directly or posts a
 * navigation event. On confirm, a config or settings check picks between the store and a
 * WorkManager download whose progress, completion and failure arrive through the observed
 * DownloadStateHolder state. The unique work and that shared state are cleared when the dialog is
 * destroyed.
 */
package fortuna.vegas.android.presentation.dialogs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ui.binding.ProgressFormBinding
import app.widget.config.CasinoTracker
import app.config.ConfigurationRepository
import downloads.DownloadStateHolder
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.utils.download.DownloadState
import fortuna.vegas.android.utils.download.DownloadWorker
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.DestinationIds
import resources.StringIds
import analytics.AnalyticsTracker
import analytics.ErrorLogger
import app.translations.TranslationRepository

class UpdateDialog : DialogFragment(), KoinComponent {

    private var binding: ProgressFormBinding? = null

    private val config: CasinoTracker by inject()
    private val settings: ConfigurationRepository by inject()

    private fun requireBinding(): ProgressFormBinding = binding!!

    /**
     * true opens the store URL, false starts the in-app download.
     */
    private fun handleUpdate(openStore: Boolean) {
        if (openStore) openUrl() else startDownload()
    }

    /**
     * Runs for every value of the observed state; null is what onDestroy resets it to and changes
     * nothing.
     */
    private fun onDownloadState(state: DownloadState?) {
        requireBinding().run {
            when (state) {
                is DownloadState.Progress -> {
                    // The label uses a string resource as a format filled with the translated
                    // label and the percent, and the bar's progress gets the same number, e.g. 40
                    // for both.
                    titleText.text = String.format(
                        resources.getString(StringIds.downloadProgress),
                        TranslationRepository.translate("cross.sell.downloading"),
                        state.percent
                    )
                    progressBar.progress = state.percent
                }

                is DownloadState.Completed -> installApk(state.file)
                is DownloadState.Failed -> {
                    // Typed getParcelable on API 33 and later, deprecated call plus safe cast
                    // before that; a missing or wrong-typed value gives null, the callback is
                    // skipped and the dialog is still dismissed.
                    val listener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments?.getParcelable("update_listener", UpdateListener::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments?.getParcelable<Parcelable>("update_listener") as? UpdateListener
                    }
                    listener?.onDownloadFailed()
                    dismiss()
                }

                null -> Unit
            }
        }
    }

    private fun bindButtons() {
        requireBinding().run {
            confirmButton.setOnClickListener {
                // A missing arguments Bundle or flag counts as false and takes the settings path;
                // whichever check returns true opens the store, false downloads.
                if (arguments?.getBoolean("is_vegas_app") == true) {
                    handleUpdate(config.isActive())
                } else {
                    handleUpdate(settings.shouldUpdateApp())
                }
            }

            cancelButton.setOnClickListener {
                val listener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelable("update_listener", UpdateListener::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    arguments?.getParcelable<Parcelable>("update_listener") as? UpdateListener
                }

                // Passes the is_Mandatory flag, false when absent; the key's casing must match
                // what show and postShowEvent write.
                listener?.onClosed(arguments?.getBoolean("is_Mandatory") ?: false)
                dismiss()
            }
        }
    }

    private fun bindTexts() {
        requireBinding().run {
            // The title argument fills statusText, while titleText is kept for the download
            // progress label.
            messageText.text = arguments?.getString("message")
            confirmButton.text = TranslationRepository.translate("update")
            cancelButton.text = TranslationRepository.translate("update.close")
            statusText.text = arguments?.getString("title")
        }
    }

    private fun showProgress() {
        requireBinding().run {
            // Swaps the prompt content for the progress label and bar.
            contentContainer.visibility = View.GONE
            titleText.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun openUrl() {
        MainNavigator.navigateToGooglePlay(context, arguments?.getString("url"))
    }

    private fun installApk(file: File) {
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "hr.psk.casino.provider",
            file
        )
        // The read-URI grant lets the installer open the content URI, and NEW_TASK lets the
        // activity start from a context that may not be an activity.
        val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            context?.startActivity(intent)
        } catch (e: Exception) {
            ErrorLogger.logError("Update Dialog", intent.action ?: "")
        } finally {
            // Runs whether or not startActivity threw, so onInstallStarted is reported and the
            // dialog dismissed in both cases.
            val listener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("update_listener", UpdateListener::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable<Parcelable>("update_listener") as? UpdateListener
            }
            listener?.onInstallStarted()
            dismiss()
        }
    }

    private fun startDownload() {
        showProgress()

        // The URL is placed in DownloadStateHolder before enqueuing, since the request carries no
        // input data of its own.
        DownloadStateHolder.setUrl(arguments?.getString("url"))

        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .addTag("update_app")
            .build()

        // With KEEP, while work named "update_app" is pending or running a new request is dropped,
        // so repeated taps start only one download.
        WorkManager.getInstance(requireContext()).enqueueUniqueWork(
            "update_app",
            ExistingWorkPolicy.KEEP,
            request
        )

        AnalyticsTracker.trackEvent("sportbook_download_started")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProgressFormBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the download and clears the shared state so a later dialog does not react to a
        // stale Progress, Completed or Failed value.
        WorkManager.getInstance(requireContext()).cancelUniqueWork("update_app")
        DownloadStateHolder.state.value = null
        binding = null
    }


    override fun onStart() {
        super.onStart()
        // Back press and outside taps no longer close the dialog; only the buttons and the
        // download outcomes dismiss it.
        isCancelable = false
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // If a download is already in progress when the dialog starts, the progress views are
        // shown at once instead of the prompt.
        if (DownloadStateHolder.state.value is DownloadState.Progress) {
            showProgress()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bindButtons()
        bindTexts()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // onDownloadState only runs while the binding exists.
        DownloadStateHolder.state.observe(viewLifecycleOwner) { onDownloadState(it) }
    }

    /**
     * Extends Parcelable so the listener can travel in the arguments Bundle through putParcelable
     * and be read back by the fragment.
     */
    interface UpdateListener : Parcelable {

        fun onClosed(mandatory: Boolean)

        fun onInstallStarted()

        fun onDownloadFailed()

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager?,
            title: String,
            message: String,
            mandatory: Boolean,
            url: String,
            isVegasApp: Boolean,
            listener: UpdateListener
        ) {
            val bundle = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putBoolean("is_Mandatory", mandatory)
                putString("url", url)
                putBoolean("is_vegas_app", isVegasApp)
                putParcelable("update_listener", listener)
            }

            // A null fragmentManager shows nothing, and any exception from show is logged and
            // swallowed, so the caller gets no signal either way.
            val dialog = UpdateDialog().apply { arguments = bundle }
            fragmentManager?.let { fm ->
                try {
                    dialog.show(fm, "update")
                } catch (e: Exception) {
                        Log.d("Extensions", "Error while showing update dialog")
                }
            }
        }

        /**
         * Builds the same Bundle as show but opens the dialog through MainNavigator's update
         * dialog destination instead of a FragmentManager.
         */
        fun postShowEvent(
            title: String,
            message: String,
            mandatory: Boolean,
            url: String,
            isVegasApp: Boolean,
            listener: UpdateListener
        ) {
            val bundle = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putBoolean("is_Mandatory", mandatory)
                putString("url", url)
                putBoolean("is_vegas_app", isVegasApp)
                putParcelable("update_listener", listener)
            }

            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = DestinationIds.updateDialog,
                    args = bundle
                )
            )
        }
    }
}
