package com.model.bean.moji

/**
 * moji 生活指数的一项（MojiData.liveIndex 的元素）
 */
class LiveItem {
    var code: Int = 0
    var name: String? = null
    var status: String? = null
    var desc: String? = null
}
