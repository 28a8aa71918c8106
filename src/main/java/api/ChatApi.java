/*
 * Fetches the chat channel configuration for a site and page URL through one Retrofit
 * suspend-style GET call.
 */
package api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import app.api.ProviderSiteConfig;

import kotlin.coroutines.Continuation;

public interface ChatApi {
    @GET("cms/chat?channel=VAOS")
    Object getChatChannel(@Query("site") String site, @Query("url") String url, Continuation<? super ProviderSiteConfig> continuation);
}
