/*
 * Resets the shared input state to empty text when invoked, so it works directly as a click
 * callback.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState

/**
 * 清空操作处理类。
 *
 * @param inputString 输入字符串。
 */
internal class EditPopupClearAction(
    private val inputString: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // 点击删除文字的 icon，一次性删除所有的输入内容。
        inputString.value = ""
    }
}
