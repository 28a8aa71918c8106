/*
 * Helpers for the app shell: keyboard, badges, snackbars, bottom sheets, finding the fragment
 * shown in the navigation host, the chat button check, LiveData updates and list spacing. The chat
 * check needs the fragment type, the configuration and FeatureFlags all to agree.
 */
package kk

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Rect
import app.config.ConfigurationRepository
import app.ui.base.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import fortuna.vegas.android.R

/** Focuses the view and opens the soft keyboard after [delayMillis]. */
fun View.showKeyboard(delayMillis: Long = 0L) {
    // Posted through the view, so it runs later on the main thread; focus comes first because the
    // keyboard opens only for a focused view.
    postDelayed({
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, delayMillis)
}

/** Shows [count] as the view's badge text; zero or less clears it. */
fun TextView.setBadgeCount(count: Int) {
    // Zero or negative counts show no text.
    text = if (count > 0) count.toString() else ""
    // The tag keeps the raw count, e.g. -1, even when nothing is shown.
    tag = count
}

/** Shows [message] in a snackbar on this view. */
fun View.showMessage(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

/** Closes every open bottom sheet of this fragment manager. */
fun FragmentManager.dismissBottomSheetFragments() {
    // Allowing state loss lets this run after the activity has saved its state without throwing.
    fragments.filterIsInstance<BottomSheetDialogFragment>().forEach { it.dismissAllowingStateLoss() }
}

/** The fragment on screen in the main navigation host, or null before the first one is shown. */
fun getCurrentChildFragment(fragmentManager: FragmentManager): Fragment? =
    fragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager
        ?.fragments
        ?.lastOrNull { it !is DialogFragment }

/** The chat button shows on the main pages while the market has the chat on. */
fun shouldShowChatButton(fragment: Fragment, featureFlags: FeatureFlags, configuration: ConfigurationRepository): Boolean =
    fragment is BaseFragment && fragment !is DialogFragment && configuration.isChatEnabled() && featureFlags.isEnabled(CHAT_FEATURE)

/**
 * Feature number the chat button checks in FeatureFlags.
 */
private const val CHAT_FEATURE = 12

/**
 * Same as postOrSetValue.
 */
fun <T> MutableLiveData<T>.update(value: T) = postOrSetValue(value)

/** Spaces the list's items [spacing] pixels apart. */
fun RecyclerView.applySpacing(spacing: Int) {
    // Any decoration already present, of any kind, stops this, so calling it again does not stack
    // gaps.
    if (itemDecorationCount > 0) return
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item but the first gets the gap above it.
            if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacing
        }
    })
}
