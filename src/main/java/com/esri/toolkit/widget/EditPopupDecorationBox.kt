/*
 * Wraps the inner text field in Material 3's TextField decoration, single-line and always enabled,
 * with EditPopupTextContent as the placeholder and EditPopupClearIcon as the trailing icon.
 * textFieldValue is a plain Ref rather than observable state, and it is shared with
 * EditPopupTextChange, which writes both it and inputString. The clear icon only empties
 * inputString.
 */
package com.esri.toolkit.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlin.jvm.internal.Ref

/**
 * 编辑弹窗的装饰框组件。
 * 用于包装自定义输入框内容，提供统一的样式和交互行为。
 *
 * @param textFieldValue 文本字段的值，用于存储和管理文本内容
 * @param inputString 可变状态的输入字符串，用于存储和管理文本内容
 */
internal class EditPopupDecorationBox(
    private val textFieldValue: Ref.ObjectRef<TextFieldValue>,
    private val inputString: MutableState<String>
) {
    /**
     * 组件的组合函数。
     * 渲染装饰框，包括输入框样式、占位符和清除图标等。
     *
     * @param content 要包装的输入框内容
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        // The box reads textFieldValue.element.text to decide whether the field counts as empty.
        // Because the Ref is not snapshot state, that value is read again only when something else
        // causes recomposition. The interaction source is remembered so that it survives
        // recomposition.
        TextFieldDefaults.DecorationBox(
            value = textFieldValue.element.text,
            innerTextField = content,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = remember { MutableInteractionSource() },
            isError = false,
            placeholder = { EditPopupTextContent(textFieldValue)() },
            trailingIcon = { EditPopupClearIcon(inputString)() },
            colors = TextFieldDefaults.colors(
                focusedTextColor = EarthComposeTheme.colors.white,
                focusedContainerColor = EarthComposeTheme.colors.contentBackground,
                unfocusedContainerColor = EarthComposeTheme.colors.contentBackground,
                cursorColor = EarthComposeTheme.colors.contentSelected
            ),
            contentPadding = PaddingValues(
                start = dimensionResource(id = R.dimen.dp_8)
            )
        )
    }
}
