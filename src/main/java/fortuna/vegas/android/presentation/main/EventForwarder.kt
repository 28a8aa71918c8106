/*
 * Turns a screen id and optional arguments into a NavigateToScreen event posted through
 * MainNavigator.
 */
package fortuna.vegas.android.presentation.main

import android.os.Bundle

object EventForwarder : (Int, Bundle?) -> Unit {

    override fun invoke(id: Int, bundle: Bundle?) {
        postEvent(id, bundle)
    }
    /**
     * Calling the object as a function does the same as calling postEvent.
     */
    fun postEvent(id: Int, bundle: Bundle?) {
        MainNavigator.navigate(MainEvent.NavigateToScreen(id, bundle))
    }
}
