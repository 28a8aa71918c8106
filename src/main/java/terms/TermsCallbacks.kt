/*
 * Reports a tapped link's URL; both arguments may be null.
 */
package terms

import java.lang.ref.WeakReference

/**
 * A link tapped in a terms text.
 */
interface TermsCallbacks {
    fun onLinkClicked(url: String?, reference: WeakReference<*>?)
}
