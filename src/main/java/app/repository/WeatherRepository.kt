/*
 * Fetches weather data through the remote data source and returns its ApiResult unchanged.
 */
package app.repository

import app.weather.remote.repository.WGRemoteDataSource
import com.remote.api.ApiResult
import com.model.bean.moji.WeatherResponse

class WeatherRepository(
    private val weatherWGRemoteDataSource: WGRemoteDataSource
) {
    suspend fun getWeatherInfo(
        pathParams: Map<String, Any>,
        queryParams: Map<String, Any>
    ): ApiResult<WeatherResponse> {
        // Each map is copied into a new LinkedHashMap, keeping its key order, so the data source
        // never gets the caller's own map objects.
        val result = weatherWGRemoteDataSource.getWeatherInfo(LinkedHashMap(pathParams), LinkedHashMap(queryParams))
        if (result is ApiResult.Success) {
            // 这里可以添加存储逻辑
        }
        return result
    }
}
