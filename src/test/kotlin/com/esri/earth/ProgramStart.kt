/*
 * A single Robolectric test runs the app as the system would start it: all requested permissions
 * are granted, the launcher intent is resolved and each activity it leads to is built in turn.
 * After each screen the test idles the main looper, prints the class and the visible texts, and
 * moves on to whatever activity that screen started. It stops after five screens or when no
 * activity is started, and draws the last window into a PNG file. Native graphics mode is needed
 * so that the drawing draws real pixels.
 */
package com.esri.earth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start in its host (see README): builds the launcher activity of the manifest with
 * the app's Application class, as the system does (with -Dstart.data=URI: a VIEW intent carrying
 * that file or link), follows the activities it starts, prints the texts on each screen and saves
 * a screenshot of the last one as target/start-screen.png.
 * Run: mvn -pl app -am test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // the user answers yes to every permission the app asks for
        val info = context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
        // Every permission the manifest requests is granted, so no runtime prompt stops the start.
        // The !! fails if the manifest requests none.
        shadowOf(context).grantPermissions(*info.requestedPermissions!!)
        Screen.device()
        // The launcher intent names the activity that the manifest marks as the start.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        System.getProperty("start.data")?.takeIf { it.isNotEmpty() }?.let {
            // A non-empty start.data value turns the start into a VIEW of that URI, aimed at the
            // same launcher component.
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(it)).setComponent(intent!!.component)
        }
        var activity: Activity? = null
        var screens = 0
        // Post-increment lets screens 0 to 4 through, so at most five activities are followed.
        // This stops any loop where activities keep starting one another.
        while (intent != null && screens++ < 5) {
            val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Three seconds of idling lets splash delays and loads finish before the texts are
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            println("== ${cls.name}")
            Screen(activity).texts().forEach { println("  $it") }
            // The next activity that this one started, or null, which ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
        // The !! fails if no activity was ever built. That cannot happen once a launcher intent
        // exists.
        val root = activity!!.window.decorView
        // The size is raised to at least 1 in each direction, because creating a bitmap with a
        // zero width or height throws.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File("target/start-screen.png").absolutePath}")
    }
}
