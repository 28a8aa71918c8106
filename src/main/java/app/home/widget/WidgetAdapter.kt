/*
 * Feeds a RecyclerView with a list of Widget descriptions, turning each into one of many custom
 * views and binding it with that widget's fields. getItemViewType resolves each widget's view
 * string, refined by type, size and spanCount for some kinds, to the index of the matching
 * RequestBody value. onCreateViewHolder builds a view by matching that index against RequestBody
 * ordinals, and bindItem then dispatches on the view's runtime class, supplying defaults for
 * missing fields. The items list and the expanded flag are read at bind time, so changes reach
 * views only after a notify call or a later rebind.
 */
package app.home.widget

import allgames.AllGamesWidget
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.appversion.AppVersionView
import app.carousel.RecentWinsView
import categories.CategoryView
import app.collection.CollectionsView
import app.currency.FilterController
import app.curvedtop.CurvedTopView
import app.favorites.FavoriteGamesView
import app.gamecategory.GameCategoryView
import app.gamecategory.sized.GameCategoryExtraLargeView
import app.gamecategory.sized.GameCategoryLongView
import app.gamecategory.sized.GameCategoryMediumDoubleView
import app.gamecategory.sized.GameCategoryMediumView
import app.gamecategory.sized.GameCategorySmallView
import app.gamecategory.sized.GameCategoryWideView
import app.help.HelpView
import app.itemlist.ItemsView
import app.jackpot.widget.JackpotWidget
import app.kyc.KycView
import app.model.ItemDimension
import app.model.RequestBody
import app.personalized.PersonalizedCategoryView
import app.personalized.sized.PersonalizedCategoryMediumDoubleView
import app.personalized.sized.PersonalizedCategoryMediumView
import app.providers.ProvidersView
import app.regulatory.RegulatoryView
import app.sessiontime.SessionTimeView
import dk.ShuffleView
import app.simplecarousel.SimpleCarouselView
import app.topnavigation.TopNavigationView
import app.topten.Top10View
import app.ui.settings.SettingsView
import app.ui.view.BaseConstraintLayout
import app.ui.view2.InfoView
import app.translations.cleanText
import kk.toArrayListOrEmpty
import kk.toEnumList
import kk.toStartTab
import app.videocarousel.VideoCarouselView
import fortuna.vegas.android.data.model.GamesAdapterInfo
import fortuna.vegas.android.data.model.Widget
import hero.banner.HeroBannerView
import org.koin.core.component.KoinComponent
import promo.PromoBannerView
import recentplayed.RecentGamesView
import recommendations.SuggestedGamesView
import ui.binding.FragmentWidgetBinding
import ui.providers2.TopProvidersView

/**
 * The binding is held for the adapter's whole lifetime. It is handed to hero banners directly, and
 * its widgetContainer's recyclerBottom is given to collections, top providers and jackpot widgets
 * as their parent list.
 */
