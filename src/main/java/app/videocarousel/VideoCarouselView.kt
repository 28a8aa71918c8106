/*
 * Holds a screen-wide horizontal RecyclerView. bindVideos sizes and installs a fresh image
 * adapter, then loads the named carousels' items off the main thread and hands them to the adapter
 * on the main thread, hiding the view when there are none.
 */
package app.videocarousel

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.simplecarousel.CarouselImageAdapter
import app.ui.view.BaseConstraintLayout
import kk.dpToPxSystem
import kk.getScreenWidth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ticker.CarouselLookup

/**
 * A horizontal row of video previews (the carousel items' preview pictures); a tap opens the
 * video.
 */
class VideoCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    val list = RecyclerView(context).apply {
        // Gives the list a unique id at runtime, since it is built in code rather than inflated.
        id = generateViewId()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setPadding(16.dpToPxSystem(), 8.dpToPxSystem(), 0, 8.dpToPxSystem())
        // With clipToPadding off, items scroll through the left padding instead of being cut at
        // it.
        clipToPadding = false
    }

    init {
        addView(list, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bindVideos(identifier: String, carousels: List<String>) {
        // Items are three quarters of the screen wide and 16:9. On a 1080 px screen that is 810 by
        // 455, because integer division drops the fraction.
        val width = getScreenWidth() * 3 / 4
        val adapter = CarouselImageAdapter(width, width * 9 / 16,
            { it.videoPreviewImageId ?: it.pictureId }, { it.videoPreviewUrl ?: it.url })
        list.adapter = adapter
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Default) {
            val items = CarouselLookup.getCarouselItems(carousels)
            withContext(Dispatchers.Main) {
                adapter.setItems(items)
                visibility = if (items.isEmpty()) GONE else VISIBLE
            }
        }
    }
}
