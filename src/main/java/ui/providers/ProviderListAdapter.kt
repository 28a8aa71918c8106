/*
 * Displays provider and collection banners in a RecyclerView, loading each image with rounded
 * corners and fitted to the centre. Banner size is set once per holder from the screen width, so
 * every row shares the same dimensions. Binding only loads the image and wires the click, which
 * maps the item's type to a navigation event carrying its id. setItems replaces the list and
 * redraws all rows.
 */
package ui.providers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CollectionItemType
import app.res2.Dimens
import kk.dpToPxSystem
import kk.getDimensionPx
import kk.getScreenWidth
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import fortuna.vegas.android.data.model.ProviderCollectionItem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import ui.binding.ImageContainerBinding as ProviderItemBinding

class ProviderListAdapter : RecyclerView.Adapter<ProviderListAdapter.ProviderViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder; reading it before any holder is created throws.
     */
    private lateinit var context: Context
    private var items: List<ProviderCollectionItem> = emptyList()

    class ProviderViewHolder(val binding: ProviderItemBinding) : RecyclerView.ViewHolder(binding.container)

    fun setItems(itemList: List<ProviderCollectionItem>) {
        this.items = itemList
        notifyDataSetChanged()
    }

    fun bindItem(holder: ProviderViewHolder, position: Int) {
        val collectionProviderItem = items[position]
        holder.binding.image.loadImage(
            items[position].image,
            circleCrop = false,
            fitCenter = true,
            requestOptions = RequestOptions()
                .transform(RoundedCorners(8.dpToPxSystem()))
        )
        // The listener captures this position's item, and a recycled holder gets a fresh listener
        // on each bind, so clicks never reach a stale item.
        holder.binding.image.setOnClickListener {
            // Any type other than PROVIDER or COLLECTION leaves the click with no effect.
            when (collectionProviderItem.providerOrCollection) {
                CollectionItemType.PROVIDER -> MainNavigator.navigate(MainEvent.OpenProvider(collectionProviderItem.id))
                CollectionItemType.COLLECTION -> MainNavigator.navigate(MainEvent.OpenCollection(collectionProviderItem.id))
                else -> Unit
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder {
        context = parent.context
        val binding =
                ProviderItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
        // The width is the screen width minus the side margin on both edges. For example, a 1080
        // px screen with a 48 px margin gives 984 px.
        val imageWidth =
            (getScreenWidth() - binding.image.context.getDimensionPx(Dimens.SIDE_MARGIN) * 2)
        // The height below is derived from this width. With 984 px it becomes 459.8 and is
        // truncated to 459 px by toInt.
        binding.image.layoutParams.width = imageWidth
        // Fixed aspect ratio for the provider/collection banner.
        binding.image.layoutParams.height = (imageWidth * 0.4672897196261682).toInt()

        return ProviderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
