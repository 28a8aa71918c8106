/*
 * Only INFO and VERBOSE here; the SDK's Level also has OFF, ERROR, WARN and DEBUG.
 */
package com.exponea.sdk.util

/** Stand-in for the Exponea SDK's logger levels. */
object Logger {
    enum class Level { INFO, VERBOSE }
}
