package com.weather.home

/**
 * 带一个参数的回调。
 */
interface Listener1<T> {
    fun run(it: T)
}
