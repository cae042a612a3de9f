package com.ttgfhh.ausjz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.WeatherRepository
import com.model.bean.AlertInfo
import com.remote.api.ApiResult
import kotlinx.coroutines.launch

/**
 * Requests weather for a place (headers + form params province/city/area). Each result is posted
 * as the WeatherResponse, or as the Exception when the request failed.
 */
class WeatherViewModel(private val repository: WeatherRepository) : ViewModel() {

    // 第一个城市（当前页/定位城市）的结果：WeatherResponse 或 Exception
    val locationResult = MutableLiveData<Any?>()

    // 第二个城市的结果
    val secondResult = MutableLiveData<Any?>()

    // 当前页的城市，传给各详情页（"city"）
    val allWeatherInfo = MutableLiveData<AlertInfo?>()

    fun requestWeather(headers: Map<String, Any>, params: Map<String, Any>) {
        request(headers, params, locationResult)
    }

    fun requestSecond(headers: Map<String, Any>, params: Map<String, Any>) {
        request(headers, params, secondResult)
    }

    fun getWeatherResult(): LiveData<Any?> = locationResult

    private fun request(
        headers: Map<String, Any>,
        params: Map<String, Any>,
        target: MutableLiveData<Any?>
    ) {
        viewModelScope.launch {
            when (val result = repository.getWeatherInfo(headers, params)) {
                is ApiResult.Success -> target.postValue(result.data)
                is ApiResult.Error -> target.postValue(result.exception)
            }
        }
    }
}
