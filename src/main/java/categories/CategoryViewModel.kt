/*
 * Loads the category list once per view model, sorted by name, and works out the pixel height its
 * view needs.
 */
package categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fortuna.vegas.android.data.model.CategoryItem
import kk.dpToPxSystem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ticker.CategoryLookup

internal class CategoryViewModel(
    val identifier: String,
) : ViewModel() {

    private object NameComparator : Comparator<CategoryItem> {
        override fun compare(a: CategoryItem, b: CategoryItem): Int =
            compareValues(a.name, b.name)
    }

    var page = 0.dpToPxSystem()

    var categories: List<CategoryItem> = emptyList()

    fun fetchCategories(ids: List<String>, block: (page: Int?, categories: List<CategoryItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            // Once categories are filled, later calls do nothing, so their callback never runs.
            if(categories.isEmpty()){
                val found = CategoryLookup.find(ids)
                // An empty lookup falls back to the default set.
                categories = found.ifEmpty { CategoryLookup.defaults() }
                    .sortedWith(compareBy(NameComparator) { it })
                // Each row takes 24 dp, each of the size + 1 gaps takes 30 dp, and 62 dp is added;
                // three categories give 72 + 120 + 62 = 254 dp, with each term converted to
                // pixels.
                page = categories.size * 24.dpToPxSystem() +
                        (categories.size + 1) * 30.dpToPxSystem() + 62.dpToPxSystem()
                withContext(Dispatchers.Main) {
                    block.invoke(page, categories)
                }
            }
        }
    }

}
