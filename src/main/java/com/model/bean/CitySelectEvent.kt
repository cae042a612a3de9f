package com.model.bean

/**
 * EventBus 事件：code 为城市编号，action 为动作
 * (scrollUp / scrollDown / city_select / visibility_visible / visibility_gone / up / top)
 */
class CitySelectEvent(val code: Int, val action: String)
