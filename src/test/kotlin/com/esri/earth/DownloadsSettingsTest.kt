/*
 * Robolectric tests that drive the app through its real screens and check prefs, files and scene
 * layers. home() resets process-wide singletons and starts MainActivity, and next() builds
 * whatever activity the previous one started. Compose nodes are reached by walking every view tree
 * for ViewRootForTest roots and their unmerged semantics, then triggered with touch events or
 * their OnClick action. Download tests write index.json and package files into the downloads
 * directory, then poll with waitFor while the app works in the background. Every built controller
 * goes into started, so the After hook can tear it down.
 */
package com.esri.earth

import com.esri.earth.app.BaseConfig
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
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
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.ar.ARTrackingActivity
import com.esri.earth.ar.ARVideoPlayerActivity
import com.esri.earth.download.DownloadActivity
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.DownloadService
import com.esri.earth.download.repository.DownloadManager
import com.esri.earth.main.MainActivity
import com.esri.earth.scene.SceneManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.framework.viewmodel.ViewModelManager
import com.esri.earth.main.ui.ExploreGalleryDialog
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.settings.SettingsActivity
import com.esri.earth.settings.SettingsItemActivity
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.PrefUtils
import com.sytenix.geometry.LinearUnitId
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.kml.KmlContainer
import com.sytenix.mapping.kml.KmlModel
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.portal.PortalGroup
import com.sytenix.portal.PortalGroupContentSearchParameters
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import com.sytenix.portal.Portal
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Downloads, unit settings, 3D models and AR (jobs O, P, Q, R), each reached from the home screen. */
@RunWith(RobolectricTestRunner::class)
class DownloadsSettingsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * data becomes the launch intent's data extra. The default is the text null, not a null value;
     * the model test passes a file uri instead.
     */
    private fun home(data: String = "null"): Pair<MainActivity, Screen> {
        // The process-wide holders start empty, as in a new process on a device.
        ViewModelManager.instance.setList.clear()
        (SceneManager::class.java.getDeclaredField("mSceneList").apply { isAccessible = true }.get(SceneManager.instance) as MutableList<*>).clear()
        SceneManager.instance.sceneLoadFlow.value = false
        SceneViewManager::class.java.getDeclaredField("mSceneView").apply { isAccessible = true }.set(SceneViewManager.instance, null)
        // These are static fields, so set takes a null receiver and nulls the class-level holder
        // itself.
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        val intent = Intent(app, MainActivity::class.java).putExtra("data", data)
        // setup() runs creation through resume, and the controller is recorded for teardown.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started.add(it) }.get()
        // Two seconds of looper time let the home screen settle before any query.
        return main to Screen(main).also { it.idle(Duration.ofSeconds(2)) }
    }

    /** Opens the activity that [from] started last, after checking its class. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Popping the next started intent consumes it; if nothing was started, the class assertion
        // fails on null.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { started.add(it) }.get().also { Screen(it).idle(Duration.ofSeconds(1)) }
    }

    private fun rooted(a: Activity): List<Pair<View, SemanticsNode>> {
        // Walks the whole hierarchy depth-first, parent before children.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Only Compose roots yield semantics. Each node is paired with the view that owns it, so
        // touches can go to that view in its coordinates, and unmerged nodes keep a row's inner
        // texts findable on their own.
        return views(a.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { r.view to it } }
    }

    /**
     * Keeps the same depth-first order as rooted, which clickIconAfter depends on.
     */
    private fun nodes(a: Activity) = rooted(a).map { it.second }

    /** A finger tap on the node that shows [text] (rows that listen to taps, not clicks). */
    private fun tap(a: Activity, text: String) {
        // Matches a node whose text equals text exactly; first throws when none does.
        val (root, node) = rooted(a).first { (_, n) -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // boundsInRoot is in the root view's coordinates, the same space that dispatchTouchEvent
        // on root expects.
        val c = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at one spot make a short tap for pointer-input handlers,
        // which the semantics click action does not reach.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.x, c.y, 0))
        // One second of looper time runs the work the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Waits for background work (downloads, model placement) while the main looper runs. */
    private fun waitFor(what: String, check: () -> Boolean) {
        // Runs at most 100 rounds of 100 ms looper time plus 50 ms of real sleep: about ten
        // seconds of looper time and at least five seconds of wall time before failing. The sleep
        // lets background threads advance on the real clock.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * A getter, so the path is read again on every use.
     */
    private val downloads get() = File(EarthEnvironment.getDownloadsDirPath())

    /** One index record as the app writes it: paths relative to the workspace base. */
    private fun record(id: String, title: String, file: String, status: String) =
        """{"portalItemId":"$id","portalUrl":"${BaseConfig.AGOL_PORTAL_URL}","portalItemUrl":"u","portalItemOwner":"o",
           "fileDirPath":"/downloads/$title","currentFileSize":4,"totalFileSize":4,"downloadStatus":"$status",
           "fileType":"Tile Package","dirFileName":"$title","filePath":"/downloads/$title/$file","saveCurrentTime":"20240101_120000"}"""

    /**
     * Holds every controller that any helper builds, so teardown reaches them all.
     */
    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun fresh() = Screen.freshProcess()

    @After
    fun restoreUnits() {
        // Each teardown runs inside runCatching, so one failing activity does not stop the others.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        // Runs the work the teardowns posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
        // A process-wide setting that the first test switches to feet.
        GlobalSettingsManager.elevationUnits = LinearUnitId.Meters
    }

    @Test
    fun aPickedElevationUnitIsStoredAndShownInTheSettingsList() {
        val (main, home) = home()
        // Eye altitude starts in metres, ending with a space and m.
        assertTrue(home.texts().toString(), home.texts().any { it.contains("Eye alt:") && it.endsWith(" m") })
        // click returns the screen, so the Admin menu and its Settings entry can be chained.
        home.click("Admin").click("Settings")
        val settings = next(main, SettingsActivity::class.java)
        Screen(settings).click("Elevation")
        val item = next(settings, SettingsItemActivity::class.java)
        assertTrue(Screen(item).texts().contains("Elevation"))
        Screen(item).click("Feet (ft)")
        // Choosing Feet must store the code 3 under elevation_unit.
        assertEquals(3, PrefUtils.getInt(app, "elevation_unit", 0))
        Screen(item).click("Return Back")
        // Return Back starts a fresh settings screen, whose list must now show the chosen unit.
        val back = next(item, SettingsActivity::class.java)
        assertTrue(Screen(back).texts().toString(), Screen(back).texts().contains("Feet (ft)"))
    }

    @Test
    fun theLocationFormatScreenShowsTheOrderChoiceOnlyForDegrees() {
        val (main, home) = home()
        home.click("Admin").click("Settings")
        val settings = next(main, SettingsActivity::class.java)
        Screen(settings).click("Location")
        val item = Screen(next(settings, SettingsItemActivity::class.java))
        item.click(app.getString(com.esri.resources.R.string.utm_m))
        // The default 1 differs from both expected codes, so an unwritten pref fails both checks.
        assertEquals(2, PrefUtils.getInt(app, "location_unit", 1))
        // With UTM chosen, the order choice is gone.
        assertFalse(item.texts().contains("Display order"))
        item.click("Decimal degrees (DD)")
        assertEquals(0, PrefUtils.getInt(app, "location_unit", 1))
        assertTrue(item.texts().toString(), item.texts().contains("Display order"))
    }

    @Test
    fun downloadedItemsAreCountedFromTheWorkspaceIndex() {
        val (main, home) = home()
        // These files appear after home() has run, yet the count must include them, so the count
        // comes from the index read when Downloads opens.
        File(downloads, "Floodplain Tiles").mkdirs()
        // Four characters, matching the size 4 that record writes into currentFileSize and
        // totalFileSize.
        File(downloads, "Floodplain Tiles/floodplain.tpkx").writeText("tpkx")
        File(downloads, "index.json").writeText("[" + record("a9b8c7d6e5f44321a1b2c3d4e5f60104", "Floodplain Tiles", "floodplain.tpkx", "Completed") + "]")
        home.click("Admin").click("Downloads")
        val downloadsScreen = next(main, DownloadActivity::class.java)
        val screen = Screen(downloadsScreen)
        // The tab label carries the count of completed items.
        assertTrue(screen.texts().toString(), "Downloaded (1)" in screen.texts())
    }

    @Test
    fun anUnfinishedDownloadIsListedAtStartAndATapDownloadsThePortalItemAgain() {
        val id = "a9b8c7d6e5f44321a1b2c3d4e5f60104"
        downloads.mkdirs()
        // Written before home(), so the index already exists when the app starts. The file named
        // part is never written.
        File(downloads, "index.json").writeText("[" + record(id, "Floodplain Tiles", "part", "InProgress") + "]")
        val (main, home) = home()
        home.click("Admin").click("Downloads")
        val downloadsScreen = next(main, DownloadActivity::class.java)
        // The tab's label holds the one unfinished task.
        Screen(downloadsScreen).click("Downloading 1")
        waitFor("the unfinished download") { "Floodplain Tiles" in Screen(downloadsScreen).texts() }
        // Tapping the unfinished row starts its download again.
        tap(downloadsScreen, "Floodplain Tiles")
        waitFor("the finished download") { runCatching { File(downloads, "index.json").readText() }.getOrDefault("").contains("Completed") } // the app rewrites the index
        assertTrue(File(downloads, "Floodplain Tiles/floodplain.tpkx").isFile) // stored under the item's file name
        Screen(downloadsScreen).click("Downloaded title")
        // The finished item has moved to the downloaded tab.
        assertTrue(Screen(downloadsScreen).texts().toString(), "Downloaded (1)" in Screen(downloadsScreen).texts())
        tap(downloadsScreen, "Floodplain Tiles")
        val sceneView = SceneViewManager.getInstance().sceneView
        // The layer takes the package file's name without its extension.
        waitFor("the tile package on the globe") { sceneView.scene!!.operationalLayers.any { it is ArcGISTiledLayer && it.name == "floodplain" } }
    }

    @Test
    fun afterTheFirstDownloadingTaskIsDeletedATapOnTheNextOneDownloadsThatOne() {
        downloads.mkdirs()
        File(downloads, "index.json").writeText("[" + record("a9b8c7d6e5f44321a1b2c3d4e5f60104", "Floodplain Tiles", "part", "InProgress") + "," +
            record("f1e2d3c4b5a64978a1b2c3d4e5f60003", "Volcanoes of the Pacific Ring", "part", "InProgress") + "]")
        val (_, screen) = openDownloads()
        // The label counts both unfinished tasks.
        Screen(screen).click("Downloading 2")
        waitFor("the unfinished tasks") { Screen(screen).texts().containsAll(listOf("Floodplain Tiles", "Volcanoes of the Pacific Ring")) }
        // Taking both rows from the screen's own view model avoids assuming which title the app
        // lists first; the first row is the one deleted.
        val (deleted, kept) = (BaseViewModel.createViewModel(screen, DownloadViewModel::class.java) as DownloadViewModel).downloadingItemList.toList()
        clickIconAfter(screen, "Downloading (") // the bin: selection mode
        // In selection mode, a tap marks the row.
        tap(screen, deleted.dirFileName!!)
        Screen(screen).click("Delete")
        waitFor("the shorter list") { deleted.dirFileName!! !in Screen(screen).texts() }
        tap(screen, kept.dirFileName!!) // now in the first row
        waitFor("the finished download") { runCatching { File(downloads, "index.json").readText() }.getOrDefault("").contains("Completed") }
        val index = File(downloads, "index.json").readText()
        // The index keeps the restarted task's record and drops the deleted one.
        assertTrue(index, kept.portalItemId in index && deleted.portalItemId !in index)
    }

    @Test
    fun aDaeFileOpenedByTheAppIsPlacedAsAModelLayer() {
        // A minimal COLLADA document is enough for the app to open it as a model.
        val dae = File(app.filesDir, "house.dae").apply { writeText("<COLLADA version=\"1.4.1\"/>") }
        // The file uri reaches MainActivity as the data extra.
        val (main, home) = home(android.net.Uri.fromFile(dae).toString())
        waitFor("the model view") { "Add point" in home.texts() }
        val sceneView = SceneViewManager.getInstance().sceneView
        // Placing the model first adds a graphic to an overlay.
        home.click("Add point")
        waitFor("the placed model") { sceneView.graphicsOverlays.any { it.graphics.isNotEmpty() } }
        home.click("Heading") // the bar takes the heading's range (0..360), not the first menu's (Scale 1..10)
        // single() also asserts that exactly one seek bar is on screen.
        val bar = views(main.window.decorView).filterIsInstance<android.widget.SeekBar>().single()
        // This is three quarters of the track between the paddings; on the 0..360 range it gives
        // 270, the heading awaited below.
        val x = bar.paddingLeft + 0.75f * (bar.width - bar.paddingLeft - bar.paddingRight)
        val t = SystemClock.uptimeMillis()
        // A seek bar jumps to the touched position, so one down and up at x sets it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        // Returns the first KML model found under the top-level containers of any KML layer, or
        // null while none exists yet.
        fun model() = sceneView.scene!!.operationalLayers.filterIsInstance<KmlLayer>().flatMap { it.dataset.rootNodes.filterIsInstance<KmlContainer>() }
            .flatMap { it.childNodes }.firstNotNullOfOrNull { (it as? KmlPlacemark)?.kmlGeometry as? KmlModel }
        waitFor("the model turned to three quarters of a turn") { model()?.orientation?.heading == 270.0 }
        assertTrue(sceneView.scene!!.operationalLayers.any { it is KmlLayer })
        // Done ends editing; the final layer takes the dae file's base name, house.
        home.click("Done")
        waitFor("the model layer") { "Done" !in home.texts() }
        println(sceneView.scene!!.operationalLayers.map { it.name + ":" + it.javaClass.simpleName })
        assertTrue(sceneView.scene!!.operationalLayers.toString(), sceneView.scene!!.operationalLayers.any { it.name == "house" })
    }

    private fun arScreen(item: PortalItem = PortalItem(Portal(BaseConfig.AGOL_PORTAL_URL), "f1e2d3c4b5a64978a1b2c3d4e5f60007")): ARTrackingActivity {
        // Loaded up front, blocking the test thread.
        kotlinx.coroutines.runBlocking { item.load() }
        // The item travels in this static field, while the intent only flags the gallery path;
        // both are set before setup() creates the activity.
        ExploreGalleryDialog.mPortalItem = item
        val intent = Intent(app, ARTrackingActivity::class.java).putExtra("isGallery", true)
        return Robolectric.buildActivity(ARTrackingActivity::class.java, intent).setup().also { started.add(it) }.get()
    }

    private fun dialogButton(button: View) {
        button.performClick()
        // Idling runs what the click posted before the test looks again.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogButton(text: String, root: View = ShadowDialog.getLatestDialog().window!!.decorView) {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // The label found usually sits inside a clickable parent, so the loop climbs until a view
        // has a click listener. If none does, v ends null and the !! throws.
        var v: View? = views(root).first { it is TextView && it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGalleryARSampleOpensWithTheNoticeAndItsLayer() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val group = PortalGroup(Portal(BaseConfig.AGOL_PORTAL_URL), "15aa853c2294484590f4e8821dde49ad") // the gallery's AR group
        // The first item of the group's content becomes the sample.
        val sample = kotlinx.coroutines.runBlocking { group.load(); group.findItems(PortalGroupContentSearchParameters.items()).getOrThrow().results.first() }
        val ar = arScreen(sample)
        assertEquals(sample.title, ar.findViewById<TextView>(R.id.title_name).text.toString())
        dialogButton("OK")
        // Accepting stores the pref with its own key as the value; the refusal test below finds it
        // still at the empty default.
        assertEquals("ARCORE_FORCE_POLICY_2.0.0", PrefUtils.getString(app, "ARCORE_FORCE_POLICY_2.0.0", ""))
        // Either outcome ends the wait, and the asserts then require placement with exactly one
        // operational layer.
        waitFor("the sample's layer placed or refused") { ar.mEnvelope != null || ar.isFinishing }
        assertFalse(ar.isFinishing)
        assertEquals(1, ar.mScene.operationalLayers.size)
    }

    @Test
    fun refusingTheARNoticeClosesTheARScreenAndItAsksAgainNextTime() {
        val ar = arScreen()
        dialogButton("Cancel")
        assertTrue(ar.isFinishing)
        assertEquals("", PrefUtils.getString(app, "ARCORE_FORCE_POLICY_2.0.0", ""))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the saved picture from its content uri, as the program's start does
    fun theARScreenshotIsSavedShownAndOfferedForSharing() {
        val ar = arScreen()
        dialogButton("OK")
        val preview = ar.findViewById<android.widget.ImageView>(R.id.iv_screenshot_image)
        assertFalse(preview.isShown)
        dialogButton("Screenshot", ar.window.decorView)
        var chooser: Intent? = null // started after ARCore's install screen
        // Each nextStartedActivityForResult call pops one intent, so the sequence drains earlier
        // intents until a chooser shows up, stopping at null.
        assertTrue("no share sheet", Screen(ar).await { chooser = generateSequence { shadowOf(ar).nextStartedActivityForResult?.intent }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; chooser != null })
        assertTrue(preview.isShown && preview.drawable != null)
        // The chooser wraps the share intent, whose stream extra is the saved picture's uri.
        val picture = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The display name is read through the content resolver, and the saved picture's name must
        // end in .jpeg.
        app.contentResolver.query(picture, arrayOf(android.provider.MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(0), it.getString(0).endsWith(".jpeg"))
        }
        assertTrue(app.contentResolver.openInputStream(picture)!!.use { android.graphics.BitmapFactory.decodeStream(it) } != null) // the saved picture
    }

    @Test
    fun theRecordedVideoPlaysAndBackOffersItForSharing() {
        // An empty file is enough, since only the player view and the share path are checked.
        val video = File(app.filesDir, "ar.mp4").apply { writeBytes(ByteArray(0)) }
        val uri = android.net.Uri.fromFile(video).toString()
        val player = Robolectric.buildActivity(ARVideoPlayerActivity::class.java,
            Intent(app, ARVideoPlayerActivity::class.java).putExtra("uri", uri)).setup().get()
        assertTrue(player.findViewById<View>(R.id.play_view_video).isShown)
        // Only the down event is sent, and the share offer must follow it.
        player.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        val chooser = shadowOf(player).nextStartedActivityForResult
        val share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared stream is the same uri the player was given.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString())
        // Cancelling the chooser finishes the player.
        shadowOf(player).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertTrue(player.isFinishing)
    }

    /** A finger held on the node that shows [text] until the press counts as long. */
    private fun longPress(a: Activity, text: String) {
        val (root, node) = rooted(a).first { (_, n) -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val c = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } // the press timeout runs on a real clock
        // The up keeps down time t and takes the current time, so the gesture lasts about a
        // second.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.x, c.y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the first unlabelled control after the text that starts with [after] (icon buttons). */
    private fun clickIconAfter(a: Activity, after: String) {
        val all = nodes(a)
        // This is -1 when no text matches, so the search then starts at the first node.
        val from = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(after) } }
        // Invokes the OnClick action directly rather than sending touches, which suits icon
        // buttons that expose a click action.
        all.drop(from + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        Screen(a).idle()
    }

    private fun openDownloads(): Pair<MainActivity, DownloadActivity> {
        val (main, home) = home()
        home.click("Admin").click("Downloads")
        return main to next(main, DownloadActivity::class.java)
    }

    @Test
    fun aDownloadedPackageOpensOnTheGlobeAndALongPressDeletesAnother() {
        File(downloads, "Floodplain Tiles").mkdirs()
        File(downloads, "Floodplain Tiles/floodplain.tpkx").writeText("tpkx")
        File(downloads, "Volcanoes of the Pacific Ring").mkdirs()
        File(downloads, "Volcanoes of the Pacific Ring/volcanoes.kml").writeText(
            """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>Volcanoes</name>
               <Placemark><name>Mount Fuji</name><Point><coordinates>138.7274,35.3606,3776</coordinates></Point></Placemark></Document></kml>""")
        File(downloads, "index.json").writeText("[" + record("a9b8c7d6e5f44321a1b2c3d4e5f60104", "Floodplain Tiles", "floodplain.tpkx", "Completed") + "," +
            record("f1e2d3c4b5a64978a1b2c3d4e5f60003", "Volcanoes of the Pacific Ring", "volcanoes.kml", "Completed") + "]")
        val (_, screen) = openDownloads()
        waitFor("the downloaded rows") { Screen(screen).texts().containsAll(listOf("Floodplain Tiles", "Volcanoes of the Pacific Ring")) }
        // The long press opens the delete confirmation, whose OK is found by its view id.
        longPress(screen, "Floodplain Tiles")
        dialogButton(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok))
        // Confirming removes the folder, the index record and the row.
        assertFalse(File(downloads, "Floodplain Tiles").exists())
        assertFalse(File(downloads, "index.json").readText().contains("a9b8c7d6e5f44321a1b2c3d4e5f60104"))
        assertFalse("Floodplain Tiles" in Screen(screen).texts())
        tap(screen, "Volcanoes of the Pacific Ring")
        val sceneView = SceneViewManager.getInstance().sceneView
        // A KML layer is named after the document's name element, Volcanoes, not after its folder.
        waitFor("the package on the globe") { sceneView.scene!!.operationalLayers.any { it is KmlLayer && it.name == "Volcanoes" } }
        // Opening a package closes the downloads screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun allDownloadingTasksAreSelectedAndDeletedTogether() {
        val ids = listOf("00000000000000000000000000000a01", "00000000000000000000000000000a02")
        // Each task folder holds a partial file that deletion must remove.
        for (title in listOf("Survey North", "Survey South")) File(downloads, title).apply { mkdirs(); File(this, "part.kml").writeText("<kml") }
        File(downloads, "index.json").writeText("[" + record(ids[0], "Survey North", "part.kml", "InProgress") + "," +
            record(ids[1], "Survey South", "part.kml", "InProgress") + "]")
        val (_, screen) = openDownloads()
        Screen(screen).click("Downloading 2")
        waitFor("the unfinished tasks") { Screen(screen).texts().containsAll(listOf("Survey North", "Survey South")) }
        // Counts the rows before the taps so they can be compared afterwards.
        val rows = Screen(screen).texts().count { it == "Survey North" }
        val downloadViewModel = BaseViewModel.createViewModel(screen, DownloadViewModel::class.java)
        repeat(2) { // the items are no longer on the portal: each tap asks again and keeps the one row
            tap(screen, "Survey North")
            // The portal has answered once no child job of the view model's scope is still active.
            waitFor("the portal's answer") { downloadViewModel.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } }
        }
        assertEquals(Screen(screen).texts().toString(), rows, Screen(screen).texts().count { it == "Survey North" })
        clickIconAfter(screen, "Downloading (") // the bin: selection mode
        // Select all followed by Delete removes both tasks at once.
        Screen(screen).click("Select all").click("Delete")
        waitFor("the emptied list") { "No downloading" in Screen(screen).texts() }
        val index = File(downloads, "index.json").readText()
        assertTrue(index, ids.none { it in index })
        assertFalse(File(downloads, "Survey North").exists() || File(downloads, "Survey South").exists())
    }

    @Test
    fun recordingAnARVideoAsksToCaptureTheScreenThenRecordsForThirtySeconds() {
        val ar = arScreen()
        dialogButton("OK")
        ar.findViewById<View>(R.id.ar_rl_record).performClick()
        val ask = shadowOf(ar).nextStartedActivityForResult
        // The screen capture request goes out with request code 1000.
        assertEquals(1000, ask.requestCode)
        shadowOf(ar).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtras(android.os.Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", android.os.Binder()) })) // the capture grant
        val record = shadowOf(app).nextStartedService
        assertEquals(com.esri.earth.mapping.screenhelper.ScreenRecordService::class.java.name, record.component?.className)
        // 30000 ms is the thirty seconds the limit allows.
        assertEquals(30000, record.getIntExtra("videoMaxTimeLimit", 0))
        // Robolectric only records started services, so the service is built and started by hand.
        Robolectric.buildService(com.esri.earth.mapping.screenhelper.ScreenRecordService::class.java, record).create().startCommand(0, 1)
        // After 6.5 s of looper time, the recording indicator must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500))
        assertTrue(ar.findViewById<View>(R.id.ar_rl_video_playing).isShown)
        // Another 30 s reaches the limit and brings up its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(app.getString(com.esri.resources.R.string.video_time_limit), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString())
        // OK on the limit dialog opens the player on a content uri.
        dialogButton(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok))
        val player = shadowOf(ar).nextStartedActivity
        assertEquals(ARVideoPlayerActivity::class.java.name, player.component?.className)
        assertTrue(player.getStringExtra("uri")!!, player.getStringExtra("uri")!!.startsWith("content://"))
    }
}
