package api;

/**
 * The gateway backend's calls; the app makes none of them yet.
 */
public interface GatewayApi {
}
