/*
 * Mutable record linking a banner id and deeplink to its BannerRule list.
 */
package fortuna.vegas.android.data.model

data class Banner (var bannerId:String,
                   var deeplink: String,
                   var rules: List<BannerRule>)
