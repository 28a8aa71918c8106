/*
 * Pairs each additional screen with the translation key for its title.
 */
package model

import app.translations.cleanText

/**
 * The configuration's additional widget screens: [identifier] is the key under
 * additionalScreens, [title] the translated screen title.
 */
enum class WidgetScreen(val identifier: String, private val titleKey: String) {
    MY_GAMES("my_games", "navigation.favorites"),
    HELP("help", "navigation.help");

    /**
     * A getter, so the key is translated again on every read.
     */
    val title: String get() = titleKey.cleanText()
}
