/*
 * Declares the Retrofit suspend-style calls for app-wide content: version and configuration,
 * providers, quick navigation, categories, games, themes, carousel, player tags, translations and
 * web messages, plus notification setup. Several calls carry fixed query values or static headers
 * in their annotations, so callers pass no arguments for them. Changing those values means editing
 * this interface.
 */
package api;

import retrofit2.http.POST;
import retrofit2.http.Headers;
import retrofit2.http.Header;
import retrofit2.http.GET;
import retrofit2.http.Body;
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
import fortuna.vegas.android.data.model.CollectionItem;
import fortuna.vegas.android.data.model.CarouselItem;
import fortuna.vegas.android.data.model.CategoryItem;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface VegasApi {

    /**
     * The type=VAOS value is part of the path string, the same as in getAppConfiguration.
     */
    @GET("app/version/info?type=VAOS")
    Object getAppVersionInfo(Continuation<? super VersionInfo> continuation);

    @GET("v1/vegas/provider?platform=android&size=128")
    Object getProviders(Continuation<? super List<ProviderResponseItem>> continuation);

    /**
     * Retrofit attaches the static channel header to every call of this method.
     */
    @GET("vegas/quicknavigation/128")
    @Headers("channel: VAOS")
    Object getQuickNavigation(Continuation<? super QuickNavigationWrapper> continuation);

    @GET("vegasapp/categories?platform=android&size=128")
    Object getCategories(Continuation<? super List<CategoryItem>> continuation);

    @GET("vegasapp/games")
    Object getGames(Continuation<? super GamesResponse> continuation);

    @GET("vegasapp/themes?platform=android&size=128")
    Object getThemes(Continuation<? super List<CollectionItem>> continuation);

    @GET("vegasapp/carousel")
    @Headers("platform: android")
    Object getCarousel(Continuation<? super List<CarouselItem>> continuation);

    /**
     * Continuation<Object> accepts whatever body the converter yields, so no response type is
     * fixed.
     */
    @POST("notify/configure")
    Object configureNotifications(@Body NotificationConfig notificationConfig, Continuation<Object> continuation);

    @GET("vegasapp/playertags")
    Object getPlayerTags(Continuation<? super List<PlayerTag>> continuation);

    @GET("app/configuration?type=VAOS")
    Object getAppConfiguration(Continuation<? super AppConfig> continuation);

    /**
     * timestamp, platform and locales are request headers, not query values; getTranslations sends
     * the same headers minus locales.
     */
    @GET("multilang/translations")
    Object getMultilangTranslations(
        @Header("timestamp") long timestamp,
        @Header("platform") String platform,
        @Header("locales") String locales,
        Continuation<? super MultipleTranslationsResponse> continuation
    );

    @GET("translations")
    Object getTranslations(
        @Header("timestamp") long timestamp,
        @Header("platform") String platform,
        Continuation<? super TranslationsResponse> continuation
    );

    @GET("webmessages")
    Object getWebMessages(Continuation<? super List<WebMessageItem>> continuation);
}