class WidgetAdapter(private val binding: FragmentWidgetBinding) : RecyclerView.Adapter<WidgetAdapter.ItemViewHolder>(),
    KoinComponent {

    /**
     * Backs every position. setItems replaces it wholesale, while clearItems and removeRecentWins
     * edit it in place.
     */
    private var items = mutableListOf<Widget>()
    /**
     * Passed to GameCategoryView as isLiveDealerFragment. It stays false until setExpanded is
     * called.
     */
    private var expanded = false

    /**
     * Empties the list without notifying the RecyclerView, so the RecyclerView keeps its old count
     * until setItems or a notify call follows.
     */
    fun clearItems() = items.clear()
    /**
     * Dispatches on the runtime class of the view built in onCreateViewHolder and takes the first
     * matching branch, reading items[position] for each argument. Null fields fall back to
     * per-branch defaults: empty lists, empty strings, named default identifiers, spanCount 1 for
     * category views and 2 for providers and favorites, and true for the hero banner's hasList
     * when webMessages is null. CurvedTopView and views with no branch are left unbound.
     */
    fun bindItem(holder: ItemViewHolder, position: Int) {
        when (val view = holder.itemView) {
            is CurvedTopView -> {}
            is SimpleCarouselView -> view.bindCarousel(
                identifier = items[position].identifier ?: "simple_carousel_default_identifier",
                carousels = items[position].id ?: listOf(),
                isGrandSlam = items[position].padding ?: false
            )

            is PromoBannerView -> {
                // A null id list binds an empty promo list.
                view.bindPromos(ids = items[position].id ?: listOf())
            }

            is HeroBannerView -> view.bindWidget(
                identifier = items[position].identifier ?: "hero_carousel_default_identifier",
                item = items[position],
                fragmentWidgetBinding = binding,
                hasList = items[position].webMessages ?: true
            )

            is VideoCarouselView -> {
                // Takes the identifier and id list like the simple carousel, but has no padding
                // flag.
                view.bindVideos(
                    identifier = items[position].identifier ?: "video_carousel_default_identifier",
                    carousels = items[position].id ?: listOf()
                )
            }

            is ItemsView -> {
                // The widget's size is passed raw as customSize here. For game categories, size
                // instead selects the view type in getItemId.
                view.bind(
                    title = items[position].title,
                    ids = items[position].id ?: listOf(),
                    customSize = items[position].size
                )
            }

            is KycView -> view.bind()
            is Top10View -> view.bindTopTen(
                identifier = items[position].identifier ?: "top_ten_default_identifier",
                categories = items[position].id ?: listOf(),
                type = items[position].type ?: Top10View.DEFAULT_TYPE,
                title = items[position].title.orEmpty().cleanText(),
                description = items[position].description.orEmpty().cleanText(),
                icon = items[position].icon
            )

            is CategoryView -> view.showCategories(
                ids = items[position].id ?: listOf(),
                title = items[position].title ?: ""
            )

            is RecentWinsView -> view.showRecentWin(
                game = items[position].title ?: "",
                icon = items[position].icon ?: ""
            )

            is SuggestedGamesView -> view.bind()
            is GameCategoryView -> view.bindData(
                identifier = items[position].identifier ?: "game_category_default_identifier",
                id = items[position].id?.firstOrNull() ?: "",
                categoryIcon = items[position].icon,
                type = items[position].getGameCategoryType(),
                footerText = items[position].description,
                data = GamesAdapterInfo(
                    spanCount = items[position].spanCount?.toInt() ?: 1,
                    defaultSize = items[position].defaultSize,
                    loadMore = items[position].loadMore,
                    itemDimension = items[position].getGameDimensions()
                ),
                isLiveDealerFragment = expanded
            )

            is CollectionsView -> view.bindCollections(
                identifier = items[position].identifier ?: "collection_default_identifier",
                collections = items[position].id ?: listOf(),
                title = items[position].title ?: "",
                recycler = binding.widgetContainer.getBinding().recyclerBottom
            )

            is TopProvidersView -> items[position].spanCount?.toInt()?.let {
                // Reached only when spanCount is non-null. Otherwise let is skipped and the view
                // stays unbound. The spanCount value itself is not passed on.
                view.bindProviders(
                    identifier = items[position].identifier ?: "top_providers_default_identifier",
                    title = items[position].title ?: "",
                    recycler = binding.widgetContainer.getBinding().recyclerBottom
                )
            }

            is ShuffleView -> view.bindViews()
            is JackpotWidget -> {
                // The jackpot widget gets recyclerBottom as its parent list, along with the widget
                // type, using "old" when type is null.
                view.setupParentRecycler(
                    binding.widgetContainer.getBinding().recyclerBottom,
                    items[position].type ?: "old"
                )
            }

            is RecentGamesView -> view.bindTitle(
                title = items[position].title ?: "",
                list = emptyList()
            )

            is ProvidersView -> view.showProviders(
                title = items[position].title ?: "",
                spanCount = items[position].spanCount?.toInt() ?: 2
            )

            is PersonalizedCategoryView -> view.bindCategory(
                type = items[position].type ?: "",
                title = items[position].title ?: "",
                icon = items[position].icon,
                data = GamesAdapterInfo(
                    spanCount = items[position].spanCount?.toInt() ?: 1,
                    defaultSize = items[position].defaultSize,
                    loadMore = items[position].loadMore,
                    itemDimension = items[position].getGameDimensions()
                )
            )

            is AllGamesWidget -> view.setFiltersController(FilterController.getInstance())
            is HelpView -> {
                // id is nullable and called without a safe call, so toArrayListOrEmpty is an
                // extension on the nullable list and also runs when id is null.
                view.showContent(
                    title = items[position].title ?: "",
                    items = items[position].id.toArrayListOrEmpty()
                )
            }

            is FavoriteGamesView -> view.bindFavorites(
                identifier = items[position].title ?: "",
                gameOptions = GamesAdapterInfo(
                    isHorizontal = false,
                    spanCount = items[position].spanCount?.toInt() ?: 2,
                    defaultSize = items[position].defaultSize,
                    loadMore = items[position].loadMore,
                    itemDimension = items[position].getGameDimensions()
                )
            )

            is RegulatoryView -> view.bind(
                item = items[position].id.toStartTab()
            )

            is InfoView -> view.setMessage(message = items[position].description)
            is SettingsView -> view.setTitleAndItems(
                title = items[position].title ?: "",
                items = items[position].id.toEnumList()
            )

            is SessionTimeView -> view.bind(
                message = items[position].title.orEmpty().cleanText()
            )

            is AppVersionView -> view.bind()
            is TopNavigationView -> view.bind()
            else -> {}
        }
    }

    /**
     * Builds a fresh view for the type from getItemViewType by comparing it with RequestBody
     * ordinals. A type of -1, or any ordinal without a branch here such as CAROUSEL, gets a plain
     * View that bindItem leaves empty.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            itemView = when (viewType) {
                RequestBody.CURVED_TOP.ordinal -> CurvedTopView(parent.context)
                RequestBody.SIMPLE_CAROUSEL.ordinal -> SimpleCarouselView(context = parent.context)
                RequestBody.NORMAL_CAROUSEL.ordinal -> PromoBannerView(parent.context)
                RequestBody.HERO_CAROUSEL.ordinal -> HeroBannerView(parent.context)
                RequestBody.VIDEO_CAROUSEL.ordinal -> VideoCarouselView(parent.context)
                RequestBody.QUICK_NAVIGATION.ordinal -> ItemsView(parent.context)
                RequestBody.KYC.ordinal -> KycView(parent.context)
                RequestBody.TOP_10.ordinal -> Top10View(parent.context)
                RequestBody.CATEGORIES.ordinal -> CategoryView(parent.context)
                RequestBody.RECENT_WINS.ordinal -> RecentWinsView(parent.context)
                // Reached only when getItemId left the category unrefined: no listed size matched,
                // or the size was medium with a spanCount other than 1 or 2.
                RequestBody.GAME_CATEGORY.ordinal -> GameCategoryView(parent.context)
                RequestBody.GAME_CATEGORY_SMALL.ordinal -> GameCategorySmallView(parent.context)
                RequestBody.GAME_CATEGORY_MEDIUM.ordinal -> GameCategoryMediumView(parent.context)
                RequestBody.GAME_CATEGORY_MEDIUM_DOUBLE.ordinal -> GameCategoryMediumDoubleView(parent.context)
                RequestBody.GAME_CATEGORY_EXTRA_LARGE.ordinal -> GameCategoryExtraLargeView(parent.context)
                RequestBody.GAME_CATEGORY_LONG.ordinal -> GameCategoryLongView(parent.context)
                RequestBody.GAME_CATEGORY_WIDE.ordinal -> GameCategoryWideView(parent.context)
                // Only the base personalized category is built with isPersonalized = true. The
                // medium variants use their own constructors.
                RequestBody.PERSONALIZED_CATEGORY.ordinal -> PersonalizedCategoryView(parent.context, isPersonalized = true)
                RequestBody.PERSONALIZED_CATEGORY_MEDIUM.ordinal -> PersonalizedCategoryMediumView(parent.context)
                RequestBody.PERSONALIZED_CATEGORY_MEDIUM_DOUBLE.ordinal -> PersonalizedCategoryMediumDoubleView(parent.context)
                RequestBody.COLLECTIONS.ordinal -> CollectionsView(parent.context)
                RequestBody.TOP_PROVIDERS.ordinal -> TopProvidersView(parent.context)
                RequestBody.SHUFFLE.ordinal -> ShuffleView(parent.context)
                RequestBody.JACKPOTS.ordinal -> JackpotWidget(parent.context)
                RequestBody.RECENT_PLAYED.ordinal -> RecentGamesView(parent.context)
                RequestBody.PROVIDERS.ordinal -> ProvidersView(parent.context)
                RequestBody.ALLGAMES.ordinal -> AllGamesWidget(parent.context)
                RequestBody.HELP.ordinal -> HelpView(parent.context)
                RequestBody.FAVORITE_GAMES.ordinal -> FavoriteGamesView(parent.context)
                RequestBody.SUGGESTED_GAMES.ordinal -> SuggestedGamesView(parent.context)
                RequestBody.SHOW_TEXT.ordinal -> InfoView(parent.context)
                RequestBody.SETTINGS.ordinal -> SettingsView(parent.context)
                RequestBody.REGULATORY.ordinal -> RegulatoryView(parent.context)
                RequestBody.SESSION_TIME.ordinal -> SessionTimeView(parent.context)
                RequestBody.APP_VERSION.ordinal -> AppVersionView(parent.context)
                RequestBody.TOP_NAVIGATION.ordinal -> TopNavigationView(parent.context)
                else -> View(parent.context)
            }
        )
    }

    /**
     * A bare holder; all per-row state lives in the custom view it wraps.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The view type is the same number as getItemId: the index of the resolved value in
     * RequestBody.values(). That index equals the constant's ordinal, so it lines up with the
     * branches of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = getItemId(position).toInt()


    /**
     * Resolves every widget in the list to a RequestBody value string, then returns the index of
     * the one at position among RequestBody.values(). Example: a widget whose view is
     * GAME_CATEGORY's value, whose size is ItemDimension.MEDIUM.key and whose spanCount is 2
     * resolves to GAME_CATEGORY_MEDIUM_DOUBLE's value, and its index is that constant's ordinal. A
     * value found in no constant gives -1. The whole list is mapped on each call, though only one
     * position is read.
     */
    override fun getItemId(position: Int): Long {
        // Sized categories resolve to their dedicated widget types
        val types = items.map {
            when (it.view) {
                // For carousels the widget's type, not its view, names the RequestBody value, so
                // the type decides which carousel view is built.
                RequestBody.CAROUSEL.value -> it.type
                RequestBody.GAME_CATEGORY.value -> {
                    // Small, extra large, wide and long sizes each map straight to one sized type.
                    // Medium splits further by spanCount, and any other size keeps the plain game
                    // category.
                    when (it.size) {
                        ItemDimension.SMALL.key -> RequestBody.GAME_CATEGORY_SMALL.value
                        ItemDimension.MEDIUM.key -> when (it.spanCount) {
                            1 -> RequestBody.GAME_CATEGORY_MEDIUM.value
                            2 -> RequestBody.GAME_CATEGORY_MEDIUM_DOUBLE.value
                            else -> it.view
                        }

                        ItemDimension.EXTRA_LARGE.key -> RequestBody.GAME_CATEGORY_EXTRA_LARGE.value
                        ItemDimension.WIDE.key -> RequestBody.GAME_CATEGORY_WIDE.value
                        ItemDimension.LONG.key -> RequestBody.GAME_CATEGORY_LONG.value
                        else -> it.view
                    }
                }

                // Personalized categories are refined only for the medium size with a spanCount of
                // 1 or 2. Every other case stays the base personalized type.
                RequestBody.PERSONALIZED_CATEGORY.value -> {
                    when (it.size) {
                        ItemDimension.MEDIUM.key -> when (it.spanCount) {
                            1 -> RequestBody.PERSONALIZED_CATEGORY_MEDIUM.value
                            2 -> RequestBody.PERSONALIZED_CATEGORY_MEDIUM_DOUBLE.value
                            else -> it.view
                        }

                        else -> it.view
                    }
                }

                else -> it.view
            }
        }
        /**
         * values() lists constants in declaration order, so the index found here is the ordinal
         * checked in onCreateViewHolder.
         */
        val enums = RequestBody.values().map { it.value }
        return enums.indexOf(types[position]).toLong()
    }

    /**
     * Counts the current backing list, which clearItems and removeRecentWins change in place.
     */
    override fun getItemCount(): Int = items.size

    /**
     * There is no separate payload handling, so every rebind, partial or not, runs bindItem in
     * full.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = bindItem(holder, position)

    /**
     * Gives views extending BaseConstraintLayout a hook each time they enter the window. Other
     * views are skipped by the safe cast.
     */
    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView as? BaseConstraintLayout)?.onAttachContent()
    }

    /**
     * Pairs with onViewAttachedToWindow, so a BaseConstraintLayout gets onDetachContent each time
     * it leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView as? BaseConstraintLayout)?.onDetachContent()
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it bypass the adapter's
     * notify calls.
     */
    fun getList() = items
    /**
     * toMutableList makes a new list, so later changes to the caller's list do not reach the
     * adapter. notifyDataSetChanged then has every row's type and binding read again.
     */
    fun setItems(items: List<Widget>) {
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Removes only the first widget whose view is RECENT_WINS. find returns null when there is
     * none, and indexOf(null) on this non-null list gives -1, which the guard skips.
     */
    fun removeRecentWins() {
        val index = items.indexOf(items.find { it.view == RequestBody.RECENT_WINS.value })
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
            // itemCount is read after the removal. The range therefore starts at the old index,
            // and the rows that moved up one place are rebound with their new positions.
            notifyItemRangeChanged(index, itemCount)
        }
    }


    /**
     * Only stores the flag. Rows already bound keep their old isLiveDealerFragment value until
     * they are bound again.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

}
