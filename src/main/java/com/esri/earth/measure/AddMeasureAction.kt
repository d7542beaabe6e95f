/*
 * Wraps the view model's add call as a no-argument function.
 */
package com.esri.earth.measure

/**
 * 触发视图对象的添加操作
 */
internal class AddMeasureAction(
    private val viewModel: MeasureViewModel // 维护视图对象
) : () -> Unit {
    override fun invoke() {
        viewModel.add()
    }
}
