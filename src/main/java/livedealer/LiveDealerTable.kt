package livedealer

/**
 * A live dealer table of the live feed: the game it runs ([imsGameCode], or the first of its
 * [launchAlias]), its state and a picture of the table now.
 */
data class LiveDealerTable(
    val imsGameCode: String? = null,
    val launchAlias: List<String>? = null,
    val dynamicImageUrl: String? = null,
    val dealerName: String? = null,
    val players: Int? = null,
    val isOpen: Boolean = true,
)
