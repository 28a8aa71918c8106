package core

/**
 * The backend client as a Koin-resolved type; ApiClientProvider resolves it lazily.
 */
interface ApiClient
