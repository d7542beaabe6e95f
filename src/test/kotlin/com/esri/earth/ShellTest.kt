/*
 * Robolectric tests that launch the globe's main activity, either straight from the home intent or
 * by routing a viewed URI through the welcome activity, and drive its Compose and View controls to
 * check the camera, dialogs, drawer, tools and the intents they start. Every activity built
 * through start, open, about or the desktop page is recorded in started, so the After step can
 * pause, stop and destroy it and then drain the main looper. The scene view and camera are read
 * through SceneViewManager on each access, so assertions see the state at that moment. Helpers
 * find Compose controls by content description in the unmerged semantics tree, walk up to the
 * nearest node or view that can be clicked, and idle the looper so the app's reaction has run
 * before the test asserts.
 */
package com.esri.earth

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.webkit.WebView
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.androidview.trackfloatview.TrackFloatView
import com.esri.earth.main.ui.DesktopActivity
import com.esri.earth.main.ui.ExploreGalleryDialog
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.mapping.symbology.MarkerSymbol
import com.sytenix.mapping.view.Graphic
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.download.DownloadActivity
import com.esri.earth.main.MainActivity
import com.esri.earth.main.WelcomeActivity
import com.esri.earth.main.ui.AboutActivity
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.SettingsActivity
import com.esri.earth.tour.ui.MyToursActivity
import com.esri.earth.tracks.MyTracksActivity
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.io.PrefUtils
import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.Camera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The home screen's own tools and the app shell around it (jobs A4, A6, B2, C2-C13, About). */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * The shared Robolectric application, used for permissions, preferences, system services and
     * resource strings.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by start to the MainActivity of the current test; helpers that search the window or read
     * started intents use it, so they only work after home or open has run.
     */
    private lateinit var main: MainActivity
    /**
     * Getter rather than stored value: each read asks SceneViewManager again, so the view the
     * activity set up is found even after the simulated restart in
     * theNextStartRestoresTheLayersOfTheLastSession.
     */
    private val sceneView get() = SceneViewManager.getInstance().sceneView
    /**
     * Also re-read on each access, so camera.location after an animation or tap shows the new
     * viewpoint rather than a copy taken earlier.
     */
    private val camera get() = sceneView.currentViewpointCamera

    @Before
    fun freshProcess() = Screen.freshProcess() // what a new process starts without

    /**
     * Controllers in the order they were built; end tears them all down, and a test that calls end
     * itself must clear this list so the After step does not destroy them again.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun end() {
        // Each controller goes through pause, stop and destroy in that order, as Android would on
        // leaving.
        started.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle() // runs what Compose's shared dispatcher posted before the queue is dropped
    }

    /**
     * Text of the newest toast, or null when no toast was shown or its view is not a TextView.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    private fun start(intent: Intent): Screen {
        // setup runs create, start, resume and makes the activity visible, after which main points
        // at it and its controller joins started.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started.add(it) }.get()
        // Blocks until the scene reports Loaded, so callers never act on a globe whose scene is
        // still loading.
        return Screen(main).also { s -> s.await { sceneView.scene?.loadStatus?.value == LoadStatus.Loaded } }
    }

    private fun home(guided: Boolean = true): Screen {
        // Both location permissions are granted before launch so the app sees them as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Writes the same value that skipping the gesture tutorial stores, as
        // theGestureTutorialShowsOnTheFirstStartUntilSkipped checks, so with guided true the
        // tutorial counts as already seen; guided false leaves it unset and the tutorial shows.
        if (guided) PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        // The data extra is the literal string "null", not a missing extra.
        return start(Intent(app, MainActivity::class.java).putExtra("data", "null"))
    }

    /** Another app hands [data] to the launcher activity, which routes it to the globe. */
    private fun open(data: Uri): Screen {
        // Every permission the launch path may ask about is granted up front, so no permission
        // prompt can stall the welcome or main activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.HIDE_OVERLAY_WINDOWS)
        // Both intro preferences are pre-written so neither the splash introduction nor the
        // gesture tutorial interrupts the routed launch.
        PrefUtils.setString(app, "GuidSplashIntroduceForEarthKotlin", "GuidSplashIntroduceForEarthKotlin")
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        // The URI arrives as an ACTION_VIEW intent on WelcomeActivity, as when another app hands
        // it over.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(Intent.ACTION_VIEW, data)).setup().also { started.add(it) }.get()
        // Two seconds of looper time let the welcome screen finish and start its next activity.
        Screen(welcome).idle(Duration.ofSeconds(2))
        // The intent the welcome screen started is replayed into a real MainActivity, so the URI
        // and any extras reach the globe unchanged.
        return start(shadowOf(welcome).nextStartedActivity)
    }

    /** Clicks the [n]th control described as [text] (the shortcut bar's compass shares "Home" with the home button). */
    private fun clickNth(text: String, n: Int) {
        // Pre-order flattening: a node comes before its children, so list order follows the tree
        // from top to bottom.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // Only views that host Compose content expose a semantics owner; all of them in the window
        // are searched.
        val nodes = views(main.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // n is zero-based over the matches in tree order, so clickNth("Home", 1) picks the second
        // match; fewer matches throw.
        var node: SemanticsNode? = nodes[n]
        // The described node may be an icon inside the clickable element, so the loop climbs
        // parents until one has an OnClick action; if none has, parent turns null and the !!
        // throws.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // The click action is invoked directly rather than through a touch event.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets recomposition and anything the click posted run before the caller asserts.
        Screen(main).idle()
    }

    /**
     * As the assertions below read it, the arguments are latitude 34, longitude -118, altitude
     * 5000 m, heading 90 and pitch 45, roll 0.
     */
    private fun moveCamera() = sceneView.setViewpointCamera(Camera(34.0, -118.0, 5000.0, 90.0, 45.0, 0.0))

    @Test
    fun theBottomBarShowsTheCursorLocationAndEyeAltitude() {
        val screen = home()
        moveCamera()
        // The bar is found as the first text containing "Eye alt", since its coordinate prefix
        // changes with the camera.
        val bar = screen.texts().first { "Eye alt" in it }
        // Whole degrees show as 0 minutes and 0 seconds, and negative longitude shows with W.
        assertTrue(bar, bar.startsWith("34°0′0″N 118°0′0″W"))
        assertTrue(bar, bar.endsWith("Eye alt: 5,000.00 m"))
        // 45 + 30/3600 degrees is 45°0′30″ and 7.5 degrees is 7°30′0″, so zero minutes beside
        // non-zero seconds are checked, along with an eastern longitude.
        sceneView.setViewpointCamera(Camera(45 + 30 / 3600.0, 7.5, 5000.0, 0.0, 0.0, 0.0)) // a place whose minutes are 00
        val next = screen.texts().first { "Eye alt" in it }
        assertTrue(next, next.startsWith("45°0′30″N 7°30′0″E"))
    }

    @Test
    fun homeFliesBackToTheWholeGlobeOverTheSamePlace() {
        val screen = home()
        moveCamera()
        screen.click("Home")
        // Only the altitude changes to the whole-globe height, within 1 m; latitude and longitude
        // stay those moveCamera set.
        assertEquals(24187411.871712, camera.location.z!!, 1.0)
        assertEquals(34.0, camera.location.y, 1e-6)
        assertEquals(-118.0, camera.location.x, 1e-6)
        // Heading and pitch both return to 0, unlike the compass, which keeps the tilt.
        assertEquals(0.0, camera.heading, 1e-6)
        assertEquals(0.0, camera.pitch, 1e-6)
    }

    @Test
    fun theCompassTurnsTheCameraToNorthAndKeepsItsTilt() {
        home()
        moveCamera()
        // Index 1 is the second "Home" match in tree order, the compass in the shortcut bar.
        clickNth("Home", 1)
        // Heading goes from 90 to 0 while pitch 45 and altitude 5000 m from moveCamera remain.
        assertEquals(0.0, camera.heading, 1e-6)
        assertEquals(45.0, camera.pitch, 1e-6)
        assertEquals(5000.0, camera.location.z!!, 1.0)
    }

    @Test
    fun theScreenshotIsSharedWithItsViewpoint() {
        val screen = home()
        screen.click("Screenshot")
        // The capture finishes asynchronously, so the test waits until an activity has been
        // started for a result before popping it.
        screen.await { shadowOf(main).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        val picture = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared URI must resolve through the content resolver; use closes the cursor even if
        // an assertion fails.
        app.contentResolver.query(picture, arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            // The first row's display name is expected to end in .jpeg.
            assertTrue(it.getString(0), it.getString(0).endsWith(".jpeg"))
        }
    }

    @Test
    fun tappingTheAttributionShowsTheLicenceText() {
        val screen = home()
        // the globe reports the attribution of the data it shows
        sceneView.scene = ArcGISScene() // the app assigns the scene before it adds layers
        // The layer's name is what the attribution shows, and the next click finds the control by
        // that text.
        sceneView.scene!!.operationalLayers.add(ArcGISSceneLayer("https://example.com/city").apply { name = "City data" })
        screen.click("City data")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's info view repeats the tapped attribution text.
        assertEquals("City data", dialog.findViewById<TextView>(R.id.tv_esri_info).text.toString())
    }

    @Test
    fun withoutNetworkAReminderShowsUntilDismissed() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).apply {
            // Wi-Fi and mobile are both reported disconnected before the activity starts, so its
            // startup network check sees no connection.
            for (type in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE)) setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED))
        }
        val screen = home()
        // Membership in texts is an exact match on one whole text, not a substring test; the list
        // is printed on failure.
        assertTrue(screen.texts().toString(), "No network connection" in screen.texts())
        screen.click("Dismiss")
        assertFalse("No network connection" in screen.texts())
    }

    @Test
    fun theAdminButtonOpensTheDrawerWhoseEntriesOpenTheirScreens() {
        val screen = home()
        // The drawer's close control only exists once the drawer is open, so its absence shows it
        // starts closed.
        assertFalse("Close navigation menu" in screen.texts())
        screen.click("Admin")
        assertTrue("Close navigation menu" in screen.texts())
        val entries = mapOf(
            "About" to AboutActivity::class.java, "Settings" to SettingsActivity::class.java,
            "Downloads" to DownloadActivity::class.java, "Tracks" to MyTracksActivity::class.java,
            "Tours" to MyToursActivity::class.java
        )
        // Entries are clicked in the map's insertion order; the failure message is the entry's
        // text, so a wrong screen names the entry that opened it.
        for ((text, activity) in entries) {
            screen.click(text)
            // nextStartedActivity pops the intent, so each loop pass sees only the activity its
            // own click started.
            assertEquals(text, activity.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun theToolboxOpensItsMenuAndStartsATool() {
        val screen = home()
        val root = main.window.decorView
        val button = root.findViewById<View>(R.id.rl_tool_control)
        // Window coordinates of the button's top left corner, from which the centre is computed.
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val (x, y) = at[0] + button.width / 2f to at[1] + button.height / 2f
        // The button must end inside the root's height and sit centred horizontally within 1 px.
        assertTrue("$x,$y in ${root.width}x${root.height}", y + button.height / 2 <= root.height && Math.abs(x - root.width / 2f) <= 1f) // bottom centre
        val t = android.os.SystemClock.uptimeMillis()
        // A down then up event 50 ms apart at the same point forms a tap through the real dispatch
        // path, so hit testing and layout are exercised rather than a direct performClick.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        screen.idle()
        assertTrue(screen.texts().toString(), "Draw" in screen.texts())
        views(root).first { it.contentDescription == "Draw" }.performClick()
        // Once Draw is chosen the drawing tool's controls appear and the home controls, such as
        // Admin, are gone.
        assertTrue(screen.texts().toString(), "Add point" in screen.texts()) // the drawing tool replaces the home tools
        assertFalse("Admin" in screen.texts())
    }

    @Test
    fun feedbackComposesAMailWithTheAppVersion() {
        val screen = home()
        // click returns the screen, so the drawer entry can be clicked in the same chain.
        screen.click("Admin").click("Provide feedback")
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The mail body must contain the app's version string.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!, "2.4.0" in mail.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    @Test
    fun aKmlFileOpenedFromAnotherAppIsAddedAsALayer() {
        // The KML file is written to the shadow external storage's Download folder before the app
        // is asked to open it.
        val kml = File(Environment.getExternalStorageDirectory(), "Download/place.kml")
        kml.parentFile!!.mkdirs()
        kml.writeText(
            """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
              <Placemark><name>Pier</name><Point><coordinates>-118.5,34.0,0</coordinates></Point></Placemark>
              </Document></kml>"""
        )
        val screen = open(Uri.fromFile(kml))
        // The layer is named after the file without its extension, so place.kml becomes "place".
        screen.await { sceneView.scene?.operationalLayers?.any { it.name == "place" } == true }
        assertTrue(sceneView.scene!!.operationalLayers.any { it is KmlLayer && it.name == "place" })
    }

    @Test
    fun anAppLinkMovesTheCameraToItsViewpoint() {
        // As the assertions read it, the viewpoint value gives longitude, latitude and altitude
        // before the semicolon and heading and pitch after it.
        val screen = open(Uri.parse("https://share.example?viewpoint=cam:-117.19,34.05,1200;45,60"))
        // Waits for the exact altitude, which only appears once the link's viewpoint has been
        // applied.
        screen.await { camera.location.z == 1200.0 }
        assertEquals(-117.19, camera.location.x, 1e-6)
        assertEquals(34.05, camera.location.y, 1e-6)
        assertEquals(1200.0, camera.location.z!!, 1e-6)
        assertEquals(45.0, camera.heading, 1e-6)
        assertEquals(60.0, camera.pitch, 1e-6)
    }

    @Test
    fun anAppLinkMovesTheCameraWhenTheLastSessionsScenePackageIsGone() {
        // A saved last session whose scene package path no longer exists; the link must still move
        // the camera despite it.
        EarthJsonIOUtils.SaveJsonScene1Json("""{"scene":{"origin":"MobileScenePackage","source":"/sdcard/Download/deleted.mspk"}}""")
        val screen = open(Uri.parse("https://share.example?viewpoint=cam:-117.19,34.05,1200;45,60"))
        // await returns whether the condition became true, so the assertion fails if the camera
        // never reaches 1200 m.
        assertTrue(screen.await { camera.location.z == 1200.0 })
    }

    @Test
    fun anAppLinkWithOnlyLongitudeAndLatitudeMovesTheCameraThere() {
        // With only longitude and latitude the altitude is left unchecked; heading and pitch are
        // still applied.
        val screen = open(Uri.parse("https://share.example?viewpoint=cam:-117.19,34.05;45,60"))
        // x is compared as x + 117.19 near 0, since the target longitude is -117.19.
        assertTrue(screen.await { Math.abs(camera.location.x + 117.19) < 1e-6 })
        assertEquals(34.05, camera.location.y, 1e-6)
        assertEquals(45.0, camera.heading, 1e-6)
    }

    @Test
    fun backTwiceExits() {
        val screen = home()
        // The first back press only warns with a toast and leaves the activity running.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("Exit program", toast())
        assertFalse(main.isFinishing)
        // The second press comes 500 ms of looper time after the first.
        screen.idle(Duration.ofMillis(500))
        val exits = mutableListOf<Int>()
        // A security manager intercepts System.exit: checkPermission allows everything else, and
        // checkExit records the status and throws so the test JVM keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exits.add(status); throw SecurityException("exit") }
        })
        try {
            main.onBackPressedDispatcher.onBackPressed()
        } catch (e: SecurityException) {
        } finally {
            // Restored in finally, so later tests run without the interceptor even if
            // onBackPressed throws something else.
            System.setSecurityManager(null)
        }
        // Exactly one exit call with status 0 is expected, and the activity is also finishing.
        assertEquals(listOf(0), exits)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theGestureTutorialShowsOnTheFirstStartUntilSkipped() {
        // guided false leaves the tutorial preference unset, so the tutorial shows on this start.
        val screen = home(guided = false)
        assertTrue(screen.texts().toString(), "Drag to pan" in screen.texts())
        screen.click("Skip")
        assertFalse("Drag to pan" in screen.texts())
        // Skipping stores the preference, with the key itself as the value, so the tutorial does
        // not return on the next start.
        assertEquals("hadIntroduceLaunchedForEarthKotlin2.0.0", PrefUtils.getString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", ""))
    }

    @Test
    fun aboutShowsTheVersionAndBuild() {
        // Built directly and not added to started, so end does not tear this one down.
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val texts = Screen(about).texts()
        // Version and build number must each appear as a whole text of their own.
        assertTrue(texts.toString(), "2.4.0" in texts && "200" in texts)
    }

    /** The about screen as the drawer's About entry opens it. */
    private fun about(): AboutActivity =
        Robolectric.buildActivity(AboutActivity::class.java).setup().also { started.add(it) }.get()

    /** The intent [click] started, unwrapped from its chooser when there is one. */
    private fun startedBy(from: Activity, click: () -> Unit): Intent {
        // Runs the click first, then pops the intent it started; !! throws if nothing was started.
        click()
        val next = shadowOf(from).nextStartedActivity!!
        // A chooser is unwrapped to the intent it carries; any other intent is returned as it is.
        return if (next.action == Intent.ACTION_CHOOSER) next.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else next
    }

    /**
     * ShadowDialog lists every dialog shown so far, including dismissed ones, so only those still
     * showing are kept.
     */
    private fun shownDialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Every view under the dialog's window, for searching by id or text.
     */
    private fun dialogViews(d: android.app.Dialog) = views(d.window!!.decorView)

    /** Waits for the gallery dialog's grid to list the curated items, and returns their titles. */
    private fun galleryTitles(screen: Screen, gallery: ExploreGalleryDialog): List<String> {
        val grid = gallery.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_gallery)
        // The grid gets rows only after the gallery items load, so the test waits for a first
        // child.
        screen.await { grid.childCount > 0 }
        // Titles are read from views with the title id, so only rows the grid has laid out are
        // included.
        return dialogViews(gallery).filter { it.id == R.id.tv_item_title }.map { (it as TextView).text.toString() }
    }

    @Test
    fun aDragOnTheGlobeMovesTheCamera() {
        val screen = home()
        moveCamera()
        // The drag covers half the screen width toward the left.
        screen.swipe(-0.5f) // the finger moves to the left: the globe turns to show what lies east
        // Longitude must grow past -118 by more than 1e-6, while latitude stays within 0.1 and the
        // tilt is unchanged.
        assertTrue(camera.location.x.toString(), camera.location.x > -118.0 + 1e-6)
        assertEquals(34.0, camera.location.y, 0.1)
        assertEquals(45.0, camera.pitch, 1e-6)
    }

    @Test
    fun myLocationShowsTheFixWithItsAccuracyAndHeadingAndASecondTapHidesIt() {
        val screen = home()
        clickLocation() // no fix yet: the user is asked to try again, the camera stays
        assertTrue(screen.await { toast() == "Try again" })
        // Without a fix the camera stays well above the 2000 m the fix view uses.
        assertTrue(camera.location.z!! > 2000.0)
        // This tap comes before any sensor or fix exists, so the tap after the setup below is the
        // one that must find them.
        clickLocation()
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // Accelerometer and magnetometer are registered so getDefaultSensor returns them for the
        // events sent below.
        for (type in listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) sensors.addSensor(ShadowSensor.newInstance(type))
        // A GPS fix with 15 m accuracy, stamped with the current time.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            longitude = 2.2945; latitude = 48.8584; accuracy = 15f; time = System.currentTimeMillis()
        })
        clickLocation()
        // The fix view flies to 2000 m over the fix, so the test waits for that exact altitude.
        screen.await { camera.location.z == 2000.0 }
        assertEquals(2.2945, camera.location.x, 1e-6)
        assertEquals(48.8584, camera.location.y, 1e-6)
        // The overlay holding exactly four graphics is the location display: index 0 is the fix
        // point, 1 the accuracy polygon and 2 the marker whose angle follows the heading.
        val graphics = sceneView.graphicsOverlays.first { it.graphics.size == 4 }.graphics.map { it as Graphic }
        assertEquals(2.2945, (graphics[0].geometry as Point).x, 1e-9)
        val circle = (graphics[1].geometry as Polygon).extent // the accuracy circle, 15 m around the fix
        // A 15 m radius gives a 30 m tall circle; divided by 111320 that is the expected height in
        // degrees, within 2e-5.
        assertEquals(30.0 / 111320.0, circle.height, 2e-5)
        // the phone lies flat with magnetic north to its left: it heads east
        val manager = app.getSystemService(SensorManager::class.java)
        // Builds one event for the given sensor type with timestamp 1 and delivers it to whatever
        // listeners the app registered.
        fun sense(type: Int, vararg v: Float) = sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(type)).setValues(v).setTimestamp(1L).build())
        // Gravity entirely on +z: the phone lies flat, face up.
        sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        // The field's horizontal part points along -x, so north is to the left and the phone's top
        // faces east; the marker angle is expected at 90 within 1 degree.
        sense(Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f)
        assertEquals(90f, (graphics[2].symbol as MarkerSymbol).angle, 1f)
        clickLocation()
        // The last tap hides the location, leaving every graphics overlay empty.
        assertTrue(sceneView.graphicsOverlays.none { it.graphics.isNotEmpty() })
    }

    /** Clicks the location toggle: the unlabelled control that follows the compass in the shortcut bar. */
    private fun clickLocation() {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val nodes = views(main.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        // The second node described with "Home" in pre-order is the compass; its index in the flat
        // list marks where to search from.
        val compass = nodes.indexOf(nodes.filter { "Home" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }[1])
        // The first node after the compass that carries a click action is taken as the location
        // toggle.
        nodes.drop(compass + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screen(main).idle()
    }

    @Test
    fun theExploreGalleryOpensFromTheDrawerAndATappedItemIsAddedToTheGlobe() {
        // With this preference false the gallery does not open at launch, so it only appears from
        // the drawer.
        PrefUtils.setBoolean(app, "IS_EXPLORE_AT_LAUNCH_KOTLIN2.0", false) // "do not show again" was ticked
        val screen = home()
        assertTrue(shownDialogs().none { it is ExploreGalleryDialog })
        screen.click("Admin").click("Explore gallery")
        // single requires exactly one gallery dialog to be showing.
        val gallery = shownDialogs().filterIsInstance<ExploreGalleryDialog>().single()
        val titles = galleryTitles(screen, gallery)
        assertEquals(setOf("Alpine Valleys 3D", "Harbour Cities Tour", "Volcanoes of the Pacific Ring"), titles.toSet())
        // When opened from the drawer the gallery's show checkbox is ticked.
        assertTrue(gallery.findViewById<android.widget.CheckBox>(R.id.cb_show).isChecked)
        var item: View? = dialogViews(gallery).first { it is TextView && it.text == "Volcanoes of the Pacific Ring" }
        // The title text is not itself clickable, so the loop climbs to the row that has a click
        // listener.
        while (!item!!.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        // A tapped item becomes a layer named after its title; the test waits for it, then checks
        // the dialog closed and the layer is a KmlLayer.
        screen.await { sceneView.scene?.operationalLayers?.any { it.name == "Volcanoes of the Pacific Ring" } == true }
        assertFalse(gallery.isShowing)
        assertTrue(sceneView.scene!!.operationalLayers.map { it.name }.toString(), sceneView.scene!!.operationalLayers.any { it is KmlLayer && it.name == "Volcanoes of the Pacific Ring" })
    }

    @Test
    fun skippingTheGestureTutorialIntroducesTheGallery() {
        val screen = home(guided = false)
        // While the tutorial shows, the gallery stays closed.
        assertTrue(shownDialogs().none { it is ExploreGalleryDialog })
        screen.click("Skip")
        // After Skip exactly one gallery dialog must be showing with at least one title.
        val gallery = shownDialogs().filterIsInstance<ExploreGalleryDialog>().single()
        assertTrue(galleryTitles(screen, gallery).isNotEmpty())
    }

    @Test
    fun theNextStartRestoresTheLayersOfTheLastSession() {
        val kml = File(Environment.getExternalStorageDirectory(), "Download/harbour.kml")
        kml.parentFile!!.mkdirs()
        kml.writeText("""<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
              <Placemark><name>Quay</name><Point><coordinates>-9.1,38.7,0</coordinates></Point></Placemark></Document></kml>""")
        val first = open(Uri.fromFile(kml))
        first.await { sceneView.scene?.operationalLayers?.any { it.name == "harbour" } == true }
        // One more second of looper time after the layer appears, before the first run is torn
        // down.
        first.idle(Duration.ofSeconds(1))
        // Tears down the first run and clears started, so the After step does not destroy those
        // activities a second time.
        end(); started.clear()
        freshProcess()
        // The layer manager singleton outlives the simulated restart in this JVM, so its lists are
        // emptied by hand; the harbour layer can then only come back from what the first run
        // stored.
        EarthLayerManager.instance.defaultLayerList.clear() // a new process starts with empty layer lists
        EarthLayerManager.instance.userOpenedLayerList.clear()
        val screen = home()
        screen.await { sceneView.scene?.operationalLayers?.any { it.name == "harbour" } == true }
        assertTrue(sceneView.scene!!.operationalLayers.map { it.name }.toString(), sceneView.scene!!.operationalLayers.any { it is KmlLayer && it.name == "harbour" })
    }

    @Test
    fun aboutFeedbackComposesAMailToTheSupportAddress() {
        val about = about()
        val mail = startedBy(about) { about.findViewById<View>(R.id.rl_feed_back).performClick() }
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail must be addressed to the support address string resource through a mailto URI.
        assertEquals(Uri.fromParts("mailto", app.getString(com.esri.resources.R.string.mail_address), null), mail.data)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!, "2.4.0" in mail.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    @Test
    fun aboutOpensTheKnowledgeBaseLicencesAndContributorsPages() {
        val about = about()
        // Each id is clicked in turn; each must start an ACTION_VIEW, and its URI string is kept
        // in the same order as the ids.
        val pages = listOf(R.id.rl_know, R.id.rl_licensing, R.id.rl_contributors).map { id ->
            startedBy(about) { about.findViewById<View>(id).performClick() }.also { assertEquals(Intent.ACTION_VIEW, it.action) }.data.toString()
        }
        assertEquals(app.getString(com.esri.resources.R.string.feed_back_knowagable), pages[0])
        assertEquals(app.getString(com.esri.resources.R.string.feed_back_lisence_url), pages[1])
        // Only the contributors URI's path ending is checked, not its host.
        assertTrue(pages[2], Uri.parse(pages[2]).path!!.endsWith("/participate/"))
    }

    @Test
    fun aboutHelpOpensTheHelpPageInTheUsersLanguage() {
        val about = about()
        val help = startedBy(about) { about.findViewById<View>(R.id.rl_help).performClick() }
        assertEquals(Intent.ACTION_VIEW, help.action)
        // Under the English default locale of the test the first path segment is "en".
        assertEquals("en", help.data!!.pathSegments[0]) // the page in the user's language
        assertTrue(help.data.toString().endsWith("/mobile/get-started.htm"))
    }

    @Test
    fun theDesktopPageShowsTheOverviewAndSharesItsLink() {
        val about = about()
        // The desktop entry opens DesktopActivity inside the app rather than a browser.
        val next = startedBy(about) { about.findViewById<View>(R.id.rl_arcgis_earth_desktop).performClick() }
        assertEquals(DesktopActivity::class.java.name, next.component?.className)
        // Built from the intent the about page started, so whatever extras it carried reach the
        // desktop page.
        val desktop = Robolectric.buildActivity(DesktopActivity::class.java, next).setup().also { started.add(it) }.get()
        // The shadow WebView records the last URL loaded into the page.
        val page = shadowOf(desktop.findViewById<WebView>(R.id.webview_desktop)).lastLoadedUrl
        assertTrue(page, page.startsWith("https://"))
        val share = startedBy(desktop) { desktop.findViewById<View>(R.id.img_top_right).performClick() }
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must be exactly the URL the page loaded.
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun whileATrackRecordsTheMapShowsABubbleThatReopensTheRecorder() {
        val screen = home()
        // The toolbox is opened with performClick here, not through touch events as in
        // theToolboxOpensItsMenuAndStartsATool.
        main.findViewById<View>(R.id.rl_tool_control).performClick()
        views(main.window.decorView).first { it.contentDescription == "Track" }.performClick()
        screen.click("Start")
        // While the recorder screen is showing, no bubble is on the map.
        assertTrue(views(main.window.decorView).none { it is TrackFloatView })
        screen.click("Return Back") // back to the globe, the recording goes on
        // After returning to the globe exactly one bubble must exist and be shown.
        val bubble = views(main.window.decorView).filterIsInstance<TrackFloatView>().single()
        assertTrue(bubble.isShown)
        val logo = bubble.getChildAt(bubble.childCount - 1) // the round logo, over its two folded panels
        val t = android.os.SystemClock.uptimeMillis()
        // The tap lands at 5,5 in the logo's own coordinates, near its top left corner.
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
        screen.idle()
        assertTrue(screen.texts().toString(), "Record GPS route" in screen.texts())
        // Tapping the bubble brings the recorder screen back and the bubble goes away.
        assertTrue(views(main.window.decorView).none { it is TrackFloatView })
    }
}
