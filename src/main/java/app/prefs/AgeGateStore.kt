/*
 * Stores and reads an age-gating flag in the private "user_prefs" preferences file; writes are
 * applied asynchronously.
 */
package app.prefs

import android.content.Context

object AgeGateStore {
    fun setAgeGating(context: Context, value: Boolean) {
        val editor = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
        editor?.putBoolean("age_gating", value)
        editor?.apply()
    }

    fun isAgeGating(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // The default is true, so a flag that was never written reads as gated.
        return sharedPrefs.getBoolean("age_gating", true)
    }
}
