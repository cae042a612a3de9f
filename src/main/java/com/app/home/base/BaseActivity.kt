package com.app.home.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/**
 * Activity with a view model: sets the layout, creates the view model, then runs the hooks in order.
 */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    fun getViewModel(): VM = mViewModel

    open fun initExtra() {}

    open fun initPresenter() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun initListener() {}

    open fun initViewModel() {}

    open fun observeViewModel() {}

    open fun observeWeather() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(app.config.theme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        mViewModel = createViewModel()
        initExtra()
        initPresenter()
        initView(savedInstanceState)
        initViews(savedInstanceState)
        initListener()
        initViewModel()
        observeViewModel()
        observeWeather()
    }
}
