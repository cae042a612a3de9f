package com.quararo.home.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Plain tab fragment: inflates the layout, then loads data and shows the guide once the view exists.
 */
abstract class BaseTabFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initData() {}

    open fun showGuide() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        showGuide()
    }
}
