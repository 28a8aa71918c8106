package com.exponea.sdk.models

/** Stand-in for the Exponea SDK's customer ids (none = the current customer). */
data class CustomerIds(val ids: HashMap<String, String?> = hashMapOf())
