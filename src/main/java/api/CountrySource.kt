/*
 * Looks up country information with a GET to an address given on each call. Because of @Url, an
 * absolute address replaces Retrofit's base URL.
 */
package api

import app.api.CountryInfo
import kk.safeApiCall
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Country of the device's IP address, from a geo lookup service at the given URL.
 */
class CountrySource(private val api: CountryApi) {

    interface CountryApi {
        @GET
        suspend fun getCountry(@Url url: String): CountryInfo
    }

    suspend fun fetchCountry(url: String) = safeApiCall { api.getCountry(url) }
}
