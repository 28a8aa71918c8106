package api;

/**
 * The country backend's calls; the app makes none of them yet.
 */
public interface CountryApi {
}
