/*
 * Returns a Retrofit Call, not a suspend call; callers execute or enqueue it to get the jackpot
 * feed.
 */
package api;

import retrofit2.http.Headers;
import retrofit2.http.GET;
import retrofit2.Call;
import retrofit2.http.Url;

import app.api.JackpotFeed;

public interface XmlApi {

    @GET
    @Headers({"Content-Type: text/xml", "Accept-Charset: utf-8"})
    Call<JackpotFeed> getJackpotFeed(
        @Url String url
    );
}
