/*
 * Handles edits by storing the new text in both the shared Ref and the input state.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref

/**
 * 文本变化处理类。
 *
 * @param textFieldValue 文本字段值。
 * @param inputString 输入字符串。
 */
internal class EditPopupTextChange(
    private val textFieldValue: Ref.ObjectRef<TextFieldValue>,
    private val inputString: MutableState<String>
) : (TextFieldValue) -> Unit {
    /**
     * The incoming selection is dropped: for the text "abc" the cursor becomes TextRange(3), at
     * the end.
     */
    override fun invoke(value: TextFieldValue) {
        // 文本字段值，光标置于末尾。
        textFieldValue.element = TextFieldValue(value.text, TextRange(value.text.length))
        // Copies the text into inputString so that readers of that state recompose.
        inputString.value = value.text
    }
}
