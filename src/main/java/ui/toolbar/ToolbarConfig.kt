/*
 * Describes how a toolbar should look: the sealed base supplies the default colour flag, back
 * button resource and visibility of the dynamic button and account item, and each subtype
 * overrides only some of these.
 */
package ui.toolbar

import androidx.annotation.DrawableRes
import app.res2.AdapterDefaults

sealed class ToolbarConfig private constructor() {

    open val colorDefault: Boolean = true

    @DrawableRes
    open val backButtonRes: Int? = AdapterDefaults.backButton

    open val dynamicButtonVisible: Boolean = true
    open val accountItemVisibility: Boolean = true

    /**
     * Keeps every base default unchanged.
     */
    object NoToolbarConfig : ToolbarConfig()

    data class DefaultConfig(
        val title: String?,
        override val colorDefault: Boolean = true,
        override val backButtonRes: Int? = AdapterDefaults.backButton,
        val action: (() -> Unit)? = null
    ) : ToolbarConfig()

    /**
     * Unlike DefaultConfig, which keeps the base values, Simple hides the dynamic button and the account
     * item unless told otherwise.
     */
    data class SimpleConfig(
        val title: String?,
        override val colorDefault: Boolean = true,
        @DrawableRes val icon: Int? = AdapterDefaults.backButton,
        override val dynamicButtonVisible: Boolean = false,
        override val accountItemVisibility: Boolean = false,
        val needCloseIcon: Boolean = false
    ) : ToolbarConfig() {
        /**
         * A getter, so backButtonRes always follows icon rather than the base default.
         */
        override val backButtonRes: Int? get() = icon
    }

    /**
     * Declares the same dynamic button and back button values as the base, so it reads like the
     * base config.
     */
    object HiddenConfig : ToolbarConfig() {

        override val dynamicButtonVisible: Boolean = true

        override val backButtonRes: Int? = AdapterDefaults.backButton
    }

}
