/*
 * Immutable message with id, optional occurrence id, level, priority and contents.
 */
package app.api

data class WebMessageItem(
	val id : Int,
	val occurrenceId: String?,
	val type: MessageLevel,
	val priority : Int,
	val contents: String
)
