package com.weather.home.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity without a view model: sets the layout, then runs the hooks in order.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews() {}

    open fun bindEvents(savedInstanceState: Bundle?) {}

    open fun fillWishData() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the window and to the inflated
        // views.
        setTheme(app.config.theme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The hooks run once per creation in this order, after the layout is set. Each defaults to
        // doing nothing.
        initView(savedInstanceState)
        initViews()
        bindEvents(savedInstanceState)
        fillWishData()
        initData()
    }
}
