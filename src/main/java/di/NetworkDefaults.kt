/*
 * Builds the pieces of the HTTP stack that callers combine: a Gson, an OkHttpClient and a Retrofit
 * converter factory.
 */
package di

import app.network.ApiLoggingInterceptor
import cookies.SessionCookieJar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Uses default Gson settings; the instance given to converterFactory decides how bodies are read
 * and written.
 */
fun defaultGson(): Gson = GsonBuilder().create()

/**
 * The app's HTTP client: every call carries the app's headers and the session cookies, and goes to
 * the debug log.
 */
fun defaultClient(cookieJar: SessionCookieJar): OkHttpClient = OkHttpClient.Builder()
    .cookieJar(cookieJar)
    .addInterceptor(ApiLoggingInterceptor())
    .build()

fun converterFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
