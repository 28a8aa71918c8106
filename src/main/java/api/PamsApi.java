package api;

/**
 * The pams backend's calls; the app makes none of them yet.
 */
public interface PamsApi {
}
