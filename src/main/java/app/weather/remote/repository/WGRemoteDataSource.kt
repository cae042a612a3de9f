/*
 * Sends feedback and fetches weather data over the network, turning each response into an
 * ApiResult. Each public method hands a private request to safeApiCall; the private method builds
 * a fresh client and service per call and maps status code 200 to Success with the payload,
 * anything else to Error.
 */
package app.weather.remote.repository

import android.util.Log
import app.location.ToastUtils
import app.location.remote.safeApiCall
import app.network.remote.ApiClient
import com.remote.api.ApiResult
import com.remote.api.FeedbackRequest
import com.model.bean.moji.WeatherResponse
import java.io.IOException

class WGRemoteDataSource {
    suspend fun feedback(bean: FeedbackRequest): ApiResult<String> {
        return safeApiCall { requestFeedback(bean) }
    }

    private suspend fun requestFeedback(bean: FeedbackRequest): ApiResult<String> {
        val client = ApiClient(2)
        val apiService = client.createService()
        val response = apiService.postFeedback(bean)
        // Only code 200 counts as success; any other code, such as 500, yields an Error whose
        // IOException message ends with the server's message.
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback${response.message}"))
        }

    }

    suspend fun getWeatherInfo(
        headers: Map<String?, Any?>,
        params: Map<String?, Any?>
    ): ApiResult<WeatherResponse> {
        return safeApiCall { getWeather(headers, params) }
    }

    private suspend fun getWeather(
        headers: Map<String?, Any?>,
        params: Map<String?, Any?>
    ): ApiResult<WeatherResponse> {
        val client = ApiClient(2)
        val apiService = client.createService()
        val response = apiService.getWeather(headers, params)
        Log.e("天气数据", "获取数据" + response.code)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            // On failure the server message is also shown as a toast before the Error is returned,
            // which the feedback path does not do.
            ToastUtils.showToast(response.message)
            ApiResult.Error(IOException("Failed to get weather${response.message}"))
        }
    }
}
