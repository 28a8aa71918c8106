/*
 * Keeps one app-wide back icon choice: setIcon stores a drawable resource and picks the accent or
 * neutral tint, and createDrawable later builds a drawable tinted with whatever was last set.
 */
package ui.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import app.res2.AdapterDefaults
import app.res2.ButtonResources

object BackButtonIcon {

    private var tintColor: Int = ButtonResources.accentTint
    private var iconRes: Int? = AdapterDefaults.backIcon

    fun createDrawable(context: Context): Drawable? {
        // A null iconRes yields a null drawable, and so does a resource that getDrawable cannot
        // load.
        return iconRes?.let {
            ResourcesCompat.getDrawable(context.resources, it, null)
                ?.also { drawable ->
                    drawable.setTint(context.getColor(tintColor))
                }
        }
    }

    fun setIcon(icon: Int?, colorAccent: Boolean) {
        tintColor = if (colorAccent) ButtonResources.accentTint else ButtonResources.neutralTint
        iconRes = icon
    }
}
