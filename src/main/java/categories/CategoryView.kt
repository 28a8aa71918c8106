/*
 * Shows a titled list of category cards at full screen width. A view model, fetched from Koin with
 * the selected tab as its parameter, keeps the loaded categories and the computed height. Init
 * reapplies both at once, while showCategories starts the first load and applies its result
 * through a callback.
 */
package categories

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.CategoryItem
import kk.setBottomPadding
import kk.dpToPxSystem
import kk.getScreenWidth
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import ui.binding.CategoryViewBinding

public class CategoryView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {

    /**
     * The context must itself be a LifecycleOwner, or this cast throws.
     */
    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle

    val adapter = CategoryAdapter()

    private val dataPersistence: DataPersistence by inject()

    private var viewModel: CategoryViewModel =
        getKoin().get { parametersOf(dataPersistence.getSelectedTab().toString()) }

    private val binding: CategoryViewBinding =
        CategoryViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.layoutParams.width = getScreenWidth()
        // A page still equal to zero dp means no load has finished, so the layout's own height is
        // kept.
        if (viewModel.page != 0.dpToPxSystem()) {
            binding.root.layoutParams.height = viewModel.page
        }

        binding.recycler.adapter = adapter
        // The padding is set in a posted task, so it runs after this constructor has returned.
        binding.recycler.run { post { applyBottomPadding(this) } }

        val cats = viewModel.categories
        if (cats.isNotEmpty()) {
            adapter.setCategories(cats)
        }
    }

    public fun showCategories(ids: List<String>, title: String) {
        binding.title.text = title
        // The callback comes only from the view model's first load; when categories are already
        // cached, init has shown them and only the title changes here.
        viewModel.fetchCategories(ids) { page, cat ->
            page?.let { binding.root.layoutParams.height = it }
            adapter.setCategories(cat)
        }
    }

    private fun applyBottomPadding(targetRecycler: RecyclerView) {
        val bottomPadding = 30.dpToPxSystem()
        targetRecycler.setBottomPadding(bottomPadding)
    }

}
