/*
 * Declares Retrofit suspend-style calls for the account overview: profile and payment data,
 * waiting messages, favourites, consent, and the mobile phone check. That check is started by one
 * POST and finished by posting the received code.
 */
package api;

import retrofit2.http.POST;
import retrofit2.http.Header;
import retrofit2.http.GET;
import retrofit2.http.Body;
import app.data.translation.ClientEntity;
import dg.FavoritesRequest;
import retrofit2.http.Query;

import app.api.BonusItem;
import app.api.ErrorDetails;
import app.api.FavoriteGamesResponse;
import app.api.PaymentStatisticsResponse;
import app.api.ResponseMessage;
import eg.SessionRequests;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ClientOverviewApi {

    @GET("clientOverview")
    Object getClientOverview(Continuation<? super ClientEntity> continuation);

    @POST("startMobilePhoneVerification")
    Object startMobilePhoneVerification(Continuation<? super Unit> continuation);

    @GET("paymentStatistics")
    Object getPaymentStatistics(Continuation<? super PaymentStatisticsResponse> continuation);

    /**
     * urlType is sent as an HTTP header, not as a query parameter.
     */
    @GET("client/getUrlResponse")
    Object getUrlResponse(@Header("urlType") String urlType, Continuation<? super ErrorDetails> continuation);

    /**
     * Both arguments use the query name type, so two type parameters are sent. Retrofit leaves out
     * a null value, so a null additionalType sends only one.
     */
    @GET("client/waitingMessages")
    Object getWaitingMessages(@Query("type") String type, @Query("type") String additionalType, Continuation<? super List<BonusItem>> continuation);

    @GET("player/favorites")
    Object getFavorites(@Query("requestedFavorites") String requestedFavorites, Continuation<? super FavoriteGamesResponse> continuation);

    @POST("player/favorites")
    Object setFavorites(@Body FavoritesRequest favoritesRequest, Continuation<? super Unit> continuation);

    /**
     * All three values are sent as request headers, and clientId is written as its decimal text.
     */
    @POST("client/setconsent")
    Object setConsent(
        @Header("status") String status,
        @Header("clientId") int clientId,
        @Header("username") String username,
        Continuation<? super ResponseMessage> continuation
    );

    @POST("verifyMobilePhone")
    Object verifyMobilePhone(@Body SessionRequests.MobilePhoneCode code, Continuation<? super Unit> continuation);
}
