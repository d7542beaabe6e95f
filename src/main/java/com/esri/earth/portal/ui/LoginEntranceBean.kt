package com.esri.earth.portal.ui

/**
 *  入口列表数据
 */
data class LoginEntranceBean(
    val image: Int, //图片
    val title: String,           //标题
    val TAG: String = ""
)
