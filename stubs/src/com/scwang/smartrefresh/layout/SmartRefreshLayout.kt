/*
 * Stand-in: SmartRefreshLayout under its version 1 name (com.scwang.smartrefresh.layout), which no registry serves.
 * It is the served version 2 layout (io.github.scwang90:refresh-layout-kernel) under the old name; its listener and
 * container types are version 2's (api.RefreshLayout, listener.OnRefreshLoadMoreListener).
 */
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs)
