/*
 * Progress, success with the saved file, or failure with a message, as the download worker posts
 * them.
 */
package fortuna.vegas.android.utils.download

import java.io.File

/** Where the APK download of [DownloadWorker] is. */
sealed class DownloadState {
    data class Progress(val percent: Int) : DownloadState()

    data class Completed(val file: File) : DownloadState()

    data class Failed(val message: String?) : DownloadState()
}
