/*
 * Follows the same flow as the holder's setter: it clones the scope's current constraints, keeps
 * the first clone in both start and end, and sends each later one through channel.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

// 布局应用包装器：SideEffect 中调用，首次记录当前布局，之后通过 Channel 发送新布局
internal class BasemapItemLayoutSetter(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val constraintLayout = RawConstraintSet(
            scope.containerObject.clone()
        )
        // 起止布局都已存在时，通过 Channel 发送新布局
        if (start.value != null && end.value != null) {
            // A full or closed channel makes trySend fail without suspending, and the result is
            // ignored.
            channel.trySend(constraintLayout)
        } else {
            start.value = constraintLayout
            end.value = start.value
        }
    }
}
