package com.app.home.ui.city

import android.app.Activity
import android.os.Bundle
import com.lf.weather.knowcloud.R
import com.model.bean.AlertInfo
import com.weather.home.base.BaseActivity2
import common.util.tools.CityManager

/**
 * Adds a city: a province, a city and a district picked from the bundled city data are saved with
 * CityManager, and the activity finishes with RESULT_OK.
 */
class CityListActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_city_list

    override fun initView(savedInstanceState: Bundle?) {
        CityPickList(findViewById(R.id.lv_city), findViewById(R.id.tv_title)) { province, city, district ->
            CityManager.add(AlertInfo().apply {
                this.province = province.name
                this.city = city.name
                this.district = district.name
                cityId = district.adcode.toInt()
            })
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
