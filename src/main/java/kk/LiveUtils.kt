/*
 * Helpers for live screens: timestamp text, ordering games by an id list, the activity's Koin view
 * model through getViewModel, button text, animated show and hide, and Glide loading with a
 * placeholder. sortedBy is stable, so games missing from ids keep their relative order at the end;
 * indexOf makes each lookup scan the id list.
 */
package kk

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import app.data.translation.GameItem
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Epoch millis as local date and time to the millisecond, e.g. "2024-05-01 14:03:22.120".
 */
fun formatTimeMillis(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(Date(millis))

/**
 * The games in the order of [ids]; games whose id is not listed go last.
 */
fun List<GameItem>.sortByIds(ids: List<String>): List<GameItem> =
    sortedBy { game -> ids.indexOf(game.id).takeIf { it >= 0 } ?: Int.MAX_VALUE }

/**
 * The Koin view model of this context's activity, shared by every view in it.
 */
inline fun <reified T : ViewModel> Context.getLifecycleViewModel(): T = getViewModel()

fun TextView.setButtonText(label: String) {
    text = label
}

/**
 * Shows or hides the view with [animation]; hiding takes effect when the animation ends.
 */
fun View.animateVisibility(visible: Boolean, animation: Animation) {
    // Replaces any listener already on the animation, so the last call decides what the end does.
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) = Unit
        override fun onAnimationRepeat(animation: Animation) = Unit
        override fun onAnimationEnd(animation: Animation) {
            // Hiding waits for the end so the exit animation can be seen.
            if (!visible) visibility = View.GONE
        }
    })
    // Showing comes before the start so the animation plays on a visible view.
    if (visible) visibility = View.VISIBLE
    startAnimation(animation)
}

/**
 * The image at [url], or the drawable [placeholder] when there is no URL.
 */
fun ImageView.load(url: String?, placeholder: Int, circleCrop: Boolean) {
    // Only null skips Glide; an empty string is still requested.
    if (url == null) {
        setImageResource(placeholder)
        return
    }
    // The placeholder shows while the image loads; circle crop applies only when asked.
    Glide.with(this).load(url).placeholder(placeholder).apply { if (circleCrop) circleCrop() }.into(this)
}
