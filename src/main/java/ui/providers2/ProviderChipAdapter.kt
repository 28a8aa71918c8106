/*
 * Shows a row of provider logo chips in a RecyclerView and sizes each logo from adapterInfo's item
 * dimension. The active flag lives on the response items themselves, which setActiveItem changes
 * in place, so it survives rebinds. A tap on a chip first moves the active state to that chip,
 * then tells the listener, then logs a click event.
 */
package ui.providers2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.api.ProviderResponseItem
import app.res2.ButtonResources
import fortuna.vegas.android.data.model.ProviderAdapterInfo
import kk.loadImage
import ui.binding.ProviderChipBinding

class ProviderChipAdapter(
    private val listener: ProviderChipListener,
    private val adapterInfo: ProviderAdapterInfo,
    private val widgetName: String?
) : RecyclerView.Adapter<ProviderChipAdapter.ProviderChipViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private var items: List<ProviderResponseItem> = emptyList()

    fun setItems(items: List<ProviderResponseItem>) {
        this.items = items
        // Without a diff, every chip rebinds on each new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // Only one chip is active at a time: clears the previous one before marking the new one
    fun setActiveItem(position: Int) {
        if (items.isNotEmpty()) {
            // Returns -1 when no item is active yet, such as on the first tap, so nothing is
            // cleared.
            val activeChipIndex = items.indexOfFirst { it.active }

            if (activeChipIndex != -1) {
                items[activeChipIndex].active = false
                notifyItemChanged(activeChipIndex)
            }

            // The position must be inside items or this throws. Tapping the chip that is already
            // active clears it and then sets it again, so it stays active and is redrawn twice.
            items[position].active = true
            notifyItemChanged(position)
        }
    }

    fun bindItem(holder: ProviderChipViewHolder, position: Int) {

        // Guards against a bind with an empty list.
        if (items.isNotEmpty()) {
            val item = items[position]

            with(holder.binding) {
                providerLogo.layoutParams.width = adapterInfo.itemDimension.width()
                providerLogo.layoutParams.height = adapterInfo.itemDimension.height()

                with(providerLogo) {
                    adapterInfo.itemDimension.padding().let {
                        setPadding(it, it, it, it)
                    }
                }

                with(card) {
                    when {
                        // Both flags must be true. An active item with showActiveItemBackground
                        // false keeps the normal tint and an elevation of 5.
                        item.showActiveItemBackground && item.active -> {
                            background.setTint(resources.getColor(ButtonResources.chipActiveBackground, null))
                            cardElevation = 0f
                        }
                        else -> {
                            background.setTint(resources.getColor(ButtonResources.chipBackground, null))
                            cardElevation = 5f
                        }
                    }
                }

                providerLogo.loadImage(item.logo, null, false, false)

                root.setOnClickListener {
                    // Runs before the listener, so the item it receives already has active set to
                    // true. The position is the one captured when the chip was bound.
                    setActiveItem(position)
                    listener.onProviderClicked(item)

                    AnalyticsTracker.logEvent("provider_chip_click") {
                        // The widget parameter is left out when widgetName is null, but
                        // widget_subtype is always sent with the item name.
                        if (widgetName != null) {
                            param("widget", widgetName)
                        }
                        param("widget_subtype", item.name)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderChipViewHolder {
        return ProviderChipViewHolder(
            ProviderChipBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ProviderChipViewHolder, position: Int) {
        bindItem(holder, position)
    }

    class ProviderChipViewHolder(val binding: ProviderChipBinding) :
        RecyclerView.ViewHolder(binding.root)
}
