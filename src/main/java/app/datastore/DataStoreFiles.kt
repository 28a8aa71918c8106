/*
 * Maps a file name to datastore/<name> under the app's internal files directory.
 */
package app.datastore

import android.content.Context
import java.io.File

fun Context.resolveFile(fileName: String): File {
    return File(applicationContext.filesDir, "datastore/$fileName")
}
