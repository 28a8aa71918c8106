/*
 * Binds a fixed list of account menu items to rows inflated from one layout. Each row has a
 * background, text, an optional start icon and an optional end arrow. Only clickable items get a
 * click handler, and it passes the bound item to the ItemClickListener.
 */
package accountmenu

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.translation.AccountMenuItem
import fortuna.vegas.android.R

/**
 * The rows of the account menu: headers, and items that report their click to [listener].
 */
class AccountAdapter(
    private val items: List<AccountMenuItem>,
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<AccountAdapter.ItemHolder>() {

    /**
     * The views are looked up once per holder; requireViewById throws if the layout lacks one of
     * these ids, so a layout change fails when a row is created rather than later.
     */
    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = ViewCompat.requireViewById(view, R.id.accountMenuIcon)
        val text: TextView = ViewCompat.requireViewById(view, R.id.accountMenuText)
        val arrow: ImageView = ViewCompat.requireViewById(view, R.id.accountMenuArrow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.account_menu_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.getTranslation()
        holder.itemView.setBackgroundResource(item.background)
        // A resource id of zero stands for no image, so the view is hidden instead of loaded.
        holder.icon.visibility = if (item.startImage != 0) View.VISIBLE else View.GONE
        if (item.startImage != 0) holder.icon.setImageResource(item.startImage)
        holder.arrow.visibility = if (item.getEndImage() != 0) View.VISIBLE else View.GONE
        if (item.getEndImage() != 0) holder.arrow.setImageResource(item.getEndImage())
        // Recycled holders keep whatever listener they had before. The listener is therefore set
        // to null for non-clickable items, or a row reused from a clickable item would still fire.
        holder.itemView.isClickable = item.getClickable()
        holder.itemView.setOnClickListener(if (item.getClickable()) View.OnClickListener { listener.onItemClick(item) } else null)
    }
}
