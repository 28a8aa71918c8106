/*
 * Shows one centred line: the translated "app.version" label, then the installed version name and
 * version code, filled in when bind is called.
 */
package app.appversion

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import app.translations.cleanText
import app.ui.view.BaseConstraintLayout
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText

/**
 * The installed app's version name and code.
 */
class AppVersionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Secondary row text style, centred, with 8 dp of padding on every side.
     */
    val text = TextView(context).rowText(secondary = true).apply {
        gravity = Gravity.CENTER
        val padding = 8.dpToPxSystem()
        setPadding(padding, padding, padding, padding)
    }

    init {
        // The width is the full screen width in pixels, not the parent's width.
        addView(text, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bind() {
        // Package info is read on every bind. With versionName "2.3.1" and versionCode 231, the
        // line ends in "2.3.1 (231)".
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        text.text = "${"app.version".cleanText()} ${info.versionName} (${info.versionCode})"
    }
}
