package ticker

import api.NetworkRepository
import app.startup.StartupCheck
import fortuna.vegas.android.data.model.Banner2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The game collections (`vegasapp/themes`), loaded at the splash.
 */
object CollectionLookup : KoinComponent, StartupCheck {

    private val networkRepository: NetworkRepository by inject()

    var collections: List<Banner2> = emptyList()
        private set

    suspend fun loadCollections(onError: (String?) -> Unit) =
        networkRepository.getCollections().loadInto(onError) { collections = it }

    override fun isEmpty(): Boolean = collections.isEmpty()

    fun containsCollection(id: String?): Boolean = collections.any { it.id == id }

    fun findCollection(id: String?): Banner2? = collections.find { it.id == id }

    fun findBanner(id: String?): Banner2? = findCollection(id)

    fun findCollections(ids: List<String>?): List<Banner2> = ids.orEmpty().mapNotNull { findCollection(it) }

    fun getCollectionName(id: String): String = findCollection(id)?.name.orEmpty()

    fun displayName(id: String): String = getCollectionName(id)

    fun title(id: String): String = getCollectionName(id)
}
