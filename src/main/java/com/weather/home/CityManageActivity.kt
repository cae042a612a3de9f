package com.weather.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.home.ui.city.CityListActivity
import com.lf.weather.knowcloud.R
import common.util.tools.CityManager

/**
 * 城市管理：列出保存的城市，可删除；“添加城市”打开城市列表，返回后重新读取
 */
class CityManageActivity : AppCompatActivity() {

    private val adapter = CityManageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_manage)
        initTitleBar(getString(R.string.h4_city_manage))
        findViewById<RecyclerView>(R.id.rv_city).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_city).adapter = adapter
        // Only taps on tv_city_delete reach the child click listener below.
        adapter.addChildClickViewIds(R.id.tv_city_delete)
        adapter.setOnItemChildClickListener { _, _, position ->
            CityManager.remove(adapter.getItem(position))
            adapter.setList(CityManager.cities())
        }
        findViewById<TextView>(R.id.tv_add_city).setOnClickListener {
            // Cities added there appear when this page comes back, because onResume reloads the
            // list.
            startActivity(Intent(this, CityListActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the page returns to the front.
        adapter.setList(CityManager.cities())
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CityManageActivity::class.java))
        }
    }
}
