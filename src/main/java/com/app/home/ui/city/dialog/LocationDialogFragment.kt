package com.app.home.ui.city.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lf.weather.knowcloud.R

/**
 * Told when the system location switch is off: opens the location settings or lets the user pick
 * a city by hand.
 */
class LocationDialogFragment : DialogFragment() {

    interface Listener {
        fun onOpenSettings()
        fun onChooseCityManually()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_open_settings).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onOpenSettings()
        }
        view.findViewById<View>(R.id.tv_choose_city).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onChooseCityManually()
        }
    }
}
