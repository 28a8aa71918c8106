/*
 * Persists a temporary token and its username in a private SharedPreferences file so that a later
 * start can read them back. Saving overwrites both keys, reading depends on the token key alone,
 * and clearing wipes the whole file.
 */
package account

import android.content.Context
import fortuna.vegas.android.data.model.TemporaryToken

/**
 * Keeps the sportsbook's temporary SSO token received while logged out, so the next start can log
 * in with it (MainViewModel.restoreSavedLogin).
 */
class TemporaryTokenStore(context: Context) {
    private val prefs = context.getSharedPreferences("temporary_token", Context.MODE_PRIVATE)

    fun saveTemporaryToken(token: TemporaryToken) =
        prefs.edit().putString(KEY_TOKEN, token.token).putString(KEY_USERNAME, token.username).apply()

    fun getSavedToken(): TemporaryToken? {
        // A missing token means nothing is saved, so null is returned even when a username is
        // stored; a missing username becomes an empty string.
        val token = prefs.getString(KEY_TOKEN, null) ?: return null
        return TemporaryToken(token, prefs.getString(KEY_USERNAME, null).orEmpty())
    }

    /**
     * clear() removes every key in this preferences file, not only the two written here.
     */
    fun clearSavedToken() = prefs.edit().clear().apply()

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_USERNAME = "username"
    }
}
