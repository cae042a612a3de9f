package com.weather.home

import com.model.bean.moji.MojiForecastBean

/**
 * 打开降温天列表（count 天降温，list 为这些天）。
 */
class TempDropDetailAction(val count: Int, fragment: HomeFragment, list: List<MojiForecastBean>) {
    /**
     * The dialog opens on construction. The list is copied because remindDialog takes a
     * MutableList.
     */
    init {
        WeatherRemindActivity.remindDialog(
            fragment.requireActivity(),
            list.toMutableList(),
            HomeFragment.getCurrentWeather(fragment)
        )
    }
}
