package app.network.remote

/**
 * 接口的统一返回：code 为 200 时 data 有效，否则 message 为错误信息
 */
class BaseResponse<T>(
    val code: Int,
    val message: String,
    val data: T
)
