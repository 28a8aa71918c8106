/*
 * Holds nullable session validation data as a list of loosely typed maps.
 */
package app.api

data class ValidateLoginResponse (val sessionValidationData: List<Map<String, Any>>?)
