/*
 * Opens the bonus dialog when a bonus state event reports loaded bonuses; every other state is
 * ignored.
 */
package fortuna.vegas.android.presentation.main

import androidx.lifecycle.Observer
import util.Event
import fortuna.vegas.android.data.model.Bonuses
import fortuna.vegas.android.presentation.bonus.BonusDialog
import game.BonusState

internal class BonusObserver : Observer<Event<BonusState>> {
    override fun onChanged(value: Event<BonusState>) {
        val event = value.content
        if (event is BonusState.Loaded) {
            // The loaded bonuses are copied into a new ArrayList before being wrapped for the
            // dialog.
            BonusDialog.show(bonuses = Bonuses(ArrayList(event.bonuses)))
        }
    }
}
