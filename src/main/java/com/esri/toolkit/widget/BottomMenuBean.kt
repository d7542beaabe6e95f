package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState

/**
 * 底部菜单bean
 * @param selectedIconResId 选中图标
 * @param unselectedIconResId 未选中图标
 * @param optionString 菜单标题
 * @param selected 菜单状态，是否选中
 */
data class BottomMenuBean(
    val selectedIconResId: Int,
    val unselectedIconResId: Int,
    val optionString: String,
    var selected: MutableState<Boolean>,
    val onItemClick: () -> Unit
)
