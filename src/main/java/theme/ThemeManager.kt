package theme

/**
 * The app theme as a Koin-resolved type; ComponentDependencyH resolves it lazily.
 */
interface ThemeManager
