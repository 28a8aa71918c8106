/*
 * Animates a two-reel random picker. The handle tilts 30 degrees about X over 150 ms and springs
 * back. Each reel image starts half its height higher and slides down into place while Glide loads
 * the game's picture into it.
 */
package dk

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import kk.buildPictureUrl

/**
 * Draws the random-game slot: pulls the handle and rolls the two reels' pictures.
 */
class ShuffleImageLoader(private val context: Context) {

    /** Tilts the handle down and back, then runs [onPulled]. */
    fun setHandleAction(handle: View, onPulled: () -> Unit) {
        // onPulled runs when the tilt ends, as the return starts, not after the handle is back.
        handle.animate().rotationX(HANDLE_TILT).setDuration(HANDLE_MS).withEndAction {
            handle.animate().rotationX(0f).setDuration(HANDLE_MS).start()
            onPulled()
        }.start()
    }

    /**
     * Slides the reels by one step of [delay] ms and loads the two thumbnails; the last step
     * ([endDelay] set) settles more slowly.
     */
    fun showImages(first: ImageView, second: ImageView, gameA: String, gameB: String, delay: Long, endDelay: Long?) {
        // endDelay, when not null, replaces delay; for example, delay 80 and endDelay 400 give a
        // 400 ms slide.
        val duration = endDelay ?: delay
        listOf(first to gameA, second to gameB).forEach { (view, picture) ->
            view.translationY = -view.height / 2f
            // The application context keeps the load from being bound to an activity's lifecycle.
            Glide.with(context.applicationContext).load(picture.buildPictureUrl()).centerCrop().into(view)
            view.animate().translationY(0f).setDuration(duration).start()
        }
    }

    private companion object {
        const val HANDLE_TILT = 30f
        const val HANDLE_MS = 150L
    }
}
