package reporting

/**
 * Reports the app's errors.
 */
class Reporter
