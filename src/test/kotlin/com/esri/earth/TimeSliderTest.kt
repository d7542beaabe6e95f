/*
 * Drives MainActivity under Robolectric to add a time-aware map service by URL, then checks the
 * time slider it opens: its start and end labels, and how playing, pausing, stepping and closing
 * move the scene view's time extent. A second test checks that a tap on a cursor made before the
 * extent is read doesn't stop playback. Each test first resets process state and empties the
 * shared layer manager's lists. addHurricanesByUrl is the common path, and the controller it
 * stores in started is what end() closes and tears down.
 */
package com.esri.earth

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.MainActivity
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.utils.PackTools
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Playing time-aware data with the time slider (job F17). */
@RunWith(RobolectricTestRunner::class)
class TimeSliderTest {
    /**
     * Set by addHurricanesByUrl before any click, so end() can close the slider and destroy the
     * activity; while it is null, the ?. chains in end() do nothing.
     */
    private var started: ActivityController<MainActivity>? = null
    private val HURRICANES = "https://services.example.org/rest/services/Hurricane_Tracks/MapServer"
    /**
     * Both values are epoch milliseconds. The labels are checked against them as formatted by
     * PackTools.i18nDateTimeFormat, and every step size below is derived from END minus START.
     */
    private val START = 1717200000000L // the service's time extent (stubs/data/sytenix-stub/services.json)
    private val END = 1733011200000L

    @Before
    fun fresh() {
        Screen.freshProcess()
        // EarthLayerManager.instance outlives a single test in the same JVM, so layers added by an
        // earlier test would still be listed unless both lists are emptied.
        EarthLayerManager.instance.apply { defaultLayerList.clear(); userOpenedLayerList.clear() }
    }

    @After
    fun end() {
        // Runs before the lifecycle calls because it needs the live activity's views.
        started?.get()?.findViewById<View>(R.id.rl_close)?.performClick() // stops the play timer
        started?.pause()?.stop()?.destroy()
    }

    /** Adds the time-aware service by URL from the home screen, as a user does; the slider then opens. */
    private fun addHurricanesByUrl(): Pair<View, Screen> {
        val (c, s) = Screen.home().also { started = it.first }
        s.click("Toc List").click("Add data").click("URL").type(HURRICANES)
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Searches every Compose root under the decor view, unmerged, for the first node that
        // offers an IME action. Invoking it submits the typed URL as the keyboard's action key
        // would; first throws if no field offers one.
        views(c.get().window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        return c.get().window.decorView to s
    }

    @Test
    fun aTimeAwareServiceAddedByUrlOpensTheSliderWhosePlayAndStepMoveTheSceneTime() {
        val (decor, s) = addHurricanesByUrl()
        val sceneView = SceneViewManager.instance.sceneView
        // The start label stays empty until the service's time extent has been read, so this waits
        // for that.
        assertTrue(s.await { decor.findViewById<TextView>(R.id.tv_start_time)?.text?.isNotEmpty() == true })
        assertEquals(PackTools.i18nDateTimeFormat(START).toString(), decor.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertEquals(PackTools.i18nDateTimeFormat(END).toString(), decor.findViewById<TextView>(R.id.tv_end_time).text.toString())
        // playing steps the scene's time through the extent, a tenth of it at a time
        assertTrue(s.await { sceneView.timeExtent?.startTime?.toEpochMilli()?.let { it > START } == true })
        // Compared as doubles with a 1 ms tolerance: the played window's end minus its start must
        // be a tenth of END minus START.
        assertEquals((END - START) / 10.0, sceneView.timeExtent!!.let { it.endTime!!.toEpochMilli() - it.startTime!!.toEpochMilli() }.toDouble(), 1.0)
        decor.findViewById<View>(R.id.iv_control).performClick() // pause
        // Idling after the pause lets the click's effects settle before the shown start is read.
        s.idle()
        val paused = sceneView.timeExtent!!.startTime!!
        // Integer division, the same tenth the play window was checked against.
        val step = (END - START) / 10
        // after a pause, forward and back step one interval from the one shown
        decor.findViewById<View>(R.id.iv_forward).performClick()
        assertEquals(paused.plusMillis(step), sceneView.timeExtent!!.startTime!!)
        decor.findViewById<View>(R.id.iv_backward).performClick()
        assertEquals(paused, sceneView.timeExtent!!.startTime!!)
        decor.findViewById<View>(R.id.rl_close).performClick()
        assertNull(sceneView.timeExtent)
    }

    @Test
    fun aCursorLetGoAsTheSliderShowsLeavesTheSliderToPlayTheServiceTime() {
        val (decor, s) = addHurricanesByUrl()
        // the user touches the start cursor as soon as the slider shows, before its time extent is read
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.nanoTime() + 10_000_000_000
        while (decor.findViewById<View>(R.id.rl_extent_start) == null && System.nanoTime() < end)
            // A next scheduled time of Duration.ZERO is taken as nothing queued yet, so the loop
            // sleeps 10 ms for background work to post; otherwise it runs exactly one task, under
            // a ten-second wall-clock cap.
            if (looper.nextScheduledTaskTime == Duration.ZERO) Thread.sleep(10) else looper.runOneTask()
        val cursor = decor.findViewById<View>(R.id.rl_extent_start)
        assertEquals("", decor.findViewById<TextView>(R.id.tv_start_time).text.toString())
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, with no move between: the cursor is
        // touched and let go without being dragged.
        cursor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        cursor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // the slider then shows the service's time and plays through it
        assertTrue(s.await { decor.findViewById<TextView>(R.id.tv_start_time).text.isNotEmpty() })
        assertEquals(PackTools.i18nDateTimeFormat(START).toString(), decor.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertTrue(s.await { SceneViewManager.instance.sceneView.timeExtent?.startTime?.toEpochMilli()?.let { it > START } == true })
    }
}
