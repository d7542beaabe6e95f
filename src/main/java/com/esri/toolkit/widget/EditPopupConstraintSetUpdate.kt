/*
 * Copies the current constraints of the layout scope into a RawConstraintSet. The first copy sets
 * both the start and end states, and each later copy is sent on the channel for a consumer to
 * apply.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * 编辑弹窗布局约束更新类。
 * 用于在编辑弹窗的布局发生变化时，更新布局约束。
 *
 * @property scope 布局约束的作用域。
 * @property start 初始布局约束的状态。
 * @property end 结束布局约束的状态。
 * @property channel 用于传递布局约束的通道。
 */
internal class EditPopupConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    /**
     * 更新布局约束。
     * 该方法在布局发生变化时被调用，用于更新布局约束。
     */
    public override fun invoke() {
        // 获取当前的约束集。
        val constraintSet = RawConstraintSet(scope.containerObject.clone())

        // 更新约束集。
        if (start.value == null || end.value == null) {
            // Until both states hold a set, start and end get the same set, so nothing differs
            // between them yet.
            start.value = constraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, so this can run from a plain callback outside any
            // coroutine.
            channel.trySend(constraintSet)
        }
    }
}
