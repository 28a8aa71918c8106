/*
 * Receives the provider of a tapped chip; TopProvidersView implements it to change the selection.
 */
package ui.providers2

import app.api.ProviderResponseItem

/**
 * Taps on a provider chip.
 */
interface ProviderChipListener {
    fun onProviderClicked(provider: ProviderResponseItem)
}
