/*
 * Shows a screen-wide, padded vertical block with a title above a horizontal row of collection
 * banners. bindCollections sets the title, looks up the given collection ids, turns each match
 * into a ProviderCollectionItem of type COLLECTION for the adapter, and hides the whole view when
 * nothing matched.
 */
package app.collection

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.CollectionItemType
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.data.model.ProviderCollectionItem
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import ticker.CollectionLookup
import ui.providers.ProviderListAdapter

/**
 * The widget's collections (`vegasapp/themes`) as banners under a title; a tap opens the
 * collection.
 */
class CollectionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    val title = TextView(context).rowText()
    private val adapter = ProviderListAdapter()
    val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@CollectionsView.adapter
    }

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPxSystem(), 8.dpToPxSystem(), 0, 8.dpToPxSystem())
            addView(title)
            addView(list)
        }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bindCollections(identifier: String, collections: List<String>, title: String, recycler: RecyclerView) {
        this.title.text = title
        // Takes the outer list's recycled view pool, so banner views can be reused across rows
        // rather than each row inflating its own.
        list.setRecycledViewPool(recycler.recycledViewPool)
        val items = CollectionLookup.findCollections(collections).map {
            ProviderCollectionItem(it.id, it.name, it.banner, CollectionItemType.COLLECTION)
        }
        adapter.setItems(items)
        // An empty lookup result sets GONE, so the row takes no space at all rather than showing a
        // bare title.
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }
}
