/*
 * Detects whether the soft keyboard is open by comparing a view's height with the bottom of the
 * window's visible display frame. The difference between the two is taken as the keyboard height.
 * The listener method reports a change only when that height changes, and treats the keyboard as
 * shown once the visible part drops to 80% or less. isSoftShowing uses a fixed 200-pixel gap
 * instead, and imeVisible uses 15% of the root height as Compose state. getSoftButtonsBarHeight
 * compares real and usable display heights.
 */
package com.esri.toolkit.utils

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/**
 * 使用方法
 * SoftKeyboardUtil.observeSoftKeyboard(activity, object : OnSoftKeyboardChangeListener {
 *              override fun onSoftKeyBoardChange(softKeybardHeight: Int, visible: Boolean, frameBottom: Int) {}
 *          }
 *
 */
object SoftKeyboardUtil {
    /**
     * The listener sets it to the same value it passes as visible.
     */
    var isHIde = false

    fun observeSoftKeyboard(activity: Activity, listener: OnSoftKeyboardChangeListener) {
        val decorView = activity.window.decorView
        val observer = decorView.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Starts at -1 so the first layout pass normally reports.
            var previousKeyboardHeight = -1.0
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val displayHeight = rect.bottom.toDouble()
                val height = decorView.height.toDouble()
                val keyboardHeight = height - displayHeight
                if (previousKeyboardHeight != keyboardHeight) {
                    // Example: decor height 2000 and frame bottom 1200 give ratio 0.6, so hide is
                    // false and the listener receives height 800 with visible true.
                    val hide = displayHeight / height > 0.8
                    listener.onSoftKeyBoardChange(
                        keyboardHeight.toInt(),
                        !hide,
                        displayHeight.toInt()
                    )
                    isHIde = !hide
                }
                previousKeyboardHeight = keyboardHeight
            }
        })
    }

    // 获取底部导航栏高度
    fun getSoftButtonsBarHeight(activity: Activity): Int {
        // 这个方法获取可能不是真实屏幕的高度
        var usableHeight: Int = 0
        // Usable height leaves out system bars such as the navigation bar.
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        usableHeight = metrics.heightPixels
        // 获取当前屏幕的真实高度
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        // Example: real 2400 and usable 2280 give 120; equal heights give 0.
        return if (realHeight > usableHeight) {
            realHeight - usableHeight
        } else 0
    }

    //获取键盘是否显示
    fun isSoftShowing(activity: Activity): Boolean {
        //获取当前屏幕的真实高度
        val screenHeight = activity.window.decorView.height
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)

        //获取View可见区域的bottom
        val visibleBottom = rect.bottom
        // The 200 threshold is in raw pixels, not dp.
        return screenHeight - visibleBottom > 200
    }


    interface OnSoftKeyboardChangeListener {
        fun onSoftKeyBoardChange(
            softKeybardHeight: Int,
            visible: Boolean,
            frameBottom: Int,
        )
    }

    @Composable
    fun imeVisible(): MutableState<Boolean> {
        // remember keeps the same state object across recompositions, so callers see updates from
        // the listener.
        val imeVisible = remember { mutableStateOf(false) }
        val view = LocalView.current
        DisposableEffect(view) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                // 获取当前键盘高度
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                // Example: root height 2000 gives a 300 threshold; bottom 1650 leaves 350, so the
                // keyboard counts as visible.
                val keypadHeight = screenHeight - rect.bottom
                // 根据键盘高度是否大于屏幕高度的15%来确定键盘是否可见
                imeVisible.value = keypadHeight > screenHeight * 0.15
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            // Removes the listener when leaving composition or when the view changes, so no stale
            // listener keeps writing the state.
            onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
        }
        return imeVisible
    }
}
