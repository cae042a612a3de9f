package com.weather.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * Fragment with a view model: inflates the layout, creates the view model, then runs the hooks in order.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {

    var weatherViewModel: VM? = null

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): VM

    fun getPresenter(): VM = weatherViewModel!!

    fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    open fun initViews() {}

    open fun observeWeather() {}

    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        weatherViewModel = createPresenter()
        initViews()
        observeWeather()
        loadData()
    }
}
