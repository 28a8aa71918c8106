/*
 * Holds server response message, link and hint lists, a hint type and status.
 */
package app.api

class ResponseMessage(
	var message: List<String>,
	var entryLink: List<String>,
	var hint: List<String>,
	var hintType: String,
	var status: String,
)
