/*
 * Shows a single message in an inflated content layout whose width is set to the screen width. The
 * content is hidden when there is no message to show.
 */
package app.ui.view2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.view.BaseConstraintLayout
import org.koin.core.component.KoinComponent
import ui.binding.ContentMessageBinding
import kk.getScreenWidth

class InfoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * The layout is inflated and attached to this view as its child.
     */
    private val binding = ContentMessageBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The width is set only once, at construction, from getScreenWidth.
        binding.contentLayout.layoutParams.width = getScreenWidth()
    }

    fun setMessage(message: String?) {
        // Null or empty hides the content; a non-empty message sets the text and shows it again.
        if (message.isNullOrEmpty()) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            binding.messageText.text = message
        }
    }
}
