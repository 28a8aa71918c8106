package fortuna.vegas.android.presentation.webview

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import ui.binding.DialogWebViewLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.translations.cleanText
import fortuna.vegas.android.R
import fortuna.vegas.android.utils.configureWebView

class DialogWebView : BottomSheetDialogFragment() {
    private var binding: DialogWebViewLayoutBinding? = null
    private var accountType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetTheme)
        dialog?.let {
            (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogWebViewLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountType = arguments?.getString("accountType")
        setupViews()
        loadUrlFromArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // The sheet is expanded and made non-draggable once shown. A swipe then cannot
            // collapse it, which leaves the close button to dismiss it.
            setOnShowListener { di ->
                expandOnShow(this, di)
            }
            window?.setBackgroundDrawableResource(R.color.dialog_background)
            // API 30+ uses WindowInsetsController. Older versions fall back to the
            // systemUiVisibility flag to get dark status bar icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window?.decorView?.windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun loadUrlFromArguments() {
        // Without a "Uri" argument the dialog is dismissed instead of showing an empty page. The
        // web view is configured before loadUrl so its settings apply to the first load.
        arguments?.getString("Uri")?.let { uri ->
            binding?.webView?.configureWebView(enableZoom = false)
            binding?.webView?.loadUrl(uri)
        } ?: run {
            dismiss()
        }
    }

    private fun expandOnShow(dialog: BottomSheetDialog, di: DialogInterface) {
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.isDraggable = false
    }

    private fun setupViews() {
        binding?.closeButton?.setOnClickListener(::onCloseClick)
        // Only the "vegas_panic_rvo" account type replaces the layout's default title.
        if (accountType == "vegas_panic_rvo") {
            binding?.title?.text = "panic.web.view.title".cleanText()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // By onStart the view is attached to the sheet's container. Giving that parent
        // MATCH_PARENT height makes the sheet fill the screen.
        requireView().parent.let { parent ->
            val layoutParams = (parent as? ViewGroup)?.layoutParams
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
