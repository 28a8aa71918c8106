/*
 * Models each analytics event as a subclass of one sealed class. Each subclass carries its own
 * data, passes an event type name to the base constructor (the session events keep the empty
 * default) and may override buildProperties to make the property map sent with it. The tracker
 * picks its handling by subclass and reads eventName and buildProperties from the event. equals
 * and hashCode are written by hand over the constructor data, so two events built from the same
 * values compare equal.
 */
package app.analytics.bloomreach

import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.PropertiesList
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * eventName defaults to EMPTY_EVENT; SessionStart and SessionEnd keep that default because the
 * tracker sends them through session-specific SDK calls instead of a named event.
 */
sealed class AnalyticsEvent(val eventName: String= EMPTY_EVENT) {

    //#region [Identify User]
    class IdentifyUser(
        private val userId: String,
        private val username: String,
    ) : AnalyticsEvent("identify_customer"), KoinComponent {
        /**
         * Resolved lazily through Koin on first use in buildProperties, so DataPersistence must be
         * registered in Koin before this event's properties are built.
         */
        private val persistence: DataPersistence by inject()

        /**
         * Attaches the push token read from persistence at build time as a customer property, so
         * identifying a user also records this device's token on that customer.
         */
        override fun buildProperties(): PropertiesList {
            return PropertiesList(hashMapOf(
                "google_push_notification_id_vegas" to persistence.getPushToken(),
            ))
        }

        /**
         * Both ids are sent as strings under fixed keys; the tracker passes this map to
         * identifyCustomer together with buildProperties.
         */
        fun toCustomerIds(): CustomerIds {
            return CustomerIds(hashMapOf(
                "userId" to userId,
                "username" to username,
            ))
        }

        /**
         * Compares userId and username only; the injected persistence is not part of equality, so
         * two events for the same user are equal whatever token is stored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IdentifyUser) return false

            if (userId != other.userId) return false
            if (username != other.username) return false

            return true
        }

        /**
         * Combines the same two fields that equals checks, with the usual multiplier of 31, so
         * equal events give equal hashes.
         */
        override fun hashCode(): Int {
            var result = userId.hashCode()
            result = 31 * result + username.hashCode()
            return result
        }

        override fun toString(): String {
            return "IdentifyUser(userId=$userId, username=$username)"
        }
    }
    //# endregion [Identify User]

    //#region [Session Start]
    class SessionStart(
        val byLogin: Boolean,
    ) : AnalyticsEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionStart) return false

            if (byLogin != other.byLogin) return false

            return true
        }

        override fun hashCode(): Int {
            return byLogin.hashCode()
        }

        override fun toString(): String {
            return "SessionStart(byLogin=$byLogin)"
        }


    }
    //# endregion [Session Start]

    //#region [Session End]
    class SessionEnd(
        val close: CloseReason,
    ) : AnalyticsEvent() {
        /**
         * The tracker sends the lowercased name as the close property, so BACKGROUND becomes
         * "background" and LOGOUT becomes "logout".
         */
        enum class CloseReason {
            BACKGROUND, LOGOUT
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionEnd) return false

            return close == other.close
        }

        override fun hashCode(): Int {
            return close.hashCode()
        }

        override fun toString(): String {
            return "SessionEnd(close=$close)"
        }

    }
    //# endregion [Session End]

    //#region [Game Launched]
    class GameLaunch(
        private val gameCode: String,
        private val gameName: String,
    ) : AnalyticsEvent("game_launch") {

        /**
         * The timestamp is read when the properties are built, not when the event is created, so
         * an event built later carries the later time.
         */
        override fun buildProperties(): PropertiesList {
            return PropertiesList(
                hashMapOf(
                    "gameCode" to gameCode,
                    "name" to gameName,
                    "origin" to "vegas",
                    "timestamp" to System.currentTimeMillis(),
                )
            )
        }

        /**
         * The timestamp is not a field, so it plays no part in equality; two launches of the same
         * game compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GameLaunch) return false

            if (gameCode != other.gameCode) return false
            if (gameName != other.gameName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = gameCode.hashCode()
            result = 31 * result + gameName.hashCode()
            return result
        }

        override fun toString(): String {
            return "GameLaunch(gameCode=$gameCode, gameName=$gameName)"
        }


    }
    //# endregion [Game Launched]

    //#region [Search]
    class Search(private val searchTerm: String) : AnalyticsEvent("search") {
        /**
         * Same pattern as GameLaunch: the term goes under search_term and the timestamp is taken
         * at build time.
         */
        override fun buildProperties(): PropertiesList {
            return PropertiesList(
                hashMapOf(
                    "search_term" to searchTerm,
                    "origin" to "vegas",
                    "timestamp" to System.currentTimeMillis(),
                )
            )
        }

        /**
         * Equality rests on the search term alone, so repeated searches for the same text are
         * equal events.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Search) return false

            if (searchTerm != other.searchTerm) return false

            return true
        }

        override fun hashCode(): Int {
            return searchTerm.hashCode()
        }

        override fun toString(): String {
            return "Search(searchTerm=$searchTerm)"
        }


    }
    //# endregion [Search]

    open fun buildProperties(): PropertiesList {
        // The only base property is origin; session events use this version, and the tracker then
        // adds its own source or close key to a copy.
        return PropertiesList(hashMapOf(
            "origin" to "vegas",
        ))
    }

    companion object {
        /**
         * Empty name used by events that never go out as a named event type.
         */
        const val EMPTY_EVENT = ""
    }
}
