package com.esri.earth

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user sees and touches on an activity's window: view texts and Compose semantics. */
class Screen(private val activity: Activity) {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun roots() = views(activity.window.decorView).filterIsInstance<ViewRootForTest>()

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun label(n: SemanticsNode) =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts and content descriptions shown. */
    fun texts(): List<String> = idle().let {
        nodes().flatMap { label(it) } +
            views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
    }

    /** Clicks the node (or its nearest clickable ancestor) that shows [text]. */
    fun click(text: String): Screen {
        idle()
        val node = nodes().firstOrNull { text in label(it) } ?: fail("no '$text' in ${texts()}") as Nothing
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: fail("'$text' is not clickable")
        return this.also { idle() }
    }

    /** A finger drag across the middle of the first Compose root, over [part] of its width (< 0: to the left). */
    fun swipe(part: Float): Screen {
        val view = roots().first().view
        val y = view.height / 2f
        val dx = view.width * part
        val x0 = view.width / 2f - dx / 2
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, at: Long) =
            view.dispatchTouchEvent(MotionEvent.obtain(t, at, action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, x0, t)
        for (i in 1..10) { send(MotionEvent.ACTION_MOVE, x0 + dx * i / 10, t + i * 10L); idle() }
        send(MotionEvent.ACTION_UP, x0 + dx, t + 110)
        return this.also { idle(Duration.ofSeconds(1)) }
    }

    fun idle(d: Duration = Duration.ofMillis(100)) = shadowOf(Looper.getMainLooper()).idleFor(d)
}
