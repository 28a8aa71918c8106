/*
 * An implementation that adds nothing to Connection.
 */
package connection

class ConnectionImpl : Connection
