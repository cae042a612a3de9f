package com.data.bean

/**
 * “我的”页菜单项：名称与图标
 */
class MenuItem(val name: String, val icon: Int)
