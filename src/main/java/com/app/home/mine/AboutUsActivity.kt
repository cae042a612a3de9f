/*
 * Shows a static about screen: initViews hands the top bar to StatusBarHelper, sets a fixed title
 * and shows the app version, and bindEvents makes the back icon close the activity.
 */
package com.app.home.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.location.AppVersion
import app.location.StatusBarHelper
import com.weather.home.base.BaseActivity2
import com.lf.weather.knowcloud.R

class AboutUsActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_aboutuus
    override fun initViews() {
        findViewById<RelativeLayout>(R.id.rl_top).let {
            StatusBarHelper.adjustTop(this, it)
            StatusBarHelper.setup(this)
        }
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The version name is prefixed with V as is, so a version name of 1.2.0 is shown as
        // V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppVersion.getVersionName()
    }

    override fun bindEvents(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
    }
    fun onBackClick(view: View?) {
        finish()
    }
}
