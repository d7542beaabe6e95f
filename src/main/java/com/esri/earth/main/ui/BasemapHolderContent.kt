/*
 * Draws a placeholder for a basemap entry as three rounded blocks stacked in a ConstraintLayout: a
 * full-width tall block, a full-width thin block below it whose opacity follows alphaDelegate, and
 * a short thin block below that aligned to the start edge. Each run of invoke resets the scope,
 * declares the three blocks with their constraint objects, and then registers a side effect that
 * snapshots the resulting constraint set. That side effect stores the first snapshot in start and
 * end, and hands later snapshots to channel, so whoever reads those states and the channel sees
 * each re-declared layout.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.resources.R
import kotlinx.coroutines.channels.Channel

// 底图占位容器的 ConstraintLayout 内容
internal class BasemapHolderContent(
    // 内容区域状态追踪器（追踪内容是否被调用）
    private val contentTracker: MutableState<Unit>,
    // 当前组合来源枚举（从 CompositionSource.Unknown 迁移到 Content）
    private val compositionSource: Ref<CompositionSource>,
    // ConstraintLayout 作用域，提供 createRefs() / constrainAs() 等方法
    private val scope: ConstraintLayoutScope,
    // 布局通道，起止布局都已存在时通过此通道发送新布局
    private val channel: Channel<RawConstraintSet>,
    // 起始布局集
    private val start: MutableState<RawConstraintSet?>,
    // 结束布局集
    private val end: MutableState<RawConstraintSet?>,
    // 圆角形状，用于占位块的背景与裁剪
    private val shape: RoundedCornerShape,
    // 描述占位与图片占位之间的垂直间距
    private val margin8: Dp,
    // 第三个占位与描述占位之间的垂直间距
    private val margin4: Dp,
    // 透明度状态
    private val alphaDelegate: State<Float>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only the first run moves the source from Unknown to Content; any other value already set
        // is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears what the previous run declared on the shared scope, so createRefs and constrainAs
        // below start from an empty set instead of adding to the old one.
        scope.reset()
        scope.run {
            // 创建三个布局引用：第一个相对父容器定位，后两个依次排在前一个下方
            val (topRef, bottomRef, endRef) = createRefs()

            // 第一个 Spacer：图片占位，宽度填满父容器，高度 dp_64
            // 使用选中状态背景色 + 圆角裁剪
            // constrainAs 挂着 BasemapHolderParentConstraints 闭包，约束绑定到容器 top/start/end
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_64))
                    .background(colorResource(R.color.select_layer_background), shape)
                    .clip(shape)
                    .constrainAs(topRef, BasemapHolderParentConstraints)
            )

            // 第二个 Spacer：描述占位，宽度填满父容器，高度 dp_16
            // alpha 由 alphaDelegate 提供
            // constrainAs 挂着 BasemapHolderImageConstraints 闭包，top 约束到第一个 Spacer 底部 + margin8
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_16))
                    .background(colorResource(R.color.select_layer_background), shape)
                    .clip(shape)
                    .alpha(alphaDelegate.value)
                    .constrainAs(bottomRef, BasemapHolderImageConstraints(topRef, margin8))
            )

            // 第三个 Spacer：位于描述占位下方，宽 dp_64、高 dp_16
            // constrainAs 挂着 BasemapHolderDescConstraints 闭包，top 约束到第二个 Spacer 底部 + margin4
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_64))
                    .height(dimensionResource(R.dimen.dp_16))
                    .background(colorResource(R.color.select_layer_background), shape)
                    .clip(shape)
                    .constrainAs(endRef, BasemapHolderDescConstraints(bottomRef, margin4))
            )

            // SideEffect：每次组合成功后执行 BasemapHolderLayoutSetter
            // start/end 都有值时发送新布局，否则记录首次布局
            SideEffect(remember(this, channel) {
                // remember keys only on the scope and the channel, so one setter is reused across
                // recompositions; start and end are captured when it is created, and new state
                // objects passed in later would not reach it unless scope or channel also changes.
                BasemapHolderLayoutSetter(this, start, end, channel)
            })
        }
    }
}
