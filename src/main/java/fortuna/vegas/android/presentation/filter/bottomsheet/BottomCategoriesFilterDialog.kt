/*
 * Shows a bottom sheet that lists categories, providers or collections, picked by the serialized
 * "type" argument, and lets the user tick several of them and apply them as game filters. The
 * companion show() passes that type through MainNavigator. onViewCreated reads the type back,
 * loads the matching items through a lookup callback, marks each item against the shared
 * FilterController and hands the list, sorted by name, to the CategoryAdapter. On apply, filters
 * of that kind that the adapter does not hold are kept, the adapter's selected ids are added, and
 * the merged list is applied, or that kind is cleared when the list is empty.
 */
package fortuna.vegas.android.presentation.filter.bottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fortuna.vegas.android.data.model.FilterSelection
import fortuna.vegas.android.data.model.FilterData as GameCategoryFilter
import fortuna.vegas.android.data.model.GameCategoryItem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.onTextChanged
import kk.setItemSpacing
import kk.setupSearch
import app.translations.cleanText
import kk.dpToPxSystem
import mh.CategoryAdapter
import mh.FilterListener
import app.model.CategoryItemType
import app.model.GameCategoryType
import app.currency.FilterController
import app.res2.AppTheme
import app.res2.ResourceIdsF
import ui.binding.DialogCategoriesBinding
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.ProviderLookup
import org.koin.core.component.KoinComponent

/**
 * Acts as the adapter's FilterListener, so the adapter can report its running selection count
 * through updateCount.
 */
class BottomCategoriesFilterDialog:
    BottomSheetDialogFragment(),
    KoinComponent,
    FilterListener {

    companion object {

        /**
         * The "type" key must match the key read in onViewCreated; without it the dialog falls
         * back to CATEGORY.
         */
        fun show(type: CategoryItemType) {

            val bundle = Bundle().apply {
                putSerializable("type", type)
            }

            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = ResourceIdsF.bottomCategoriesFilterDialog,
                    args = bundle
                )
            )
        }
    }

    private var binding: DialogCategoriesBinding? = null
    private val adapter: CategoryAdapter = CategoryAdapter(this)

    /**
     * Stays CATEGORY unless the argument holds a CategoryItemType.
     */
    private var filterType: CategoryItemType = CategoryItemType.CATEGORY

    private val filterController: FilterController = FilterController.getInstance()

    /**
     * Mutates the item in place and returns it so it can be used inside map; selected is true when
     * FilterController has an active filter with this item's id.
     */
    private fun markSelected(item: GameCategoryItem): GameCategoryItem {
        item.selected = filterController.isFilterActive(
            id = item.id
        )
        return item
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindCategories(title: String, emptyText: String, list: List<GameCategoryItem>) {

        // An empty list only shows the empty label and leaves the adapter's items unchanged.
        if (list.isEmpty()) {
            binding?.emptyLabel?.apply {
                isVisible = true
                text = emptyText
            }
        } else {
            adapter.setItems(
                list.sortedBy { it.name }
            )
        }

        binding?.run {

            header.text = title

            applyText.text = "filters.apply".cleanText()

            search.hint = "search.hint".cleanText()
            // Each text change passes the query to the adapter's filter.
            search.onTextChanged { adapter.filter(it) }
            search.setupSearch()

            // Touching the sheet outside the field drops the search focus; the result of
            // performClick decides whether the touch counts as consumed.
            root.setOnTouchListener { touchedView, _ ->
                search.clearFocus()
                return@setOnTouchListener touchedView.performClick()
            }

            closeButton.setOnClickListener { onCloseClick(it) }
            applyButton.setOnClickListener { onApplyClick(it) }
        }
    }

    private fun onApplyClick(view: View) {

        // Maps the dialog kind onto the filter kind; anything other than PROVIDER or COLLECTION
        // counts as CATEGORY.
        val gameCategoryType: GameCategoryType = when (filterType) {
            CategoryItemType.PROVIDER -> GameCategoryType.PROVIDER
            CategoryItemType.COLLECTION -> GameCategoryType.COLLECTION
            else -> GameCategoryType.CATEGORY
        }

        val list: MutableList<GameCategoryFilter> = mutableListOf()
        // Keeps existing filters of this kind whose identifier is not among the adapter's current
        // items, so only listed items are decided by the adapter's selection. Example: provider
        // filters A and B, adapter holds B and C with only C selected, so the result is A and C.
        filterController.getSelectedFilters().forEach {
            if (it.type == gameCategoryType && !adapter.currentItems().map { it.id }.contains(it.identifier)) {
                list += it
            }
        }
        adapter.selectedIds().forEach { item ->
            list += GameCategoryFilter.createGameCategoryFilter(item)
        }

        // distinct drops equal duplicates; with nothing left, the kind is cleared instead of
        // applying an empty selection.
        val filters = list.distinct()
        if (filters.isEmpty()) {
            filterController.clearFilters(gameCategoryType)
        } else {
            filterController.applyFilter(FilterSelection(filters = filters), true)
        }

        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expands the sheet fully each time the dialog is shown, rather than leaving it at its
        // collapsed peek height.
        dialog.setOnShowListener { expandSheet(dialog, it) }
        return dialog
    }

    private fun expandSheet(sheet: BottomSheetDialog, di: DialogInterface) {
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Does nothing while binding is null.
     */
    override fun updateCount(i: Int) {

        binding?.selectedCount?.text = i.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, AppTheme.bottomSheetTheme)

        (dialog as BottomSheetDialog?)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCategoriesBinding.inflate(inflater, container, false)
        // ADJUST_RESIZE lets the window shrink when the keyboard opens for the search field.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (arguments?.getSerializable("type") as? CategoryItemType)?.also {
            filterType = it
        }

        // Each lookup delivers its items in a callback, which marks them and binds them; any other
        // type binds nothing.
        when (filterType) {
            CategoryItemType.CATEGORY -> CategoryLookup.loadCategoryItems { categories ->
                bindCategories(
                    title = "category.plural".cleanText(),
                    emptyText = "filter.dialog.no.categories".cleanText(),
                    list = categories.map { markSelected(it) }
                )
            }

            CategoryItemType.PROVIDER -> ProviderLookup.loadProviders { providers ->
                bindCategories(
                    title = "provider.plural".cleanText(),
                    emptyText = "filter.dialog.no.providers".cleanText(),
                    list = providers.map { markSelected(it) }
                )
            }

            CategoryItemType.COLLECTION -> CollectionLookup.loadCollectionItems { collections ->
                bindCategories(
                    title = "collection.plural".cleanText(),
                    emptyText = "filter.dialog.no.collections".cleanText(),
                    list = collections.map { markSelected(it) }
                )
            }

            else -> Unit
        }

        binding?.run {

            // Fixes the sheet height at 420 dp, converted to pixels.
            root.layoutParams.height = 420.dpToPxSystem()

            // This same adapter instance is the one bindCategories fills and onApplyClick reads.
            recycler.adapter = adapter

            recycler.setItemSpacing(24.dpToPxSystem())
        }
    }
}
