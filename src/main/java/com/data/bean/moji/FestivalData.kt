package com.data.bean.moji

/**
 * hf 指数项（HfData.indices 的元素），当天的才显示为卡片
 */
class FestivalData {
    var id: Int = 0
    var localDateTime: String = ""
    var name: String? = null
    var category: String? = null
    var text: String? = null
}
