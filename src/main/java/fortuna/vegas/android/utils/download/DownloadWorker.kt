/*
 * A WorkManager job that downloads from the URL kept in DownloadStateHolder into
 * cache/downloads/update.apk, working on the IO dispatcher. It posts DownloadState values to the
 * holder's LiveData as it goes, and each run overwrites the same file. Every exit posts exactly
 * one final state: Failed through fail, or Completed after the streams close.
 */
package fortuna.vegas.android.utils.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import downloads.DownloadStateHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the APK at [DownloadStateHolder.url] into the cache's "downloads" folder (shared through
 * the FileProvider), posting the percentage as it goes, then Completed with the file or Failed.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val url = DownloadStateHolder.url
        if (url.isNullOrEmpty()) return@withContext fail("no download url")
        val file = File(File(applicationContext.cacheDir, DIRECTORY).apply { mkdirs() }, FILE_NAME)
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                // For example, a 404 reply ends as Failed("HTTP 404") without writing the file.
                if (!response.isSuccessful || body == null) return@withContext fail("HTTP ${response.code}")
                // contentLength is -1 when the server sends no length; progress then stays at 0
                // until Completed.
                val total = body.contentLength()
                var read = 0L
                var lastPercent = -1
                DownloadStateHolder.state.postValue(DownloadState.Progress(0))
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            // Long arithmetic avoids overflow: 1,000,000 of 2,000,000 bytes gives
                            // 50. Posting only on a change keeps this to about 101 posts.
                            val percent = if (total > 0) (read * 100 / total).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                DownloadStateHolder.state.postValue(DownloadState.Progress(percent))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A partly written file is removed so that no incomplete APK is left behind.
            file.delete()
            return@withContext fail(e.message)
        }
        DownloadStateHolder.state.postValue(DownloadState.Completed(file))
        Result.success()
    }

    private fun fail(message: String?): Result {
        DownloadStateHolder.state.postValue(DownloadState.Failed(message))
        return Result.failure()
    }

    companion object {
        const val DIRECTORY = "downloads"
        const val FILE_NAME = "update.apk"
        private const val BUFFER_SIZE = 8 * 1024
        /**
         * One client shared by every run, built on first use.
         */
        private val client by lazy { OkHttpClient() }
    }
}
