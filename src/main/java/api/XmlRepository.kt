package api

/**
 * The backend's XML feeds.
 */
class XmlRepository(val xmlApi: XmlApi)
