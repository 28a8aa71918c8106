/*
 * Declares the Retrofit calls for the signed-in client: favourite games, activity pings, login,
 * session validation and logout, bonus answers, support mail, two-factor checks and password
 * change. Each method ends with a Continuation and returns Object, which is the shape Retrofit
 * runs as a Kotlin suspend function. The decoded body therefore arrives through the continuation.
 */
package api;

import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Multipart;
import retrofit2.http.GET;
import retrofit2.http.Body;
import dg.Credentials;
import eg.Session;
import retrofit2.http.Query;
import retrofit2.http.Url;

import app.api.LoginResponse;
import app.api.LogoutResponse;
import app.api.ValidateLoginResponse;
import app.api.TwoFactorRequest;
import requests.PasswordChangeRequest;

import java.util.List;

import kotlin.coroutines.Continuation;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ClientApi {

    @GET("client/favourite/game")
    Object getFavouriteGames(Continuation<? super List<String>> continuation);

    /**
     * There is no fixed path here: the caller passes the whole endpoint URL, and the idle time is
     * appended as the millisFromLastAction query value.
     */
    @GET
    Object sendActivity(@Url String url, @Query("millisFromLastAction") int millisFromLastAction, Continuation<? super ResponseBody> continuation);

    /**
     * Validation, login and logout all post their body to a URL chosen at runtime, so the caller
     * decides the endpoint, not this interface.
     */
    @POST
    Object validateLogin(@Body Session session, @Url String url, Continuation<? super ValidateLoginResponse> continuation);

    @POST
    Object login(@Body Credentials credentials, @Url String url, Continuation<? super LoginResponse> continuation);

    @POST
    Object logout(@Body Credentials credentials, @Url String url, Continuation<? super LogoutResponse> continuation);

    @POST("v1/bonus/submit")
    Object submitBonus(@Query("bonusIdentifier") String bonusIdentifier, @Query("accept") boolean accept, Continuation<? super ResponseBody> continuation);

    /**
     * This is a multipart form: every field is a separate RequestBody the caller must build, and
     * each is sent as a part named by its annotation.
     */
    @Multipart
    @POST("mail/send")
    Object sendMail(
        @Part("firstName") RequestBody firstName,
        @Part("surName") RequestBody surName,
        @Part("userName") RequestBody userName,
        @Part("email") RequestBody email,
        @Part("topic") RequestBody topic,
        @Part("message") RequestBody message,
        @Part("osVersion") RequestBody osVersion,
        @Part("appVersion") RequestBody appVersion,
        @Part("phoneVersion") RequestBody phoneVersion,
        Continuation<? super ResponseBody> continuation
    );

    @POST("client/twoFactor/verify")
    Object verifyTwoFactor(@Body TwoFactorRequest request, Continuation<? super ResponseBody> continuation);

    @POST("client/twoFactor/resend")
    Object resendTwoFactor(@Body Credentials credentials, Continuation<? super ResponseBody> continuation);

    @POST("client/changePassword")
    Object changePassword(@Body PasswordChangeRequest parameters, Continuation<? super ResponseBody> continuation);
}
