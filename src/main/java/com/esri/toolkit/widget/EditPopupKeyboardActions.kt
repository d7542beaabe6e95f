package com.esri.toolkit.widget

import android.app.Activity
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.esri.toolkit.utils.PackTools

/**
 * 键盘动作处理类。
 *
 * @param requester 焦点请求器。
 * @param keyboard 软键盘控制器。
 * @param isChangeWindowAlpha 是否改变窗口透明度。
 * @param activity 当前活动。
 * @param onEditDone 编辑完成时的回调函数。
 */
internal class EditPopupKeyboardActions(
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val isChangeWindowAlpha: Boolean,
    private val activity: Activity,
    private val onEditDone: () -> Unit
) : (KeyboardActionScope) -> Unit {
    /**
     * Order matters: focus is requested, the keyboard hidden (skipped when keyboard is null), the
     * window reset, and onEditDone runs last, after all of these.
     */
    override fun invoke(actionScope: KeyboardActionScope) {
        // 焦点请求器。
        requester.requestFocus()
        // 软键盘控制器。
        keyboard?.hide()
        // The window value is reset only when this popup was built with isChangeWindowAlpha;
        // otherwise the window is left as it is.
        if (isChangeWindowAlpha) {
            // 恢复窗口亮度。
            PackTools.setWindowDim(activity, 1f)
        }
        onEditDone.invoke()
    }
}
