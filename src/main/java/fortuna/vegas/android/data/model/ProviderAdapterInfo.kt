/*
 * Holds changeable layout settings for a provider list: orientation, span count, grid spacing,
 * item size, scrollbar and the providers shown. Omitted arguments take defaults, with spacing of 8
 * dp converted to pixels.
 */
package fortuna.vegas.android.data.model

import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import app.api.ProviderResponseItem
import enums.ProviderSize
import kk.dpToPxSystem
import app.res2.AdapterDefaults

data class ProviderAdapterInfo(
    var isHorizontal: Boolean = true,
    var spanCount: Int = 1,
    var gridSpace: Int = 8.dpToPxSystem(),
    var itemDimension: ProviderSize = ProviderSize.SMALL,
    var scrollbar: Boolean = false,
    var scrollbarThumb: Int = AdapterDefaults.scrollbarThumb,
    var providers: List<ProviderResponseItem>? = null
) {

    /**
     * Computed on every read, so later changes to isHorizontal are reflected.
     */
    val orientation: Int
        get() {
            return if (isHorizontal) HORIZONTAL else VERTICAL
        }
}
