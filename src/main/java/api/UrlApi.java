/*
 * Fetches game URL templates and logs in with a session, each at a URL supplied by the caller,
 * through Retrofit suspend-style calls.
 */
package api;

import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import app.api.GameUrlTemplate;
import app.api.PlayLoginResponse;

import kotlin.coroutines.Continuation;

public interface UrlApi {

    @POST
    Object postUrlTemplate(@Url String url, Continuation<? super GameUrlTemplate> continuation);

    @GET
    Object getUrlTemplate(
        @Url String url,
        @Query("urlTypeList") String urlTypeList,
        Continuation<? super GameUrlTemplate> continuation
    );

    /**
     * This is a POST without a body: username and sessionToken are placed in the query string.
     */
    @POST
    Object loginWithSession(
        @Url String url,
        @Query("username") String username,
        @Query("sessionToken") String sessionToken,
        Continuation<? super PlayLoginResponse> continuation
    );
}
