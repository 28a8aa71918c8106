package gameurl

/**
 * A web page shown as a screen of the main activity.
 */
interface WebPageScreen : WebViewListener
