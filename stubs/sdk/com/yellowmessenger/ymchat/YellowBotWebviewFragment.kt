/*
 * Shows a white dialog with the bot id, the payload's context entry and a Close button, which is
 * black when closeButtonColor is 0; destroying it outside a configuration change calls YMChat's
 * closeBot.
 */
package com.yellowmessenger.ymchat

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Stand-in for the YM Chat SDK's bot screen: instead of the bot's web page it shows the bot id,
 * the payload context and a close button (which reports onBotClose).
 */
class YellowBotWebviewFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = requireArguments()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 96, 48, 48)
            addView(TextView(context).apply {
                text = "YM bot ${args.getString(ARG_BOT_ID)}"
                textSize = 22f
                setTextColor(Color.BLACK)
            })
            addView(TextView(context).apply {
                text = "context: ${args.getString(ARG_CONTEXT)}"
                setTextColor(Color.DKGRAY)
            })
            addView(Button(context).apply {
                text = "Close"
                setTextColor(args.getInt(ARG_CLOSE_COLOR).takeIf { it != 0 } ?: Color.BLACK)
                setOnClickListener { dismiss() }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isChangingConfigurations != true) YMChat.getInstance().closeBot()
    }

    companion object {
        private const val ARG_BOT_ID = "botId"
        private const val ARG_CONTEXT = "context"
        private const val ARG_CLOSE_COLOR = "closeColor"

        internal fun newInstance(config: YMConfig) = YellowBotWebviewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_BOT_ID, config.botId)
                putString(ARG_CONTEXT, config.payload["context"]?.toString())
                putInt(ARG_CLOSE_COLOR, config.closeButtonColor)
            }
        }
    }
}
