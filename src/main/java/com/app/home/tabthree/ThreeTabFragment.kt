package com.app.home.tabthree

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.home.mine.MineActivity
import com.lf.weather.knowcloud.R

/**
 * Tab 3: the way into the "mine" screen.
 */
class ThreeTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ll_open_mine).setOnClickListener {
            startActivity(Intent(requireContext(), MineActivity::class.java))
        }
    }
}
