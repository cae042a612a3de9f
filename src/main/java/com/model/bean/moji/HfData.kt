package com.model.bean.moji

import com.data.bean.moji.FestivalData
import com.model.data.bean.AirQualityBean

/**
 * hf 天气数据（weatherProvider 为 "hf"）；温度为华氏度
 */
class HfData {
    var airquality: AirQualityBean? = null
    var currentconditions: List<CurrentCondition>? = null
    var forecastsDaily: ForecastsDaily? = null
    var forecastsHourly: List<HourForecast>? = null
    var alerts: List<Alert>? = null
    var indices: List<FestivalData>? = null

    class CurrentCondition {
        var weatherIcon: Int? = null
        var weatherText: String? = null
        var temperature: Temperature? = null
        var localObservationDateTime: String? = null
        var isDayTime: Boolean? = null
    }

    class Temperature {
        var metric: Value? = null
    }

    class Value {
        var value: Double? = null
    }

    class ForecastsDaily {
        var headline: Headline? = null
        var dailyForecasts: List<DayForecast>? = null
    }

    class Headline {
        var text: String? = null
    }

    class DayForecast {
        var date: String? = null
        var temperature: TempRange? = null
        var airAndPollen: List<AirAndPollen>? = null
        var sun: Sun? = null
        var day: DayPart? = null
        var night: DayPart? = null
    }

    class TempRange {
        var minimum: Value? = null
        var maximum: Value? = null
    }

    class AirAndPollen {
        var value: Int = 0
    }

    class Sun {
        var rise: String? = null
        var set: String? = null
    }

    class DayPart {
        var icon: Int? = null
        var iconPhrase: String? = null
        var wind: Wind? = null
    }

    class Wind {
        var speed: Value? = null
        var direction: Direction? = null
    }

    class Direction {
        var localized: String? = null
    }

    class HourForecast {
        var dateTime: String? = null
        var temperature: Value? = null
        var iconPhrase: String? = null
        var wind: Wind? = null
        var weatherIcon: Int = 0
    }

    class Alert {
        var area: List<Area>? = null
    }

    class Area {
        var text: String? = null
    }
}
