package api

/**
 * The country backend.
 */
class CountryRepository(val countryApi: CountryApi)
