/*
 * Exercises track recording and My Tracks under Robolectric. GPS fixes are simulated on the shadow
 * LocationManager, the recording service is run from the start and stop intents the app issues,
 * and stored routes are seeded into and read back from the track database through db. The @Before
 * step clears process-wide statics by reflection, the database instance and the recorder
 * repository's fields, since they outlive a test in the shared JVM. Helpers find Compose nodes in
 * every window, dialogs and popups included. settle and frames run the looper and lay Compose out
 * against whichever activity is held in activity, so each test sets it before using them.
 */
package com.esri.earth

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import androidx.compose.ui.text.AnnotatedString
import com.esri.earth.bean.TrackNode
import com.esri.earth.bean.TrackRoute
import com.esri.earth.tracks.MyTracksActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import java.io.File
import android.widget.TextView
import com.esri.earth.tracks.data.TrackDatabaseConnector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import com.esri.earth.tracks.TrackLocationCollectService
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.main.MainActivity
import com.esri.toolkit.io.PrefUtils
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Tracks (jobs N): record, resume, settings, list, replay, rename, share, upload, delete. */
@RunWith(RobolectricTestRunner::class)
class TracksTest {
    /**
     * The application context, used for permissions, preferences, services, the database connector
     * and the content resolver.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Each test starts as a fresh process would: no shared view models, no globe view. */
    @Before
    fun freshProcess() {
        Screen.freshProcess()
        // the track database is opened once per process; a new process opens this test's own file
        com.esri.earth.tracks.data.TrackDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .let { f -> (f.get(null) as com.esri.earth.tracks.data.TrackDatabase?)?.close(); f.set(null, null) }
        // and so is the recorder's state: a new process starts with nothing recording or collecting
        val recorder = com.esri.earth.tracks.repository.TrackCollectRepository::class.java
        // Overwrites a static field of the recorder repository, opening private access first.
        fun reset(name: String, value: Any?) = recorder.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        // The field's declared type is the status enum, so its constants are read from it and
        // NO_RECORDING is picked by name; first throws if no constant has that name.
        @Suppress("UNCHECKED_CAST") val status = recorder.getDeclaredField("currentStatus").type as Class<out Enum<*>>
        reset("currentStatus", status.enumConstants.first { it.name == "NO_RECORDING" })
        listOf("chronometer", "currentRoute", "foreNode", "currNode").forEach { reset(it, null) }
        listOf("hasCollect", "hasRecordPoint").forEach { reset(it, false) }
        reset("distance", 0f); reset("pointIndex", 0)
    }

    /**
     * Each controller built in a test, destroyed in reverse order in end().
     */
    private val built = mutableListOf<ActivityController<out Activity>>()

