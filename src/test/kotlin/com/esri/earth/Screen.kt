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
import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.main.MainActivity
import com.esri.earth.scene.SceneManager
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.framework.viewmodel.ViewModelManager
import com.esri.toolkit.io.CrashHandler
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.geometryeditor.EarthSketchEditor
import com.sytenix.LoadStatus
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** [v] and every view under it. */
internal fun views(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The texts and content descriptions of one Compose node. */
internal fun label(n: SemanticsNode): List<String> =
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

/** What a user sees and touches on an activity's window: view texts and Compose semantics. */
class Screen(private val activity: Activity) {
    private fun roots() = views(activity.window.decorView).filterIsInstance<ViewRootForTest>()

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }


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

    /** Types [text] into the [n]th editable field. */
    fun type(text: String, n: Int = 0): Screen {
        nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[n]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        return this.also { idle() }
    }

    /** Runs the main looper, then lays out the Compose roots (lazy lists compose their rows in layout). */
    fun idle(d: Duration = Duration.ofMillis(100)) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(d)
        roots().forEach { it.measureAndLayoutForTest() }
        repeat(200) { if (looper.isIdle) return; looper.runOneTask() } // bounded: an open popup asks for a frame after every frame
    }

    /** Waits up to ten seconds of real time (background threads are slow on a busy machine) for [done]. */
    fun await(done: () -> Boolean): Boolean {
        val end = System.nanoTime() + 10_000_000_000
        do { idle(Duration.ofMillis(200)); if (done()) return true; Thread.sleep(50) } while (System.nanoTime() < end)
        return false
    }

    companion object {
        /** Clears what a new process starts without: the singletons an earlier test's activities filled. */
        fun freshProcess() {
            // Compose's per-JVM UI dispatcher stops for good if an earlier test ended with its callback queued
            val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
                AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(ui, false)
            runCatching { AppManager.appManager.finishAllActivity() }
            ViewModelManager.instance.setList.clear()
            SceneViewManager::class.java.getDeclaredField("mSceneView").apply { isAccessible = true }.set(SceneViewManager.instance, null)
            (SceneManager::class.java.getDeclaredField("mSceneList").apply { isAccessible = true }.get(SceneManager.instance) as MutableList<*>).clear()
            SceneManager.instance.sceneLoadFlow.value = false
            EarthSketchEditor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            MyDrawingsRepository.myDrawingsLayer = null // a test waits for its own drawings layer, not the last test's
            PackTools.waitingDialog = null // a waiting dialog left open on an earlier test's activity
            // FileProvider keeps each authority's roots per process; an earlier test's roots name its own folders
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
            // no collection of scene loads is left from the last process, to read the layer list a second time
            Class.forName("com.esri.earth.layer.viewmodel.TOCLayerViewModelKt").getDeclaredField("tocListCollector").apply { isAccessible = true }
                .let { (it.get(null) as kotlinx.coroutines.Job?)?.cancel(); it.set(null, null) }
            device()
        }

        /** A device without the app store: ARCore's install service can't be bound (Robolectric binds any service).
         *  The app installs its crash handler once a process; each test's new Application made it its own previous
         *  handler, so a crash recursed: it hands a crash to the test instead, as the system's handler would end the app. */
        fun device() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
            CrashHandler::class.java.getDeclaredField("defaultHandler").apply { isAccessible = true }
                .set(CrashHandler.instance, Thread.UncaughtExceptionHandler { _, e -> throw e })
        }

        /** Opens the home screen as the splash does (location granted, tutorial seen) and waits for the globe. */
        fun home(): Pair<ActivityController<MainActivity>, Screen> {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
            val c = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("data", "null")).setup()
            return c to Screen(c.get()).also { s -> s.await { SceneViewManager.instance.sceneView.scene?.loadStatus?.value == LoadStatus.Loaded } }
        }
    }
}
