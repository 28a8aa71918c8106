/*
 * Non-cancelable dialog that shows a maintenance image and finishes the whole activity on a tap or
 * a released back key. newInstance stores whether the maintenance is planned in the arguments;
 * onViewCreated reads that flag to pick the planned image instead of the default one. onStart
 * sizes the window to the screen width, with the height at a fixed ratio to it.
 */
package app.ui.maintenance

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.res2.AdapterDefaults
import com.bumptech.glide.request.RequestOptions
import kk.loadImage
import kotlin.math.roundToInt
import ui.binding.MaintenanceBinding

class MaintenanceFragment: DialogFragment() {
    /**
     * Starts at the default image; replaced only when the planned flag is true.
     */
    private var maintenanceType: Int = AdapterDefaults.maintenanceDefault
    init {
        // Set in init so back and outside touches do not dismiss the dialog; the key listener
        // below handles back itself.
        isCancelable = false
    }

    companion object Factory {
        fun newInstance(plannedMaintenance: Boolean): MaintenanceFragment {
            return MaintenanceFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("planned_maintenance", plannedMaintenance)
                }
            }
        }
    }

    private var binding: MaintenanceBinding? = null
    /**
     * Non-null only between onCreateView and onDestroy; reading it outside that span throws.
     */
    private val viewBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MaintenanceBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        // If the dialog or its window is absent, the metrics stay zero and the setLayout call
        // below is skipped as well.
        dialog?.window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val myWidth = displayMetrics.widthPixels
        val desiredWidth = myWidth
        // Height keeps a 530:398 ratio to the width: a 1080 px wide screen gives 1080*530/398.0 =
        // 1438.19, rounded to 1438.
        val desiredHeight = ((myWidth * 530) / 398.0).roundToInt()
        dialog?.window?.setLayout(desiredWidth, desiredHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument reads as false and keeps the default type.
        arguments?.getBoolean("planned_maintenance")?.let {
            if (it) {
                maintenanceType = AdapterDefaults.maintenancePlanned
            }
        }
        viewBinding.maintenanceImage.loadImage(null, maintenanceType, false, requestOptions = RequestOptions().centerCrop())

        viewBinding.root.setOnClickListener {
            activity?.finish()
        }

        // Finishes only on the key-up of back; returning false leaves the event unconsumed.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)
                activity?.finish()
            false
        }
    }
}
