/*
 * Registers the home widgets' Koin definitions: the keyed entries from StoreModules, the file API,
 * a carousel animator factory and one view model per row kind. Each definition's result is cast to
 * its concrete class, because that cast type is what Koin files the registration under.
 */
package app.di

import api.FileApi
import app.carousel.CarouselAnimator
import app.home.widget.PersistenceSharedViewModel
import app.itemlist.ItemsViewModel
import app.providers.ProvidersViewModel
import di.BannerViewModelFactory
import di.CarouselViewModelFactory
import di.CategoryViewModelFactory
import di.GamesViewModelFactory
import di.ItemListViewModelFactory
import di.PromoViewModelFactory
import di.RecentGamesViewModelFactory
import di.RecommendationsViewModelFactory
import dk.ShuffleViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import promo.PromoViewModel
import recentplayed.RecentGamesViewModel
import recommendations.RecommendationsViewModel
import retrofit2.Retrofit

/**
 * The home rows' view models and helpers, each under its real type; the identifier-keyed ones come
 * from [StoreModules].
 */
val widgetsModule = module {
    // StoreModules adds its definitions into this same module.
    StoreModules(this)
    // Needs a Retrofit registered under the Retrofit qualifier; the FileApi proxy is created only
    // once.
    single { get<Retrofit>(named("Retrofit")).create(FileApi::class.java) }
    factory { CarouselAnimatorDefinition()(this, it) as CarouselAnimator }
    viewModel { PersistenceSharedViewModelDefinition()(this, it) as PersistenceSharedViewModel }
    viewModel { ShuffleViewModelDefinition()(this, it) as ShuffleViewModel }
    viewModel { ProvidersViewModelDefinition()(this, it) as ProvidersViewModel }
    // RecentWinsViewModel comes from CarouselViewModelFactory; the registration is keyed by the
    // cast type, not by the factory's name.
    viewModel { CarouselViewModelFactory(this, it) as app.carousel.RecentWinsViewModel }
    viewModel { CategoryViewModelFactory(this, it) as category.CategoryViewModel }
    viewModel { PromoViewModelFactory(this, it) as PromoViewModel }
    viewModel { RecentGamesViewModelFactory(this, it) as RecentGamesViewModel }
    viewModel { RecommendationsViewModelFactory(this, it) as RecommendationsViewModel }
    viewModel { ItemListViewModelFactory(this, it) as ItemsViewModel }
    // Both app.games and games.banner have a GamesViewModel, so both are written fully qualified.
    viewModel { GamesViewModelFactory(this, it) as app.games.GamesViewModel }
    viewModel { BannerViewModelFactory(this, it) as games.banner.GamesViewModel }
}
