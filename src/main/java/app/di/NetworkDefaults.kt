package di

import app.network.ApiLoggingInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

fun defaultGson(): Gson = GsonBuilder().create()

/**
 * The app's HTTP client: every call carries the app's headers and goes to the debug log.
 */
fun defaultClient(): OkHttpClient = OkHttpClient.Builder()
    .addInterceptor(ApiLoggingInterceptor())
    .build()

fun clientFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
