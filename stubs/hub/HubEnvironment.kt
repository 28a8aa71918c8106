// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package app.model

enum class EnvironmentType { DEFAULT, CZ }
