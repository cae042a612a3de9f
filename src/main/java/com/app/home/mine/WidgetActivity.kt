package com.app.home.mine

import com.lf.weather.knowcloud.R

/**
 * Shows the two desktop widget styles and how to add them.
 */
class WidgetActivity : PolicyActivity(R.layout.activity_widget)
