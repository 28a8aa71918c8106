/*
 * Implements DeleteRequestHandler with no members of its own.
 */
package deletion

class DefaultDeleteRequestHandler : DeleteRequestHandler
