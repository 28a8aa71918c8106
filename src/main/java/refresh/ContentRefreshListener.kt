package refresh

/**
 * Host that reloads the shared content (games, widgets) on request.
 */
interface ContentRefreshListener {
    fun refreshContent()
}
