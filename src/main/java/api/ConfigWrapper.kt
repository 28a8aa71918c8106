package api

/**
 * The chat backend's configuration calls.
 */
class ConfigWrapper(val chatApi: ChatApi)
