package com.weather.home

import com.model.bean.moji.MojiForecastBean

/**
 * 打开有雨天列表（count 天有雨，list 为这些天）。
 */
class RainDetailAction(val count: Int, fragment: HomeFragment, list: ArrayList<MojiForecastBean>) {
    /**
     * The dialog opens in the constructor, so creating the object is the action. count is only
     * stored.
     */
    init {
        WeatherRemindActivity.remindDialog(
            fragment.requireActivity(),
            list,
            HomeFragment.getCurrentWeather(fragment)
        )
    }
}
