/*
 * Posts any body object to a caller-supplied URL; Retrofit's converter serializes it and decodes a
 * PersonalizedCategoryResponse.
 */
package api;

import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.http.Url;

import app.api.PersonalizedCategoryResponse;

import kotlin.coroutines.Continuation;

public interface FileApi {

    @POST
    Object postFile(
        @Url String url,
        @Body Object requestBody,
        Continuation<? super PersonalizedCategoryResponse> continuation
    );
}
