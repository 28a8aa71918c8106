/*
 * Shows one card per jackpot provider in a RecyclerView, each with a logo and up to three jackpot
 * rows whose amounts are kept live by ticker jobs. submitItems diffs the new list against the
 * stored one and replaces it. bind stores the provider in currentItem and fills the static parts
 * of the card. Attaching a card to the window starts the tickers from currentItem, and detaching
 * cancels them. So ticker coroutines run only while a card is on screen.
 */
package app.jackpot.widget

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.JackpotProviderUI
import app.config.ConfigurationRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestOptions
import diff.ListDiffCallback
import kk.dpToPxSystem
import fortuna.vegas.android.data.model.JackpotUI
import kk.loadImage
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import ticker.TickerLifecycle
import image.ImageSize
import ui.binding.JackpotBinding
import ui.binding.JackpotItemBinding

class JackpotAdapter : RecyclerView.Adapter<JackpotAdapter.JackpotViewHolder>(), KoinComponent {

    /**
     * Holds the list that is shown; submitItems changes this same instance in place and never
     * replaces it.
     */
    private var items = ArrayList<JackpotProviderUI>()

    /**
     * Supplies the live amount tickers and is resolved through Koin under the "JackpotDataHolder"
     * qualifier.
     */
    private val jackpotRepository: TickerLifecycle by inject(named("JackpotDataHolder"))
    private val configurationRepository: ConfigurationRepository by inject()

    fun submitItems(items: List<JackpotProviderUI>) {
        // The diff is worked out while this.items still holds the old contents, because clear()
        // and addAll() change that same list. The updates are dispatched only after the list is
        // replaced, so any re-bind they cause reads the new data.
        DiffUtil.calculateDiff(ListDiffCallback(items, this.items)).also {
            this.items.clear()
            this.items.addAll(items)
        }.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: JackpotViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = JackpotViewHolder(
        binding = JackpotBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        context = parent.context
    )

    /**
     * A card that scrolls back into view gets its tickers started again here.
     */
    override fun onViewAttachedToWindow(holder: JackpotViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.refreshAmounts()
    }

    /**
     * Cancelling on detach stops off-screen cards from updating their text views.
     */
    override fun onViewDetachedFromWindow(holder: JackpotViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cancelJobs()
    }

    inner class JackpotViewHolder(
        private val binding: JackpotBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each job drives one amount row: topJob for jackpot 0, midJob for jackpot 1 and lowJob
         * for jackpot 2.
         */
        private var topJob: Job? = null
        private var midJob: Job? = null
        private var lowJob: Job? = null
        /**
         * refreshAmounts reads this, so bind has to run before the card is attached.
         */
        private var currentItem: JackpotProviderUI? = null

        // Starts a new ticker only when the row has no running job yet
        private fun startAmountUpdate(holder: JackpotViewHolder, job: Job?, code: String?, amount: TextView): Job? =
            if (code != null && (job == null || job.isCancelled))
                /**
                 * The jackpot code is passed as both of the first two string arguments. The
                 * callback writes each ticker result into the row's amount view.
                 */
                jackpotRepository.collectTickers(holder.context, code, code, false) { result, _ ->
                    amount.setText(result)
                    amount.invalidate()
                }
            else null

        /**
         * A provider with only two jackpots has no code at index 2, so lowJob becomes null and no
         * ticker starts for the hidden low row.
         */
        fun refreshAmounts() {
            topJob = startAmountUpdate(this, topJob, currentItem?.jackpots?.getOrNull(0)?.code, binding.topJackpot.amount)
            midJob = startAmountUpdate(this, midJob, currentItem?.jackpots?.getOrNull(1)?.code, binding.midJackpot.amount)
            lowJob = startAmountUpdate(this, lowJob, currentItem?.jackpots?.getOrNull(2)?.code, binding.lowJackpot.amount)
        }

        /**
         * A null jackpot skips all content binding, and only the row's visibility is set.
         */
        private fun bindJackpot(row: JackpotItemBinding, jackpot: JackpotUI?) {
            jackpot?.let { jackpot ->
                with(row) {
                    currency.setText(jackpot.currency)
                    // New CMS icons are URLs. Any other icon is Base64 image data that is decoded
                    // to bytes and passed to Glide.
                    if (jackpot.isNewCmsImage) {
                        icon.loadImage(
                            imageUrl = jackpot.icon,
                            circleCrop = false,
                            size = ImageSize.NORMAL
                        )
                    } else {
                        // Base64.decode throws IllegalArgumentException if the string is not valid
                        // Base64.
                        Base64.decode(jackpot.icon, Base64.DEFAULT)
                            .let { bytes -> Glide.with(context).load(bytes) }
                            .into(icon)
                    }
                }
            }
            // Setting visibility is needed on every bind because recycled cards keep whatever
            // visibility an earlier provider left.
            row.root.visibility = if (jackpot != null) View.VISIBLE else View.GONE
        }

        fun bind(item: JackpotProviderUI) {
            currentItem = item
            // The card height is forced to 246 dp on each bind, whatever the layout file says.
            binding.root.layoutParams.height = dpToPxSystem(246)
            binding.jackpotProviderLogo.loadImage(
                imageUrl = item.providerLogo,
                circleCrop = false,
                requestOptions = RequestOptions().transforms(CenterInside())
            )
            // Jackpots beyond the third are never shown, and missing ones hide their row.
            bindJackpot(binding.topJackpot, item.jackpots.getOrNull(0))
            bindJackpot(binding.midJackpot, item.jackpots.getOrNull(1))
            bindJackpot(binding.lowJackpot, item.jackpots.getOrNull(2))
        }

        /**
         * Nulling each job after cancelling it lets the next refreshAmounts start fresh tickers.
         */
        fun cancelJobs() {
            topJob?.cancel(); topJob = null
            midJob?.cancel(); midJob = null
            lowJob?.cancel(); lowJob = null
        }
    }
}
