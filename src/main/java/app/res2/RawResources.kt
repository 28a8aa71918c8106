/*
 * Both are raw resource ids, not parsed data.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * The bundled translations: the default language's and the other language's.
 */
object RawResources {
    val defaultRaw = R.raw.translations
    val overrideRaw = R.raw.translations_override
}
