/*
 * Holds one process-wide value of each; url is volatile so a value set on one thread is visible to
 * reads on any other.
 */
package downloads

import androidx.lifecycle.MutableLiveData
import fortuna.vegas.android.utils.download.DownloadState

/** The APK download shared between UpdateDialog and DownloadWorker: its URL and its state. */
object DownloadStateHolder {
    val state = MutableLiveData<DownloadState?>()

    @Volatile
    var url: String? = null
        private set

    fun setUrl(url: String?) {
        this.url = url
    }
}
