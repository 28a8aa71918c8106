package api;

import dg.NotificationConfig;
import app.api.AppConfig;
import app.api.GamesResponse;
import app.api.MultipleTranslationsResponse;
import app.api.PlayerTag;
import app.api.ProviderResponseItem;
import app.api.QuickNavigationWrapper;
import app.api.TranslationsResponse;
import app.api.VersionInfo;
import app.api.WebMessageItem;
import fortuna.vegas.android.data.model.Banner2;
import fortuna.vegas.android.data.model.CarouselItem;
import fortuna.vegas.android.data.model.CategoryItem;

import java.util.List;

import pm.d_2;

public interface VegasApi {

    @er.f_2("app/version/info?type=VAOS")
    Object getAppVersionInfo(d_2<? super VersionInfo> continuation);

    @er.f_2("v1/vegas/provider?platform=android&size=128")
    Object getProviders(d_2<? super List<ProviderResponseItem>> continuation);

    @er.f_2("vegas/quicknavigation/128")
    @er.k_2("channel: VAOS")
    Object getQuickNavigation(d_2<? super QuickNavigationWrapper> continuation);

    @er.f_2("vegasapp/categories?platform=android&size=128")
    Object getCategories(d_2<? super List<CategoryItem>> continuation);

    @er.f_2("vegasapp/games")
    Object getGames(d_2<? super GamesResponse> continuation);

    @er.f_2("vegasapp/themes?platform=android&size=128")
    Object getThemes(d_2<? super List<Banner2>> continuation);

    @er.f_2("vegasapp/carousel")
    @er.k_2("platform: android")
    Object getCarousel(d_2<? super List<CarouselItem>> continuation);

    @er.o_2("notify/configure")
    Object configureNotifications(@er.a_2 NotificationConfig notificationConfig, d_2<Object> continuation);

    @er.f_2("vegasapp/playertags")
    Object getPlayerTags(d_2<? super List<PlayerTag>> continuation);

    @er.f_2("app/configuration?type=VAOS")
    Object getAppConfiguration(d_2<? super AppConfig> continuation);

    @er.f_2("multilang/translations")
    Object getMultilangTranslations(
        @er.i_2("timestamp") long timestamp,
        @er.i_2("platform") String platform,
        @er.i_2("locales") String locales,
        d_2<? super MultipleTranslationsResponse> continuation
    );

    @er.f_2("translations")
    Object getTranslations(
        @er.i_2("timestamp") long timestamp,
        @er.i_2("platform") String platform,
        d_2<? super TranslationsResponse> continuation
    );

    @er.f_2("webmessages")
    Object getWebMessages(d_2<? super List<WebMessageItem>> continuation);
}
