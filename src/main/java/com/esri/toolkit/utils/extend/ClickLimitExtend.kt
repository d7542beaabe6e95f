package com.esri.toolkit.utils.extend

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Click handling that ignores a click coming less than [intervalMillis] after the last one it took.
 */
fun Modifier.clickableLimit(intervalMillis: Long = 500L, onClick: () -> Unit): Modifier = composed {
    val lastClick = remember { longArrayOf(-1L) }
    clickable { limitClick(lastClick, intervalMillis, onClick) }
}

/**
 * Like [clickableLimit], without the ripple.
 */
fun Modifier.clickableNoRippleLimit(intervalMillis: Long = 500L, onClick: () -> Unit): Modifier = composed {
    val lastClick = remember { longArrayOf(-1L) }
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
        limitClick(lastClick, intervalMillis, onClick)
    }
}

private fun limitClick(lastClick: LongArray, intervalMillis: Long, onClick: () -> Unit) {
    val now = SystemClock.uptimeMillis()
    if (lastClick[0] < 0 || now - lastClick[0] >= intervalMillis) {
        lastClick[0] = now
        onClick()
    }
}
