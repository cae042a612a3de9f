/*
 * Passes a feedback request to the remote data source and returns its ApiResult unchanged, whether
 * it succeeded or not.
 */
package app.repository

import app.weather.remote.repository.WGRemoteDataSource
import com.remote.api.ApiResult
import com.remote.api.FeedbackRequest

class FeedbackRepository(
    private val feedbackWGRemoteDataSource: WGRemoteDataSource
) {
    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        val result = feedbackWGRemoteDataSource.feedback(request)
        if (result is ApiResult.Success) {
            // 成功结果原样返回
        }
        return result
    }
}
