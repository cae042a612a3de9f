package app.location.remote

import com.remote.api.ApiResult

/**
 * Runs [call]; any exception it throws becomes an [ApiResult.Error].
 */
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> {
    // Only Exception is caught. Error subclasses such as OutOfMemoryError still propagate.
    return try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
}
