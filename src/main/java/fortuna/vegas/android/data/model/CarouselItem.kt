/*
 * Holds one carousel entry, with Gson filling bannerText from the "bannerHyperlink" key. Getters
 * resolve its nullable style fields to defaults, so display code reads only non-null sizes,
 * colours and positions.
 */
package fortuna.vegas.android.data.model

import app.res2.ButtonResources
import com.google.gson.annotations.SerializedName

data class CarouselItem(
    var id: String,
    val url: String?,
    val pictureId: String,
    val pictureLeftId: String?,
    val pictureRightId: String?,
    val visible: String,
    val title: String?,
    val text: String?,
    val headerTitle: String,
    @SerializedName("bannerHyperlink")
    val bannerText: BannerHyperlink,
    val bannerButton: BannerHyperlink,
    val hiddenProd: Boolean,
    val iconId: String?,

    val videoPreviewUrl: String?,
    val videoPreviewImageId: String?,
    val analyticsKey: String?,

    val titleColor: String?,
    val textColor: String?,
    val overlayTinting: Boolean,
    val titleSize: TextSize?,
    val textSize: TextSize?,
    val topBarLabel: String?,
    val topBarColor: String?,
    val buttonColor: ButtonColor?,
    private val contentButtonPosition: ContentPosition?
) {
    /**
     * A null titleSize resolves to Small, so an unset title is not bold.
     */
    val isTitleTextBold : Boolean get() = safeTitleSize != TextSize.Small
    /**
     * A null textSize resolves to Large, so an unset subtitle is bold.
     */
    val isSubtitleTextBold : Boolean get() = safeSubtitleSize == TextSize.Large
    val subtitleVisible : Boolean get() = bannerText.text.isNotEmpty()
    // A missing title, or one carrying the HIDE_TITLE marker, is not shown
    val titleVisible: Boolean get() = !(title?.contains("HIDE_TITLE") ?: true)

    /**
     * Only Large gives 24; a null size resolves to Small and gives 12.
     */
    val titleTextSize: Float get() = if(safeTitleSize == TextSize.Large) 24F else 12F
    /**
     * Only Small gives 12; a null size resolves to Large and gives 24.
     */
    val subtitleTextSize: Float get() = if(safeSubtitleSize == TextSize.Small) 12F else 24F
    val buttonVisible: Boolean get() = bannerButton.text.isNotEmpty()
    /**
     * Any value other than Secondary, including null, uses the primary resource.
     */
    val buttonColorResource: Int get() =
        if(buttonColor == ButtonColor.Secondary) ButtonResources.buttonSecondary else ButtonResources.buttonPrimary
    val contentPosition: ContentPosition get() = contentButtonPosition ?: ContentPosition.Middle

    /**
     * The defaults differ: Small for titles, Large for subtitles.
     */
    val safeTitleSize : TextSize get() = titleSize ?: TextSize.Small
    val safeSubtitleSize : TextSize get() = textSize ?: TextSize.Large
}
