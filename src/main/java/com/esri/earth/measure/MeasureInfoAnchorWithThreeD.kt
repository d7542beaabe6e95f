/*
 * Pins a layout element to the parent's end and just above the bottom menu. The bottom margin is
 * picked from whichever panel flag the view model currently reports.
 */
package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 面板锚点设置，根据当前显示的面板动态调整底部间距
 */
internal class MeasureInfoAnchorWithThreeD(
    private val defaultMargin: Dp, // 默认间距
    private val bottomMenu: ConstrainedLayoutReference, // 底部菜单
    private val viewModel: MeasureViewModel, // 视图对象
    private val measureInfoMargin: Dp, // 位置测量信息菜单底部间距
    private val threeDInfoMargin: Dp, // 三维菜单信息面板底部间距
    private val viewshedMenuMargin:Dp // 可视域菜单面板底部间距
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            end.linkTo(parent.end, margin = defaultMargin)
            bottom.linkTo(
                bottomMenu.top,
                margin = if (viewModel.showMeasureInfo.value) {
                    measureInfoMargin
                } else if (viewModel.showThreeDMeasure.value){
                    threeDInfoMargin
                } else if(viewModel.showViewshedMenu.value){
                    viewshedMenuMargin
                }else{
                    defaultMargin
                }
            )
        }
    }
}
