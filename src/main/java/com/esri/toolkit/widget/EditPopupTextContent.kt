package com.esri.toolkit.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlin.jvm.internal.Ref

/**
 * 编辑弹窗的文本内容组件。
 * 用于显示编辑弹窗中的文本内容。
 *
 * @property textFieldValue 文本字段的值，用于存储和管理文本内容
 */
internal class EditPopupTextContent(
    private val textFieldValue: Ref.ObjectRef<TextFieldValue>
) {
    /**
     * 组件的组合函数。
     * 渲染文本内容，包括文本样式、对齐方式和背景等。
     */
    @Composable
    operator fun invoke() {
        // 输入内容。
        Text(
            text = textFieldValue.element.text,
            modifier = Modifier
                .wrapContentWidth()
                .background(
                    color = EarthComposeTheme.colors.contentBackground,
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                ),
            color = colorResource(id = R.color.no_select_font),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
