package com.model.bean

/**
 * 污染物指数条
 */
class AirIndexItem(
    val name: String,
    val desc: String,
    val value: Int,
    val levelText: String
)
