/*
 * Holds a mutable country name paired with an optional country code.
 */
package app.api

class CountryInfo(
	var country: String,
	var countryCode: String?
)
