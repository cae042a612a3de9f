package com.weather.home

/**
 * 带一个参数的回调。
 */
interface Callback<T> {
    /**
     * Receives the single value the caller passes in.
     */
    fun run(it: T)
}
