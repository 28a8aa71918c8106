package theme

/**
 * The app theme as a Koin-resolved type; ThemeManagerProvider resolves it lazily.
 */
interface ThemeManager