    @org.junit.After
    fun end() {
        // Later activities go first; runCatching keeps one failing teardown from skipping the
        // rest.
        built.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // A service still running from followService is destroyed too.
        service?.destroy()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun home(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        val intent = Intent(app, MainActivity::class.java).putExtra("data", "null")
        // Kept so tests can deliver a later intent to this same MainActivity with newIntent.
        mainController = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { built += it }
        return mainController.get().also { Screen(it).idle(Duration.ofSeconds(2)) }
    }

    private fun roots(a: Activity): List<ViewRootForTest> {
        // WindowManagerGlobal is reached by reflection. Its mViews lists the root view of every
        // window added, dialogs and popups included, which the activity's decor view alone doesn't
        // hold.
        val wmg = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
        @Suppress("UNCHECKED_CAST") val windows = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        // distinct drops the decor view when mViews lists it too, so its nodes aren't counted
        // twice.
        return (listOf(a.window.decorView) + windows).distinct().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
    }

    private fun nodes(a: Activity): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots(a).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Sends one GPS fix at the given position with 35 m altitude, 1.5 m/s speed and the current
     * time, then lets the app handle it. At 48.8584°, a 0.001° step in longitude is about 111 320
     * m × cos 48.8584° × 0.001 ≈ 73 m.
     */
    private fun fix(lm: LocationManager, lon: Double, lat: Double, accuracy: Float = 5f) {
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            longitude = lon; latitude = lat; altitude = 35.0; this.accuracy = accuracy; speed = 1.5f; time = System.currentTimeMillis()
        })
        settle()
    }

    /** Lets the main looper and the app's background work run, laying out Compose content as a frame would. */
    private fun settle() = repeat(10) {
        // Ten rounds of looper idling, each with a 30 ms real sleep, so work on other threads can
        // post back in between; activity must be set or !! throws.
        Screen(activity!!).idle(); Thread.sleep(30)
        // Lays out every Compose root of the activity's windows, as a frame would, so new content
        // becomes nodes.
        roots(activity!!).forEach { it.measureAndLayoutForTest() }
    }
    /**
     * The activity that settle and frames act on; tests set it whenever the screen moves to
     * another activity.
     */
    private var activity: Activity? = null

    /** Clicks the first unlabelled clickable node that follows the node whose text starts with [after]. */
    private fun clickIconAfter(a: Activity, after: String) {
        val all = nodes(a)
        // Matches text that starts with after, such as "GPS accuracy" or "GPS not available" on
        // the recorder.
        val from = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(after) } }
        // drop throws when from is -1, so a missing label fails here. The icon is the first
        // clickable node without a content description at or after that label.
        all.drop(from).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Clicks the button showing [text] on the latest dialog. */
    private fun clickDialog(text: String) {
        // The label may sit inside a clickable parent, so the walk goes up from the TextView to
        // the first view with click listeners.
        var v: View? = views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    /** Runs the location service the app asked for, and stops it when the app stops it. */
    private var service: ServiceController<TrackLocationCollectService>? = null
    private fun followService() {
        // Stops are handled before starts: a stop destroys the running controller, and a start
        // builds a new one and runs create and onStartCommand. Each next… call takes one intent
        // off its queue, so each call follows at most one stop and one start.
        shadowOf(app).nextStoppedService?.let { service?.destroy(); service = null }
        shadowOf(app).nextStartedService?.let { service = Robolectric.buildService(TrackLocationCollectService::class.java, it).create().startCommand(0, 1) }
    }

    /**
     * Runs the block against a new connector on the IO dispatcher, blocking the test thread until
     * it returns.
     */
    private fun <T> db(block: suspend TrackDatabaseConnector.() -> T): T = runBlocking(Dispatchers.IO) { TrackDatabaseConnector(app).block() }

    @Test
    fun recordsAGpsTrackFromTheToolboxWithPauseAndStoresItNamedByPlace() {
        val main = recorder()
        Screen(main).click("Start")
        followService()
        val lm = app.getSystemService(LocationManager::class.java)
        // Two fixes 0.001° apart in longitude: the 73 m shown next.
        fix(lm, 2.2945, 48.8584); fix(lm, 2.2955, 48.8584)
        assertTrue(Screen(main).texts().toString(), "73m" in Screen(main).texts())
        fix(lm, 2.3045, 48.8584, accuracy = 400f) // worse than the 150 m filter: neither stored nor drawn
        // Collects every point on the globe's overlays, the vertices of multipart geometries and
        // single points alike.
        val drawn = com.esri.earth.sceneview.respository.SceneViewManager.getInstance().sceneView.graphicsOverlays.flatMap { it.graphics }
            .flatMap { g -> (g.geometry as? com.sytenix.geometry.Multipart)?.parts?.flatMap { it.points } ?: listOfNotNull(g.geometry as? com.sytenix.geometry.Point) }
        // Nothing lies east of 2.3, so the fix at 2.3045 is absent.
        assertTrue(drawn.toString(), drawn.isNotEmpty() && drawn.none { it.x > 2.3 })
        clickIconAfter(main, "GPS accuracy") // pause
        followService()
        fix(lm, 2.3945, 48.8584) // while paused: not recorded
        clickIconAfter(main, "GPS accuracy") // resume
        followService()
        // After resuming, fixes are recorded again.
        fix(lm, 2.2965, 48.8584)
        assertTrue(Screen(main).texts().toString(), "73m" in Screen(main).texts())
        // A long click on the recorder's button finishes the recording and asks whether to save
        // it.
        views(main.window.decorView).first { it.id == com.esri.earth.R.id.iv_icon }.performLongClick()
        Screen(main).idle(Duration.ofSeconds(2)); settle()
        clickDialog("Save")
        Screen(main).idle(Duration.ofSeconds(2)); settle()
        // This test's database holds just the route saved here.
        val route = db { getAllRoutesByDesc() }.first()
        val nodes = db { getRouteNodes(route.routeId) }
        // 2 is the state storedWalk gives finished routes; the restart test marks an unfinished
        // one with 1.
        assertEquals(2, route.routeState)
        // Only three fixes were stored: the 400 m one and the one taken while paused were dropped.
        assertEquals(listOf(2.2945, 2.2955, 2.2965), nodes.map { it.longitude })
        assertEquals("7th Arrondissement, Paris", route.routeLocation)
    }

    @Test
    fun draggingOffTheHeldFinishButtonCancelsItAndRecordingGoesOn() {
        val main = recorder()
        Screen(main).click("Start")
        followService()
        // The main view model kept in the thread local, cast to MainViewModel for its recording
        // state.
        val recording = (com.esri.earth.portal.mainViewModelThreadLocal.get() as com.esri.earth.main.viewmodel.MainViewModel).isTrackRecording()
        assertTrue(recording.value)
        val button = views(main.window.decorView).first { it.id == com.esri.earth.R.id.iv_icon }
        val t = android.os.SystemClock.uptimeMillis()
        // Every event shares down time t, at is its offset after it, and y stays at 10.
        fun send(action: Int, at: Long, x: Float) = button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + at, action, x, 10f, 0))
        send(android.view.MotionEvent.ACTION_DOWN, 0, 10f)
        listOf(100f, 110f, 120f).forEachIndexed { i, x -> send(android.view.MotionEvent.ACTION_MOVE, 900L + 50 * i, x) } // held, dragged off, held there
        // Two seconds of looper time pass while the finger is still down, off the button.
        Screen(main).idle(Duration.ofSeconds(2)); settle()
        // Lifted at 3000 ms, away from the button.
        send(android.view.MotionEvent.ACTION_UP, 3000, 120f)
        settle()
        assertTrue(recording.value)
    }

    /** Clicks the node showing [text] in any window of [a] (popups included). */
    private fun tap(a: Activity, text: String, then: () -> Unit = ::settle) {
        // Takes the first node whose label contains text; otherwise it throws an AssertionError
        // listing every label shown, so the failure reports the screen's contents.
        var n: SemanticsNode? = nodes(a).firstOrNull { text in label(it) } ?: throw AssertionError("no '$text' in ${nodes(a).flatMap { label(it) }}")
        // Goes up to the first node, itself included, that has a click action.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        then()
    }

    /**
     * A bounded number of main-looper tasks. While a Compose popup shows, it asks for a new frame after
     * each one to poll its place on screen, so idling the looper never ends.
     */
    private fun frames() = repeat(3) {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // At most 100 tasks per round and three rounds, each followed by a layout, so this ends
        // even while a popup keeps asking for frames.
        repeat(100) { if (!looper.isIdle) looper.runOneTask() }
        roots(activity!!).forEach { it.measureAndLayoutForTest() }
    }

    /** Types [text] into the edit field shown in any window of [a] and confirms it with the keyboard's action. */
    private fun type(a: Activity, text: String, confirm: Boolean = false, then: () -> Unit = ::settle) {
        // The first node that accepts text, in whichever window shows it.
        val field = nodes(a).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        then()
        if (confirm) nodes(a).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }
            .config[SemanticsActions.OnImeAction].action!!.invoke()
        // then() runs again after the optional confirm, so it runs twice either way.
        then()
    }

    /**
     * Compose labels plus the text of shown Android TextViews, so both kinds of screen can be
     * checked the same way.
     */
    private fun shown(a: Activity) = nodes(a).flatMap { label(it) } +
        views(a.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** A finished walk of 73 m by the Eiffel Tower, stored as the recorder stores it ([place] and start time given). */
    private fun storedWalk(name: String, place: String = "7th Arrondissement, Paris", ago: Long = 60_000): TrackRoute {
        // With the default ago of 60 s, now is the present and the walk ran from a minute ago
        // until now. An ago of 120 s moves both times a minute earlier.
        val now = System.currentTimeMillis() - ago + 60_000
        // State 2, as a finished recording is stored.
        val route = TrackRoute(UUID.randomUUID().toString(), name, place, now - 60_000, 2, 0, "FF02FDFF")
        route.finishTime = now
        db {
            insertRoute(route)
            // Two fixes 30 s and 0.001° apart at 48.8584°: 73 m in 0:30, about 2.4 m/s, at 35 m
            // altitude, as the card test checks.
            listOf(2.2945, 2.2955).forEachIndexed { i, lon ->
                insertNode(TrackNode(now - 60_000 + i * 30_000L, lon, 48.8584, 35.0, 1.5f, 90f, 5f, 0, route.routeId, "gps"))
            }
        }
        return route
    }

    private lateinit var mainController: ActivityController<MainActivity>

    /** Home, then the drawer's Tracks entry: the list of my tracks. */
    private fun myTracks(): MyTracksActivity {
        // activity is set before any click, so settle runs on main until the list is built.
        val main = home(); activity = main
        Screen(main).click("Admin").click("Tracks")
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MyTracksActivity::class.java.name, next.component!!.className)
        // The list becomes activity, so later settle calls lay out its windows.
        return Robolectric.buildActivity(MyTracksActivity::class.java, next).setup().also { built += it }.get().also { activity = it; settle() }
    }

    @Test
    fun myTracksListsStoredRoutesWithPlace() {
        storedWalk("Morning walk")
        val list = myTracks()
        val texts = shown(list)
        // The card shows the route's name and the place storedWalk gave it.
        assertTrue(texts.toString(), "Morning walk" in texts && "7th Arrondissement, Paris" in texts)
    }

    @Test
    fun tappingATrackReplaysItOnTheGlobe() {
        storedWalk("Replay walk")
        val list = myTracks()
        tap(list, "Replay walk")
        val next = shadowOf(list).nextStartedActivity
        // The tap starts an intent carrying this value under the ways extra.
        assertEquals(615, next.getIntExtra("ways", 0))
        // newIntent hands the replay intent to the MainActivity already built, instead of making a
        // second one.
        mainController.newIntent(next)
        activity = mainController.get(); settle(); Screen(mainController.get()).idle(Duration.ofSeconds(2)); settle()
        val texts = Screen(mainController.get()).texts()
        // The replay bar and the walk's 73 m show on main.
        assertTrue(texts.toString(), "Replay" in texts && "73m" in texts)
    }

    @Test
    fun sharingATrackAsKmzOffersTheFile() {
        storedWalk("Kmz walk")
        val list = myTracks()
        tap(list, "Generate kmz file of this track")
        // Real time for background work, then the looper.
        Thread.sleep(500); settle()
        // The chooser is looked for on MainActivity's shadow, not the list's.
        val share = shadowOf(mainController.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The name holds the track's name with its space as an underscore, and it ends in .kmz.
        assertTrue(uri.toString(), uri.lastPathSegment!!.contains("_Kmz_walk_") && uri.toString().endsWith(".kmz"))
        // the route line holds both fixes, and the icons stay beside the KML
        java.util.zip.ZipFile(File(com.esri.toolkit.cache.EarthEnvironment.getKmlsCachePath(), uri.lastPathSegment!!)).use { z ->
            assertTrue(z.entries().toList().toString(), listOf("files/track_arrow.png", "files/track_finish.png").all { z.getEntry(it) != null })
            // The kmz keeps doc.kml at its root, beside a files folder holding the track icons.
            val kml = z.getInputStream(z.getEntry("doc.kml")).reader().readText()
            // Non-greedy and across lines, so only the first LineString element is taken.
            val line = Regex("<LineString>.*?</LineString>", RegexOption.DOT_MATCHES_ALL).find(kml)!!.value
            assertTrue(line, line.contains("2.2945,48.8584") && line.contains("2.2955,48.8584"))
        }
    }

    @Test
    fun sharingATrackOfOneFixWritesItsKmz() {
        // A finished route with a single fix, so its line has just one point.
        val route = TrackRoute(UUID.randomUUID().toString(), "Short walk", "7th Arrondissement, Paris", System.currentTimeMillis() - 60_000, 2, 0, "FF02FDFF")
        route.finishTime = System.currentTimeMillis()
        db { insertRoute(route); insertNode(TrackNode(route.startTime, 2.2945, 48.8584, 35.0, 1.5f, 90f, 5f, 0, route.routeId, "gps")) }
        val list = myTracks()
        tap(list, "Generate kmz file of this track")
        Thread.sleep(500); settle()
        // Found by name in the kml cache directory rather than through the share intent.
        val kmz = File(com.esri.toolkit.cache.EarthEnvironment.getKmlsCachePath()).listFiles()!!.filter { it.name.contains("_Short_walk_") }
        assertEquals(kmz.toString(), 1, kmz.size) // the file the share offers
        java.util.zip.ZipFile(kmz.single()).use { z ->
            val kml = z.getInputStream(z.getEntry("doc.kml")).reader().readText()
            // Even one fix still yields a LineString element holding that coordinate.
            assertTrue(kml, Regex("<LineString>.*?</LineString>", RegexOption.DOT_MATCHES_ALL).find(kml)!!.value.contains("2.2945,48.8584"))
        }
    }

    @Test
    fun sharingAReplayedTrackOffersItsCardImage() {
        val route = storedWalk("Card walk")
        val list = myTracks()
        tap(list, "Card walk")
        // The tap's replay intent goes to the existing MainActivity.
        mainController.newIntent(shadowOf(list).nextStartedActivity)
        val main = mainController.get(); activity = main; settle(); Screen(main).idle(Duration.ofSeconds(2)); settle()
        val all = nodes(main) // the share icon follows the replay bar's back button
        // These are the nodes after the "Return Back" one. If that node were absent, indexOfFirst
        // would give -1 and drop(0) would keep the whole list.
        all.drop(all.indexOfFirst { "Return Back" in label(it) } + 1)
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Thread.sleep(500); settle()
        val card = next(main, com.esri.earth.androidview.TrackShareActivity::class.java)
        val texts = views(card.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // The card's date is the finish time in the default locale's medium date format.
        val date = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(route.finishTime)
        // From storedWalk: 73 m over 30 s, 73 / 30 ≈ 2.4 m/s, at 35 m altitude.
        assertTrue(texts.toString(), texts.containsAll(listOf(date, "7th Arrondissement, Paris", "73m", "00:00:30", "2.4m/s", "35m")))
        val map = card.findViewById<View>(com.esri.earth.R.id.iv_share_img) // the map image spans the card
        // The map image is laid out at its declared width.
        assertEquals(map.layoutParams.width, map.width)
        val written = java.io.ByteArrayOutputStream() // the first picture stored in this test
        // The shadow resolver sends writes for this uri into written; it is the uri the first
        // inserted picture gets, as asserted below.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"), written)
        card.findViewById<View>(com.esri.earth.R.id.tv_btn_share).performClick()
        val chooser = shadowOf(card).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        assertEquals("content://media/external/images/media/1", uri.toString())
        // single() fails unless exactly one picture was inserted, and its display name must be
        // Track_ followed by digits and .jpeg.
        val stored = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertTrue(stored.toString(), stored.getAsString("_display_name").matches(Regex("Track_\\d+\\.jpeg")))
        // Some bytes of the picture reached the registered stream.
        assertTrue(written.size() > 0)
    }

    @Test
    fun uploadIsRefusedWhenNotSignedIn() {
        storedWalk("Upload walk")
        val list = myTracks()
        tap(list, "Upload the track")
        Screen(list).idle(Duration.ofMillis(500))
        assertEquals("Sign in to upload", (ShadowToast.getLatestToast().view as TextView).text)
    }


    /** Clicks the node whose own text is [text] (not a picture described by it). */
    private fun tapText(a: Activity, text: String) {
        // An exact match on the node's own Text, so a content description or a longer label never
        // matches.
        var n: SemanticsNode? = nodes(a).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        frames() // it opens a popup

    }

    @Test
    fun tappingATrackNameRenamesIt() {
        val route = storedWalk("Old walk")
        val list = myTracks()
        // Tapping the name opens the rename popup.
        tapText(list, "Old walk")
        // frames instead of settle, since the popup keeps the looper busy.
        type(list, "Evening walk", confirm = true, then = ::frames)
        Thread.sleep(300); frames(); settle()
        // The new name is stored in the database under the same route id.
        assertEquals("Evening walk", db { getAllRoutesByDesc() }.single { it.routeId == route.routeId }.routeName)
        assertTrue(shown(list).toString(), "Evening walk" in shown(list))
    }

    @Test
    fun deletingATrackAfterConfirmingRemovesIt() {
        storedWalk("Kept walk", "Montmartre, Paris", ago = 120_000)
        storedWalk("Gone walk") // the newer one: the first card
        val list = myTracks()
        // The first "Delete the track" icon belongs to the first card, Gone walk.
        tap(list, "Delete the track", then = ::frames)
        // The confirmation is Compose content, found among the nodes of all windows.
        assertTrue(nodes(list).flatMap { label(it) }.toString(), "Delete Gone walk?" in nodes(list).flatMap { label(it) })
        tap(list, "OK", then = ::frames)
        Thread.sleep(300); frames(); settle()
        // The route is gone from the database.
        assertTrue(db { getAllRoutesByDesc() }.none { it.routeName == "Gone walk" })
        val left = shown(list) // the card left shows its own place
        assertTrue(left.toString(), "Kept walk" in left && "Montmartre, Paris" in left && "7th Arrondissement, Paris" !in left)
    }

    @Test
    fun anUnfinishedRecordingContinuesAfterARestart() {
        // routeState 1 leaves the route marked as still recording when the app starts.
        val route = storedWalk("Unfinished walk").apply { routeState = 1 }
        db { updateRoute(route) }
        val main = home(); activity = main
        Thread.sleep(300); settle()
        // The floating track bubble shows at start for the unfinished route; single fails unless
        // there is exactly one.
        val bubble = views(main.window.decorView).filterIsInstance<com.esri.earth.androidview.trackfloatview.TrackFloatView>().single()
        val logo = bubble.getChildAt(bubble.childCount - 1) // the bubble's logo, added after its two panels
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            // A down and an up at the same moment and point: a tap on the logo.
            logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, it, 5f, 5f, 0))
        }
        Thread.sleep(300); settle()
        // The bubble opens the recorder with the stored walk's 73 m.
        assertTrue(Screen(main).texts().toString(), "73m" in Screen(main).texts())
        clickIconAfter(main, "GPS not available") // resume: no fix yet since the restart
        followService()
        val lm = app.getSystemService(LocationManager::class.java)
        fix(lm, 2.2965, 48.8584); fix(lm, 2.2975, 48.8584)
        // The two stored fixes plus the two new ones, in order.
        assertEquals(listOf(2.2945, 2.2955, 2.2965, 2.2975), db { getRouteNodes(route.routeId) }.map { it.longitude })
        // 73 m stored plus 73 m between the two new fixes is about 146.5 m, shown as 147m;
        // counting the step from 2.2955 to 2.2965 as well would give about 220 m.
        assertTrue(Screen(main).texts().toString(), "147m" in Screen(main).texts()) // the gap across the restart is not walked
        views(main.window.decorView).first { it.id == com.esri.earth.R.id.iv_icon }.performLongClick() // finish and save
        Screen(main).idle(Duration.ofSeconds(2)); settle()
        clickDialog("Save")
        Screen(main).idle(Duration.ofSeconds(2)); settle()
        assertTrue(Screen(main).texts().toString(), "Replay" in Screen(main).texts() && "147m" in Screen(main).texts()) // the saved track the same
    }

    /** The activity [from] started, built as the system builds it. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Takes the next started intent off from's queue and checks its target before building it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The new activity becomes activity and is settled.
        return Robolectric.buildActivity(cls, intent).setup().also { built += it }.get().also { activity = it; settle() }
    }

    /** The home screen with the track recorder opened from the toolbox. */
    private fun recorder(): MainActivity {
        val main = home(); activity = main
        // The toolbox button, then its Track item, opens the recorder.
        main.findViewById<View>(com.esri.earth.R.id.rl_tool_control).performClick()
        views(main.window.decorView).first { it.contentDescription == "Track" }.performClick()
        settle()
        return main
    }

    /** The recorder's settings (toolbox, Track, the settings icon), then the item named [name]. */
    private fun trackSetting(name: String): com.esri.earth.tracks.TrackSettingsItemActivity {
        val main = recorder()
        // The settings icon is the first unlabelled clickable node after the recorder's "Record
        // GPS route" text.
        clickIconAfter(main, "Record GPS route")
        val settings = next(main, com.esri.earth.tracks.TrackSettingsActivity::class.java)
        tap(settings, name)
        return next(settings, com.esri.earth.tracks.TrackSettingsItemActivity::class.java)
    }

    @Test
    fun trackSettingsStoreTheAccuracyFilterInTheChosenUnits() {
        val item = trackSetting("Accuracy")
        // Meters is the current unit; tapping it opens the units popup, hence frames.
        tap(item, "Meters", then = ::frames) // the units popup
        tap(item, "Feet")
        tap(item, "800")
        // The chosen value is stored as the int 800 under "accuracy".
        assertEquals(800, PrefUtils.getInt(app, "accuracy", 0))
        tap(item, "Return Back")
        val back = next(item, com.esri.earth.tracks.TrackSettingsActivity::class.java)
        // Back on the settings list, the item shows the value in the chosen unit.
        assertTrue(shown(back).toString(), "800 ft" in shown(back))
    }

    @Test
    fun streamingDistanceKeepsOnlyValuesInRangeForItsUnits() {
        val item = trackSetting("Streaming")
        tap(item, "Meters")
        // 120 is within the meter range, so it is stored.
        type(item, "120")
        assertEquals(120, PrefUtils.getInt(app, "streaming", 0))
        type(item, "600") // over 500 m: the field empties, the stored value stays
        assertEquals(120, PrefUtils.getInt(app, "streaming", 0))
        assertTrue(shown(item).toString(), "600" !in shown(item))
        tap(item, "Feet")
        type(item, "600") // in range in feet (1-1500 ft)
        assertEquals(600, PrefUtils.getInt(app, "streaming", 0))
        assertTrue(shown(item).toString(), "Distance (Feet)" in shown(item))
        tap(item, "Meters") // 600 m is out of range: the field empties and the default returns
        assertTrue(shown(item).toString(), "600" !in shown(item))
        // Switching back to meters stores 5 rather than keeping 600.
        assertEquals(5, PrefUtils.getInt(app, "streaming", 0))
    }

    @Test
    fun theRecorderSwitchesBetweenLineAndFootprintSymbols() {
        val main = recorder()
        tap(main, "Print")
        // Print stores the footprint type under "record_print_type".
        assertEquals(com.esri.earth.tracks.TrackSettingManager.RECORD_PRINT_FEET, PrefUtils.getInt(app, "record_print_type", -1))
        assertTrue(shown(main).toString(), "Z" !in shown(main)) // heights (Z) go with the line only
        tap(main, "Symbol")
        // Symbol switches the stored type back to the line.
        assertEquals(com.esri.earth.tracks.TrackSettingManager.RECORD_PRINT_LINE, PrefUtils.getInt(app, "record_print_type", -1))
        assertTrue(shown(main).toString(), "Z" in shown(main))
    }

    @Test
    fun aRecordingServiceRestartedByTheSystemAsksForFixesAgain() {
        val main = recorder()
        Screen(main).click("Start")
        followService()
        // the process is killed while recording: the system starts the sticky service again with no intent
        service = Robolectric.buildService(TrackLocationCollectService::class.java).create()
        (service!!.get() as android.app.Service).onStartCommand(null, 0, 2)
        val lm = app.getSystemService(LocationManager::class.java)
        // The restarted service has registered its listener for GPS updates again.
        assertTrue(service!!.get().locationListener in shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER))
    }

    @Test
    fun pausingARecordingStopsItsLocationUpdates() {
        val main = recorder()
        Screen(main).click("Start")
        followService()
        // The listener the started service registered with the location manager.
        val listener = service!!.get().locationListener
        val lm = app.getSystemService(LocationManager::class.java)
        assertTrue(listener in shadowOf(lm).locationUpdateListeners)
        clickIconAfter(main, "GPS not available") // pause before the first fix
        followService()
        // After the pause, the listener is no longer registered.
        assertTrue(listener !in shadowOf(lm).locationUpdateListeners)
    }

    @Test
    fun startingARecordingWithLocationOffStopsTheService() {
        val main = recorder()
        val lm = app.getSystemService(LocationManager::class.java)
        // Both providers are switched off, as when the user turns location off.
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(lm).setProviderEnabled(it, false) }
        Screen(main).click("Start")
        followService()
        // The service stopped itself instead of waiting for the app to stop it.
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }
}
