package core

/**
 * The backend client as a Koin-resolved type; ComponentDependencyB resolves it lazily.
 */
interface ApiClient
