/*
 * Holds one account-menu entry and derives its looks and behaviour from menuType: "header" entries
 * are not clickable, "header" and "action" entries have no end image, and the background falls
 * back to adapter defaults.
 */
package app.data.translation

import app.res2.AdapterDefaults
import app.translations.TranslationRepository

/**
 * Item types are matched by exact string; only "header" and "action" change behaviour here.
 */
class AccountMenuItem(var name: String, var visibility: Boolean, var menuType: String,
                var translationKey: String?, var clickableHeader: Boolean) {

    var startImage: Int = 0
    /**
     * 0 means unset, so the getter falls back to the adapter defaults; headers and clickable
     * headers get the header background.
     */
    var background : Int = 0
        get() {
            return if (field == 0){
                if (menuType == HEADER_TYPE || clickableHeader){
                    AdapterDefaults.headerBackground
                } else {
                    AdapterDefaults.itemBackground
                }
            } else {
                field
            }
        }

    /**
     * Only menuType decides this, so a clickableHeader item whose type isn't "header" gets the
     * header background and stays clickable.
     */
    fun getClickable(): Boolean = menuType != HEADER_TYPE
    fun getEndImage(): Int {
        // 0 marks no end image, for headers and "action" items.
        return if (menuType == HEADER_TYPE || menuType == VEGAS_LOGOUT_ALL) {
            0
        } else {
            AdapterDefaults.endImage
        }
    }

    fun getTranslation(): String {
        // A null key is passed on as an empty string.
        return TranslationRepository.translate(translationKey.orEmpty())
    }

    companion object {

        private const val HEADER_TYPE = "header"
        private const val VEGAS_LOGOUT_ALL = "action"

    }
}
