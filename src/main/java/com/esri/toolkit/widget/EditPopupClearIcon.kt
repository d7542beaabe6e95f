/*
 * Draws the trailing close icon of the edit popup as an image as wide as the dp_32 dimension and
 * as tall as its parent, whose click empties the shared input text through EditPopupClearAction.
 * The icon keeps no state of its own and only passes on the MutableState it was built with.
 */
package com.esri.toolkit.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import com.esri.resources.R
import com.esri.resources.stringCleanEditTrackName

/**
 * 编辑弹窗中的清除图标组件。
 * 用于处理输入内容的清除操作，当用户点击时一次性清空所有输入内容。
 *
 * @param inputString 可变状态的输入字符串，用于存储和管理文本内容
 */
internal class EditPopupClearIcon(
    private val inputString: MutableState<String>
) {
    /**
     * 组件的组合函数。
     * 渲染清除图标，包括图标样式、位置和点击行为等。
     */
    @Composable
    operator fun invoke() {
        // 删除文字的 icon。
        Image(
            painter = painterResource(id = R.drawable.ic_close_icon),
            contentDescription = stringCleanEditTrackName,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_32))
                .fillMaxHeight()
                .clickable(onClick = remember(inputString) {
                    // Because remember is keyed on inputString, one handler is reused across
                    // recompositions and a new one is built only when a different state object is
                    // passed in.
                    EditPopupClearAction(inputString)
                }),
            contentScale = ContentScale.Inside
        )
    }
}
