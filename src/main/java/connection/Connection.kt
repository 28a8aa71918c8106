package connection

/**
 * The device's network connection.
 */
interface Connection
