package com.app.home.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.location.StatusBarHelper
import com.lf.weather.knowcloud.R

/**
 * The agreement and privacy policy text, opened from the "mine" menu; [WidgetActivity] is the same
 * page with its own layout.
 */
open class PolicyActivity(layoutId: Int = R.layout.activity_policy) : AppCompatActivity(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.adjustTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
