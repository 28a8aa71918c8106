/*
 * Shows carousel items as fixed-size images in a RecyclerView; the two lambdas choose each item's
 * picture and link, so the adapter reads no CarouselItem field itself.
 */
package app.simplecarousel

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.data.model.CarouselItem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import kk.setDebouncedClickListener

/**
 * One picture per carousel item; a tap opens the item's link.
 */
class CarouselImageAdapter(
    private val width: Int,
    private val height: Int,
    private val picture: (CarouselItem) -> String?,
    private val link: (CarouselItem) -> String?,
) : RecyclerView.Adapter<CarouselImageAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private var items: List<CarouselItem> = emptyList()

    fun setItems(items: List<CarouselItem>) {
        this.items = items
        /**
         * Replaces the whole list and redraws every row; there is no diffing.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(ImageView(parent.context).apply {
            // MARGIN is applied as raw pixels, with no dp conversion.
            layoutParams = RecyclerView.LayoutParams(this@CarouselImageAdapter.width, this@CarouselImageAdapter.height).apply { marginEnd = MARGIN }
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
        })

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Captured per bind, so the click opens the item shown at bind time.
        val item = items[position]
        holder.image.loadImage(picture(item))
        // When link returns null the tap does nothing; otherwise the URL goes to MainNavigator as
        // OpenUrl.
        holder.image.setDebouncedClickListener {
            link(item)?.let { MainNavigator.navigate(MainEvent.OpenUrl(it)) }
        }
    }

    private companion object {
        const val MARGIN = 16
    }
}
