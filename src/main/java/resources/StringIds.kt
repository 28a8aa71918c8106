/*
 * Exposes the download progress string id to code outside R.
 */
package resources

import fortuna.vegas.android.R

/** Strings named by the code: R's ids under these names. */
object StringIds {
    val downloadProgress = R.string.download_progress
}
