package com.exponea.sdk.models

/** Stand-in for the Exponea SDK's flush modes. */
enum class FlushMode { PERIOD, IMMEDIATE }
