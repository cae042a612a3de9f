package com.app.home.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.location.StatusBarHelper
import com.lf.weather.knowcloud.R

/**
 * Shows the two desktop widget styles and how to add them.
 */
class WidgetActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget)
        StatusBarHelper.adjustTop(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
