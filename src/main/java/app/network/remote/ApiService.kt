/*
 * Retrofit interface with three POST endpoints relative to the client's base URL, each result
 * wrapped in BaseResponse. Weather sends headers and form fields taken from maps, while feedback
 * and config send JSON bodies.
 */
package app.network.remote

import com.data.bean.ConfigData
import com.data.bean.ConfigRequest
import com.model.bean.moji.WeatherResponse
import com.remote.api.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * 服务接口：天气（表单 province/city/area）、意见反馈、配置
 * (wildcards suppressed: Retrofit refuses Map<String, ?> parameters)
 */
@JvmSuppressWildcards
interface ApiService {

    @FormUrlEncoded
    @POST("api/weather")
    suspend fun getWeather(
        @HeaderMap headers: Map<String?, Any?>,
        @FieldMap params: Map<String?, Any?>
    ): BaseResponse<WeatherResponse>

    @POST("api/feedback")
    suspend fun postFeedback(@Body request: FeedbackRequest): BaseResponse<String>

    @POST("api/config")
    suspend fun getConfig(@Body request: ConfigRequest): BaseResponse<ConfigData>
}
