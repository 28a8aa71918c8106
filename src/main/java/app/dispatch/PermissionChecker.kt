/*
 * Reports whether a permission was granted by reading the results entry at its first index among
 * the requested names; an absent permission yields false.
 */
package app.dispatch

import android.content.pm.PackageManager

object PermissionChecker {
    fun isPermissionGranted(
        grantPermissions: Array<out String>,
        grantResults: IntArray,
        permission: String,
    ): Boolean = grantPermissions.any { permission == it }.takeIf { it }?.run {
        val index = grantPermissions.indexOfFirst { permission == it }
        grantResults[index] == PackageManager.PERMISSION_GRANTED
    } ?: false
}
