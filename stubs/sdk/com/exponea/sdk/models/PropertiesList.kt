package com.exponea.sdk.models

/** Stand-in for the Exponea SDK's event properties. */
data class PropertiesList(val properties: HashMap<String, Any>)
