package com.esri.toolkit.widget

import android.app.Activity
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.esri.toolkit.utils.PackTools

/**
 * 完成按钮的点击处理类。
 *
 * @param keyboard 软键盘控制器。
 * @param isChangeWindowAlpha 是否改变窗口透明度。
 * @param activity 当前活动。
 * @param onEditDone 编辑完成时的回调函数。
 */
internal class EditPopupDoneAction(
    private val keyboard: SoftwareKeyboardController?,
    private val isChangeWindowAlpha: Boolean,
    private val activity: Activity,
    private val onEditDone: () -> Unit
) : () -> Unit {
    /**
     * This is the same as the keyboard action but without requesting focus. The keyboard is hidden
     * and the window reset before onEditDone runs.
     */
    override fun invoke() {
        // 软键盘控制器。
        keyboard?.hide()
        if (isChangeWindowAlpha) {
            // 恢复窗口亮度。
            PackTools.setWindowDim(activity, 1f)
        }
        onEditDone.invoke()
    }
}
