/*
 * Shows a bottom sheet with three swipeable pages, category, collection and provider, each backed
 * by its own CategoryController attached with this dialog as listener. A ViewPager2 fed by
 * CategoryPagerAdapter hosts the pages. Three tab views keep their underline in step with the
 * visible page, both when a tab is tapped and when the pager is swiped. Choosing an item calls
 * onFilterSelected, which applies a single category filter or navigates to a provider or
 * collection, records an analytics event and closes the dialog.
 */
package fortuna.vegas.android.presentation.filter.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fortuna.vegas.android.data.model.FilterSelection
import fortuna.vegas.android.data.model.FilterData as GameCategoryFilter
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import app.translations.cleanText
import kk.dpToPxSystem
import kk.resolveIconName
import mh.CategoryPagerAdapter
import mh.FilterListener
import nh.CategoryController
import nh.ControllerType
import app.model.CategoryItemType
import analytics.AnalyticsTracker
import app.currency.FilterController
import app.res2.AppTheme
import app.res2.ResourceIdsF
import ui.binding.DialogSelectCategoriesBinding
import org.koin.core.component.KoinComponent

class BottomCategoriesSelectDialog:
    BottomSheetDialogFragment(),
    KoinComponent,
    FilterListener {

    companion object {

        fun show() {
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = ResourceIdsF.bottomCategoriesSelectDialog,
                    args = null
                )
            )
        }
    }

    private var binding: DialogSelectCategoriesBinding? = null

    private val categoryController: CategoryController = CategoryController().also {
        it.attach(ControllerType.Category, this)
    }

    private val collectionController: CategoryController = CategoryController().also {
        it.attach(ControllerType.Collection, this)
    }

    private val providerController: CategoryController = CategoryController().also {
        it.attach(ControllerType.Provider, this)
    }

    /**
     * The list order fixes the indexes used by the tabs and the pager: 0 category, 1 collection, 2
     * provider.
     */
    private val controllers: List<CategoryController> = listOf(
        categoryController,
        collectionController,
        providerController
    )

    private val filterController: FilterController = FilterController.getInstance()

    /**
     * Updated only when a tab is tapped; swiping pages leaves it unchanged.
     */
    private var selectedIndex: Int = 0//'0' category, '1' collection, '2' provider

    private fun onCloseClick(view: View) {
        dismiss()

        AnalyticsTracker.trackEvent("game_groups_cross_click")
    }

    /**
     * Shows the underline only on the tab at tabIndex, so tabIndex 1 hides the lines of tabs 0 and
     * 2. With shouldScroll, which tab taps pass, the pager animates to that page.
     */
    private fun selectTab(binding: DialogSelectCategoriesBinding, tabIndex: Int, shouldScroll: Boolean) {

        binding.categoryTab.categoryLine.isInvisible = tabIndex != 0
        binding.collectionTab.categoryLine.isInvisible = tabIndex != 1
        binding.providerTab.categoryLine.isInvisible = tabIndex != 2

        if (shouldScroll) {

            binding.pager.setCurrentItem(tabIndex, true)

            // Compared before the assignment below, so only a tap on the tab that is already
            // selected scrolls its page back to the top.
            if (selectedIndex == tabIndex) {
                controllers[tabIndex].binding()?.scrollView?.smoothScrollTo(0, 0)
            }

            selectedIndex = tabIndex
        }
    }

    private fun setTabListeners(binding: DialogSelectCategoriesBinding) {
        binding.categoryTab.root.setOnClickListener { onCategoryTabClick(binding, it) }
        binding.collectionTab.root.setOnClickListener { onCollectionTabClick(binding, it) }
        binding.providerTab.root.setOnClickListener { onProviderTabClick(binding, it) }
    }

    private fun onCategoryTabClick(binding: DialogSelectCategoriesBinding, view: View) {
        selectTab(binding, 0, true)
    }

    private fun onCollectionTabClick(binding: DialogSelectCategoriesBinding, view: View) {
        selectTab(binding, 1, true)
    }

    private fun onProviderTabClick(binding: DialogSelectCategoriesBinding, view: View) {
        selectTab(binding, 2, true)
    }

    /**
     * CATEGORY applies a one-item filter and shows results; PROVIDER and COLLECTION open their own
     * screen instead. Other types do nothing here but are still tracked, and the dialog still
     * closes.
     */
    override fun onFilterSelected(type: CategoryItemType, id: String) {

        when (type) {
            CategoryItemType.CATEGORY -> {
                filterController.applyFilter(
                    FilterSelection.single(
                        GameCategoryFilter.createGameCategoryFilter(id)
                    ),
                    showResults = true
                )
            }
            CategoryItemType.PROVIDER -> {
                MainNavigator.navigate(MainEvent.OpenProvider(id))
            }
            CategoryItemType.COLLECTION -> {
                MainNavigator.navigate(MainEvent.OpenCollection(id))
            }

            else -> Unit
        }

        // Analytics gets the type name and an icon name derived from the id.
        AnalyticsTracker.trackFilterSelection(type.name, id.resolveIconName())

        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, AppTheme.bottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return DialogSelectCategoriesBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {

            root.layoutParams.height = 420.dpToPxSystem()

            title.text = "select.category".cleanText()

            closeButton.setOnClickListener { onCloseClick(it) }

            // The pager adapter gets the three controllers in index order, plus the child fragment
            // manager and this fragment's lifecycle.
            pager.adapter = CategoryPagerAdapter(controllers, childFragmentManager, lifecycle)
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Swipes pass false, so only the underlines change: setCurrentItem is not
                    // called again for the page change that just happened, and selectedIndex stays
                    // as it was.
                    selectTab(this@run, position, false)
                    super.onPageSelected(position)
                }
            })
            categoryTab.label.text = "category.plural".cleanText()
            collectionTab.label.text = "collection.plural".cleanText()
            providerTab.label.text = "provider.plural".cleanText()

            // Tab listeners capture this binding, so tapping a tab calls selectTab with the views
            // inflated here.
            setTabListeners(this)
        }
    }
}
