/*
 * Attaches one Watch per registered view to that view's ViewTreeObserver. Every scroll or layout
 * runs check, which recomputes on-screen state and calls onWidgetAppear or onWidgetDisappear only
 * when it changes. The map and the observers both hold the view until unregister detaches them, so
 * every register needs a matching unregister.
 */
package registry

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * The widgets that start and stop with their visibility. A registered view is watched on every
 * scroll and layout of its window and told when at least one pixel of it comes into view or the
 * last one goes.
 */
object WidgetVisibilityRegistry {

    private class Watch(val view: View, var visible: Boolean) :
        ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {
        override fun onScrollChanged() = check(this)
        override fun onGlobalLayout() = check(this)
    }

    private val listeners = LinkedHashMap<WidgetVisibilityListener, Watch?>()

    fun register(listener: WidgetVisibilityListener) {
        if (listener in listeners) return
        val view = listener as? View
        // A listener that is not a View is kept with a null watch and is never notified.
        val watch = view?.let { Watch(it, isOnScreen(it)) }
        listeners[listener] = watch
        watch?.let {
            view.viewTreeObserver.addOnScrollChangedListener(it)
            view.viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    fun unregister(listener: WidgetVisibilityListener) {
        // A non-View listener maps to null, so nothing is detached for it.
        val watch = listeners.remove(listener) ?: return
        watch.view.viewTreeObserver.removeOnScrollChangedListener(watch)
        watch.view.viewTreeObserver.removeOnGlobalLayoutListener(watch)
    }

    private fun check(watch: Watch) {
        val visible = isOnScreen(watch.view)
        // Only transitions are reported, so repeated scrolls while the view stays visible call
        // nothing.
        if (visible == watch.visible) return
        watch.visible = visible
        val listener = watch.view as WidgetVisibilityListener
        if (visible) listener.onWidgetAppear() else listener.onWidgetDisappear()
    }

    /**
     * getGlobalVisibleRect is false when no pixel of the view is visible.
     */
    private fun isOnScreen(view: View) = view.isAttachedToWindow && view.isShown && view.getGlobalVisibleRect(Rect())
}
