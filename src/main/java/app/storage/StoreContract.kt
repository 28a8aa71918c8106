package app.storage

/**
 * The app's local store.
 */
interface StoreContract
