/*
 * A closed set of navigation requests, each carrying only the data its target needs, so a when
 * over MainEvent can cover every case without an else branch. Data classes compare by value. The
 * object cases are single instances compared by identity.
 */
package fortuna.vegas.android.presentation.main

import android.os.Bundle
import android.os.Parcelable
import allgames.GamesOpenSource
import app.model.CategoryItemType
import fortuna.vegas.android.data.model.GameCodeList

/**
 * Navigation bus events sent through [MainNavigator.navigate]. Events the navigator does not
 * handle itself are emitted to the main activity's collector.
 */
sealed class MainEvent {
    /**
     * Null filters or game codes mean none are given. An optional title can label the opened list.
     */
    data class OpenCategory(
        val categoryId: String?,
        val openedFrom: GamesOpenSource,
        val title: String? = null,
        val filters: ArrayList<out Parcelable>? = null,
        val gameCodes: GameCodeList? = null,
    ) : MainEvent()

    data class OpenProvider(val id: String?) : MainEvent()

    data class OpenCollection(val id: String?) : MainEvent()

    data class DeepLink(val url: String) : MainEvent()

    data class NamedEvent(val name: String) : MainEvent()

    data class ResolveUrl(val url: String, val accountType: String? = null) : MainEvent()

    data class OpenGame(val gameCode: String) : MainEvent()

    data class OpenFilterEvent(val filterType: CategoryItemType) : MainEvent()

    object OpenCategorySelect : MainEvent()

    /**
     * code and isCancellable have defaults, so a plain informational dialog needs only its three
     * texts.
     */
    data class ShowDialog(
        val title: String,
        val message: String,
        val buttonText: String,
        val code: String? = null,
        val isCancellable: Boolean = true,
    ) : MainEvent()

    /**
     * The dialogs here pass their navigation destination id and an arguments bundle, which the
     * destination receives as its fragment arguments.
     */
    data class NavigateToScreen(val destinationId: Int, val args: Bundle?) : MainEvent()

    object NavigateToHome : MainEvent()

    object GoBack : MainEvent()

    object OpenPromo : MainEvent()

    data class OpenUrl(val url: String) : MainEvent()

    data class DispatchText(val text: String) : MainEvent()

    /**
     * Sent by the chat collector with a chat state's URL and type; a null type is passed on as
     * null.
     */
    data class OpenChat(val url: String, val chatType: String?) : MainEvent()
}
