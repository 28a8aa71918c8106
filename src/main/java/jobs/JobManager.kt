package jobs

/**
 * Runs the app's background jobs.
 */
class JobManager
