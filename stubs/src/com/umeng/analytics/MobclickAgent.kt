/*
 * Stand-in for com.umeng.analytics.MobclickAgent (analytics, not served): onEvent records nothing.
 */
package com.umeng.analytics

import android.content.Context

object MobclickAgent {

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
    }
}
