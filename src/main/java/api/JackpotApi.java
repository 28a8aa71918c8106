/*
 * Reads jackpot tickers and recent live winners for a country from fixed script paths, as Retrofit
 * suspend-style GET calls.
 */
package api;

import retrofit2.http.Query;
import retrofit2.http.GET;
import app.api.JackpotTickersThirdPartyResponseItem;
import app.api.RecentWinItem;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface JackpotApi {

    /**
     * This calls the same script as getJackpotsByProvider; the two differ only in sending the
     * total flag instead of a provider filter.
     */
    @GET("get-jackpots.php")
    Object getJackpotsByTotal(
        @Query("country") String country,
        @Query("total") boolean includeTotalJackpots,
        Continuation<? super List<JackpotTickersThirdPartyResponseItem>> continuation
    );

    @GET("get-jackpots.php")
    Object getJackpotsByProvider(
        @Query("country") String country,
        @Query("provider") String provider,
        Continuation<? super List<JackpotTickersThirdPartyResponseItem>> continuation
    );

    @GET("get-winners-live.php")
    Object getLiveWinners(
        @Query("country") String country,
        Continuation<? super List<RecentWinItem>> continuation
    );
}
