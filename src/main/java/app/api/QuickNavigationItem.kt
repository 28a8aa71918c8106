/*
 * Describes one quick navigation entry and derives its layout sizes from an optional preset.
 * customSize is matched against each ItemSizePreset's sizeKey. When it is null or matches none,
 * every size getter falls back to fixed values passed through dpToPxSystem (60 height and width,
 * 24 icon, 4 margin), and text size becomes 12f.
 */
package app.api

import kk.dpToPxSystem
import ok.ItemSizePreset

/**
 * The size values are recomputed on every read, so setting customSize later changes them at once.
 * Because customSize is declared in the body, it is left out of equals, hashCode, copy and
 * toString.
 */
data class QuickNavigationItem(
    var id: String,
    var new: Boolean,
    var hot: Boolean,
    var icon: String,
    val label: String,
    var order: Int,
    var type: String,
    var url: String,
    var loggedInOnly: Boolean,
    var size: String,
    var hiddenProd: Boolean,
    var analyticsKey: String?
) {
    /** 尺寸预设key */
    var customSize: String? = null

    /** 根据customSize获取对应的尺寸预设 */
    val itemSize: ItemSizePreset? get() = ItemSizePreset.values().find { it.sizeKey() == customSize }

    /** 高度（像素） */
    val height: Int get() = itemSize?.height() ?: 60.dpToPxSystem()

    /** 图标尺寸（像素） */
    val imageDimension: Int get() = itemSize?.imageDimension() ?: 24.dpToPxSystem()

    /** 间距（像素） */
    val margin: Int get() = itemSize?.margin() ?: 4.dpToPxSystem()

    /** 文字大小 */
    val textSize: Float get() = itemSize?.textSize() ?: 12.0f

    /** 宽度（像素） */
    val width: Int get() = itemSize?.width() ?: 60.dpToPxSystem()
}
