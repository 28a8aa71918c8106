package ticker

import api.NetworkRepository
import app.startup.StartupCheck
import fortuna.vegas.android.data.model.CategoryItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The game categories (`vegasapp/categories`), loaded at the splash.
 */
object CategoryLookup : KoinComponent, StartupCheck {

    private val networkRepository: NetworkRepository by inject()

    var categories: List<CategoryItem> = emptyList()
        private set

    suspend fun loadCategories(onError: (String?) -> Unit) =
        networkRepository.getCategories().loadInto(onError) { categories = it }

    override fun isEmpty(): Boolean = categories.isEmpty()

    fun containsCategory(id: String?): Boolean = categories.any { it.id == id }

    fun findCategory(id: String?): CategoryItem? = categories.find { it.id == id }

    fun getCategoryName(id: String): String = findCategory(id)?.name.orEmpty()

    /**
     * The categories with these ids, in the order of the ids.
     */
    fun find(ids: List<String>?): List<CategoryItem> = ids.orEmpty().mapNotNull { findCategory(it) }

    /**
     * The top categories, by their priority, for a row that names none.
     */
    fun defaults(): List<CategoryItem> =
        categories.filter { it.topCategory }.sortedBy { it.topCategoryPriority ?: Int.MAX_VALUE }
}
