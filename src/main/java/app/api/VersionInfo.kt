/*
 * Describes an actual version, last mandatory version, URL, description and optional flag.
 */
package app.api

class VersionInfo(
	val actualVersion: String,
	val description: String,
	val url: String,
	val lastMandatoryVersion: String,
	val optional: Boolean
)
