/*
 * A ViewModel that only holds a key and the games repository.
 */
package lj

import androidx.lifecycle.ViewModel
import repository.GamesRepository

class StringPairViewModel(val key: String, val gamesRepository: GamesRepository) : ViewModel()
