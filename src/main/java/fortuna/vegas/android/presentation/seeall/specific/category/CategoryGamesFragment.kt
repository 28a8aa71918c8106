/*
 * Shows the games of one category by building an AllGamesWidget from the fragment arguments and
 * adding it to the root layout. onViewCreated runs three steps in a fixed order. readArguments
 * fills categoryId, the personalized title, the opening source, the filters, the game codes and
 * the toolbar title. setupFilterController picks a controller based on the personalized title, and
 * setupWidget hands all of these to the widget. The view binding is cleared in onDestroyView.
 */
package fortuna.vegas.android.presentation.seeall.specific.category

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import allgames.AllGamesWidget
import allgames.GamesOpenSource
import app.ui.base.BaseFragment
import ui.binding.CategoryGamesBinding
import app.currency.FilterController
import fortuna.vegas.android.data.model.GameCodeList
import fortuna.vegas.android.data.model.FilterData
import ticker.CategoryLookup
import ui.toolbar.ToolbarConfig

open class CategoryGamesFragment : BaseFragment() {

    private var categoryId: String? = null
    private var personalizedCategoryTitle: String? = null
    private var filters: java.util.ArrayList<FilterData>? = null
    private var gameCodes: GameCodeList? = null

    /**
     * Kept unless the arguments hold a GamesOpenSource under "Opened_From_Enum".
     */
    private var openedFrom: GamesOpenSource? = GamesOpenSource.OPENED_FROM_BOTTOM_NAV

    private var allGamesWidget: AllGamesWidget? = null

    private var filterController: FilterController? = null

    /**
     * Set by readArguments and read by getState for the toolbar title.
     */
    var title:String? = null

    private var binding: CategoryGamesBinding? = null

    private fun readArguments() {
        categoryId = arguments?.getString("category_id", null)
        personalizedCategoryTitle = arguments?.getString("personalized_category_title", null)
        (arguments?.get("Opened_From_Enum") as? GamesOpenSource)?.let { openedFrom = it }
        filters = arguments?.getParcelableArrayList("filters")
        gameCodes = arguments?.getParcelable<GameCodeList>("game_codes")
        // A personalized title takes precedence. Otherwise the name is looked up from categoryId,
        // and the title is null when both are absent.
        title = personalizedCategoryTitle ?: categoryId?.let { CategoryLookup.getCategoryName(it) }
    }

    private fun setupWidget() {
        allGamesWidget = openedFrom?.let {
            // The widget fills its parent, receives the controller chosen in
            // setupFilterController, and starts loading its content straight away.
            AllGamesWidget(requireContext(), allGamesWidgetEnum = it, categoryId = categoryId, personalizedCategoryTitle = personalizedCategoryTitle, filters = filters, gameCodes = gameCodes).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                setFiltersController(filterController = filterController)
                reloadContent()
            }
        }
        allGamesWidget?.let { widget -> binding!!.root.addView(widget) }
        // After removal, a later readArguments on this fragment reads null for these keys, so a
        // recreated view builds the widget without them. category_id survives only for
        // personalized-category openings.
        if (openedFrom != GamesOpenSource.OPENED_FROM_PERSONALIZED_CATEGORY){
            arguments?.remove("category_id")
        }
        arguments?.remove("filters")
    }


    private fun setupFilterController() {
        // Without a personalized title the default controller is used; otherwise the personalized
        // one is used.
        filterController = if (personalizedCategoryTitle == null) FilterController.createDefault() else FilterController.createPersonalized()
    }

    /**
     * Returns false when no widget has been built yet.
     */
    override fun isSwipeAllowed(isAllowed: Boolean) = allGamesWidget?.animateMotionLayout(isAllowed) == true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CategoryGamesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so setupWidget's binding!! can only succeed between onCreateView and
        // onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupFilterController()
        setupWidget()
    }

    override fun isFlagActive(): Boolean {
        return true
    }

    override fun getState(): ToolbarConfig {
        return ToolbarConfig.DefaultConfig(
            title = title,
            action = null
        )
    }

    override fun isLoading(): Boolean {
        return true
    }

    companion object
}
