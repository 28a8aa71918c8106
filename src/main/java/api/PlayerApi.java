/*
 * Loads the jackpot list from a URL chosen by the caller, as one Retrofit suspend-style GET.
 */
package api;

import retrofit2.http.GET;
import retrofit2.http.Url;

import app.api.Jackpot;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface PlayerApi {

    @GET
    Object getJackpots(
        @Url String url,
        Continuation<? super List<Jackpot>> continuation
    );
}
