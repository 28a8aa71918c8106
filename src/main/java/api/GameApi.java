/*
 * Fetches a CountryInfo from a caller-supplied URL through one Retrofit suspend-style GET.
 */
package api;

import retrofit2.http.GET;
import retrofit2.http.Url;

import app.api.CountryInfo;

import kotlin.coroutines.Continuation;

public interface GameApi {

    @GET
    Object getGameByUrl(
        @Url String url,
        Continuation<? super CountryInfo> continuation
    );
}
