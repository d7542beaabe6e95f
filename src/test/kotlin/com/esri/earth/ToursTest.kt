/*
 * Exercises tours through the real screens under Robolectric: the My Tours list and its empty
 * card, the toolbox entrance, and building a tour from placemarks or geotagged photos. It also
 * covers editing, saving, playing, recording, sharing, deleting and converting the old single-file
 * format. home() starts MainActivity with location granted, and each activity built along the way
 * goes into built so end() can tear it down. Compose screens are driven through their semantics
 * nodes, found by label, by position inside a labelled node or inside a horizontally scrolling
 * row. Results are checked on the tours view model, the scene view and the files under the tours
 * directory.
 */
package com.esri.earth

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.main.MainActivity
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.ui.MyToursActivity
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import android.net.Uri
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Tours (jobs M): my tours list, the entrance, building from placemarks, editing, saving, playing, sharing, deleting. */
@RunWith(RobolectricTestRunner::class)
class ToursTest {
    /**
     * The application context, through which permissions, preferences, services and the content
     * resolver are reached.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Assigned only by home(); myTours, toolboxTour and the checks on what main started need
     * home() to have run first.
     */
    private lateinit var main: MainActivity

    /** Each test starts as a fresh process would: no shared view models, no globe view yet. */
    @Before
    fun fresh() = Screen.freshProcess()

    /**
     * Every controller built by home(), started() or a test itself, so end() can destroy all of
     * them.
     */
    private val built = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

    @org.junit.After
    fun end() {
        // Reversed, so activities opened later go before the ones that opened them. runCatching
        // keeps one failing teardown, such as that of an activity already destroyed, from skipping
        // the rest.
        built.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Runs whatever the teardown posted to the main looper before the next test starts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Two point placemarks stored in my drawings the way the app saves them (workspace/mydrawings.kmz). */
    private fun placemarks() = File(EarthEnvironment.getMyDrawingsFilePath()).apply { parentFile!!.mkdirs() }.writeText(
        listOf("Harbour" to "10.0,50.0", "Castle" to "11.0,51.0", "Bridge" to "12.0,50.5").mapIndexed { i, (name, xy) ->
            """<Placemark id="p$i"><name>$name</name><Snippet maxLines="0">{"iconName":"ic_mark2_icon","colorString":"#008DDF",""" +
                """"typeString":"drawing"}</Snippet><Point><coordinates>$xy,0</coordinates></Point></Placemark>"""
        }.joinToString("", """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>""", "</Document></kml>")
    )

    private fun home(): Screen {
        // Granted before setup, so MainActivity finds location permission already held when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Stored before the activity starts, so MainActivity sees this key already set on its
        // first launch in the test.
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        val intent = Intent(app, MainActivity::class.java).putExtra("data", "null")
        // setup() takes the activity through create, start and resume; the controller is added to
        // built before anything later can fail.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { built += it }.get()
        // Two seconds of looper time for the start-up work the home screen posts.
        return Screen(main).also { it.idle(Duration.ofSeconds(2)) }
    }

    /**
     * Returns every semantics node of every Compose root under the decor view, depth first and
     * unmerged, so a child's own label and click action aren't folded into its parent's.
     */
    private fun nodes(a: Activity): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(a.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** The unlabelled click targets drawn inside the node that shows [text], in the order they are drawn. */
    private fun buttonsIn(a: Activity, text: String): List<() -> Boolean> {
        val all = nodes(a)
        // The first node whose label contains text marks the box; first throws if no node shows
        // it.
        val box = all.first { text in label(it) }.boundsInRoot
        // A node counts when it has a click action, no label of its own, and a centre inside that
        // box. Traversal order is fixed, so card() can index into the result.
        return all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && box.contains(it.boundsInRoot.center) }
            .map { n -> { n.config[SemanticsActions.OnClick].action!!.invoke() } }
    }

    /** Lays out the Compose roots now, so that lazy lists put their rows on screen. */
    private fun laidOut(a: Activity) = views(a.window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }

    /** Types into the first text field shown. */
    private fun type(a: Activity, text: String) = nodes(a).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /** Taps the toolbox, then its "Tour" item (Android views). */
    private fun toolboxTour(s: Screen) {
        // The toolbox button, an Android view, opens the toolbox; idling lets its items appear
        // before "Tour" is looked up by content description.
        views(main.window.decorView).first { it.id == com.esri.earth.R.id.rl_tool_control }.performClick()
        s.idle()
        views(main.window.decorView).first { it.contentDescription == "Tour" }.performClick()
        s.idle(Duration.ofSeconds(1))
    }

    /** The activity the given one started, built as the system builds it. */
    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        // nextStartedActivity takes the intent off the shadow's queue, so a later call sees the
        // next started activity, not this one again.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Built from the very intent the app sent, extras included, then given a second of looper
        // time to load.
        return Robolectric.buildActivity(cls, intent).setup().also { built += it }.get().also { Screen(it).idle(Duration.ofSeconds(1)) }
    }

    /**
     * The tours view model held by the main view model in its thread local; the !! throws while it
     * is null.
     */
    private val tours get() = mainViewModelThreadLocal.get().myToursViewModel!!
    /**
     * A getter, so each read returns the camera position at that moment, which the await loops
     * below rely on.
     */
    private val camera get() = SceneViewManager.getInstance().sceneView.currentViewpointCamera.location

    /** Home → toolbox Tour → Select placemarks → tick the first two → Done: the tour editor. */
    private fun buildTour(): Screen {
        // Written before home(), so the placemark picker has the three stored placemarks to list.
        placemarks()
        val s = home()
        toolboxTour(s)
        s.click("Select placemarks")
        // Lays out the picker's lazy list, so its placemark rows exist as nodes before they are
        // clicked.
        laidOut(main)
        // The Done label carries the count of ticked placemarks, so it only matches after exactly
        // two ticks.
        s.click("Harbour").click("Castle").click("Done (2/20)")
        s.idle(Duration.ofSeconds(3))
        // The editor's rows must be laid out before tests index into its horizontal lists.
        laidOut(main)
        return s
    }

    private fun myTours(): MyToursActivity {
        val s = Screen(main)
        // Admin, then Tours, makes MainActivity start MyToursActivity, which started() then
        // builds.
        s.click("Admin").click("Tours")
        return started(main, MyToursActivity::class.java)
    }

    @Test
    fun myToursShowsTheEmptyCardThatOpensTheEntrance() {
        home()
        val list = myTours()
        val texts = Screen(list).texts()
        assertTrue(texts.toString(), "Select placemarks or photo" in texts)
        Screen(list).click("Select placemarks or photo")
        // Tapping the empty card finishes the list, and the entrance then shows on main.
        assertTrue(list.isFinishing)
        assertTrue(Screen(main).texts().toString(), "Create a tour" in Screen(main).texts())
    }

    @Test
    fun theToolboxTourOpensTheEntrance() {
        val s = home()
        toolboxTour(s)
        val texts = s.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Create a tour", "Select placemarks", "Select photos")))
    }

    @Test
    fun pickedPlacemarksBecomeTheTourActionsAndItsPath() {
        val s = buildTour()
        val tour = tours.currentGraphicBean!!
        // The actions follow the order in which the placemarks were ticked.
        assertEquals(listOf("Harbour", "Castle"), tour.tourActionEntityList.map { it.kmlPlacemark!!.name })
        assertTrue(s.texts().toString(), "New tour" in s.texts())
        // The tour's path line is drawn in its own overlay on the globe.
        assertTrue(SceneViewManager.getInstance().sceneView.graphicsOverlays.contains(tour.graphicsOverlayLine))
    }

    @Test
    fun savingStoresTheTourInTheWorkspaceAndListsIt() {
        val s = buildTour()
        val id = tours.currentGraphicBean!!.id
        s.click("Save")
        s.idle(Duration.ofSeconds(1))
        // A saved tour lives in a folder named by its id, with doc.json inside.
        val doc = File(EarthEnvironment.getToursDirPath(), "$id/doc.json")
        assertTrue(doc.path, doc.exists())
        // The stored placemarks have ids p0, p1 and p2, in the order Harbour, Castle, Bridge, so
        // this finds Castle's action.
        assertTrue(doc.readText(), doc.readText().contains("\"source\":{\"id\":\"p1\""))
        // Saving goes on to open My Tours, and its list shows the new card.
        val list = started(main, MyToursActivity::class.java)
        assertTrue(Screen(list).texts().toString(), "New tour" in Screen(list).texts())
    }

    /** A tour built from two placemarks and saved: My Tours shows its card. */
    private var savedId = ""
    private fun savedTour(): MyToursActivity {
        val s = buildTour()
        // Kept so tests can find the tour's folder after its card has been used.
        savedId = tours.currentGraphicBean!!.id
        s.click("Save").idle(Duration.ofSeconds(1))
        // Laid out so the card's icons are nodes before card() looks for them.
        return started(main, MyToursActivity::class.java).also { laidOut(it) }
    }

    /** The card's icons, in the order they are drawn: share, play, edit, record, delete. */
    private fun card(list: MyToursActivity) = buttonsIn(list, "New tour")

    @Test
    fun deletingATourAfterConfirmingRemovesItsFolderAndCard() {
        val list = savedTour()
        val id = savedId
        // Index 4 is the card's delete icon, which asks for confirmation first.
        card(list)[4]()
        Screen(list).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Delete New tour?", dialog.findViewById<TextView>(com.esri.earth.R.id.title).text.toString())
        dialog.findViewById<View>(com.esri.earth.R.id.ok).performClick()
        // await polls until the tour's folder is gone.
        assertTrue(Screen(list).await { !File(EarthEnvironment.getToursDirPath(), id).exists() })
        // With its only tour gone, the list falls back to the empty card.
        assertTrue(Screen(list).texts().toString(), "Select placemarks or photo" in Screen(list).texts())
    }

    @Test
    fun sharingATourOffersItsKmz() {
        card(savedTour())[2]() // edit: a new path colour and caption, then discarded: the share carries neither
        val s = Screen(main).also { it.idle(Duration.ofSeconds(1)) }
        laidOut(main)
        rowItems(main, 1)[3]() // path colour #FF7B59
        rowItems(main, 0)[0]() // the first stop: Harbour
        s.idle(Duration.ofSeconds(1))
        // Opens the stop's caption field and types into it.
        s.click("Text").type("Fish market")
        // Confirms the caption with the keyboard's action.
        nodes(main).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        s.idle()
        for (i in 0 until 3) { // the editor's back arrow (top left), until it asks whether to discard
            if (ShadowDialog.getLatestDialog()?.isShowing == true) break
            // Each unlabelled clickable node whose bounds hold the point (24, 38) in root
            // coordinates is a candidate. The smallest by area is the innermost, the arrow itself
            // rather than the bars around it; minBy throws if none holds the point.
            nodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && it.boundsInRoot.contains(androidx.compose.ui.geometry.Offset(24f, 38f)) }
                .minBy { it.boundsInRoot.width * it.boundsInRoot.height }.config[SemanticsActions.OnClick].action!!.invoke()
            s.idle()
        }
        ShadowDialog.getLatestDialog().findViewById<View>(com.esri.earth.R.id.ok).performClick() // Discard
        s.idle()
        // Leaving the editor opens My Tours again.
        val list = started(main, MyToursActivity::class.java).also { laidOut(it) }
        // Index 0 is the card's share icon, whose choices include the KMZ share.
        card(list)[0]()
        Screen(list).click("Share as KMZ")
        var share: Intent? = null
        // Each poll consumes one started intent; the first non-null one is kept in share.
        assertTrue(Screen(main).await { share = shadowOf(main).nextStartedActivity; share != null })
        assertEquals(Intent.ACTION_CHOOSER, share!!.action)
        // The chooser wraps the real send intent, which carries the file as its stream.
        val uri = share!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue(uri.toString(), uri.lastPathSegment!!.contains("_Tours_") && uri.toString().endsWith(".kmz"))
        // The stream's last path segment names the file in the kml cache directory.
        val kmz = File(EarthEnvironment.getKmlsCachePath(), uri.lastPathSegment!!)
        // The first entry ending in .kml is read as text; first throws if the archive has none.
        val kml = java.util.zip.ZipFile(kmz).use { z -> z.getInputStream(z.entries().toList().first { it.name.endsWith(".kml") }).reader().readText() }
        // KML writes colours as aabbggrr, so the discarded #FF7B59 at full opacity would appear as
        // ff597bff.
        assertTrue(kml, kml.contains("Harbour") && kml.contains("Castle") && !kml.contains("<color>ff597bff</color>")) // not the discarded colour
    }

    @Test
    fun uploadingATourIsRefusedWhenNotSignedIn() {
        val list = savedTour()
        // Index 0 again, the share icon, whose choices include uploading.
        card(list)[0]()
        Screen(list).click("Upload title")
        Screen(list).idle(Duration.ofMillis(500))
        // Without a signed-in account, the refusal comes as a toast with this text.
        assertEquals("Sign in to upload", (ShadowToast.getLatestToast().view as TextView).text)
        assertFalse(Screen(list).texts().toString(), "Upload" in Screen(list).texts())
    }

    @Test
    fun fullExtentBringsTheWholeTourIntoView() {
        val s = buildTour()
        // Moves the camera elsewhere first, so the check below can only pass once Full extent has
        // moved it.
        SceneViewManager.getInstance().sceneView.setViewpointCamera(com.sytenix.mapping.view.Camera(-30.0, 100.0, 5000.0, 0.0, 0.0, 0.0))
        s.click("Full extent")
        // Harbour is at 10, 50 and Castle at 11, 51, so both coordinates must land inside the box
        // the two stops span.
        assertTrue(s.await { camera.x in 10.0..11.0 && camera.y in 50.0..51.0 })
    }

    @Test
    fun playingATourFliesToEachPlacemarkAndReturnsToMyTours() {
        val list = savedTour()
        // Index 1 plays the tour: the list finishes and the tour plays on main.
        card(list)[1]()
        assertTrue(list.isFinishing)
        val s = Screen(main)
        assertTrue(s.texts().toString(), "New tour" in s.texts()) // the tour's title over its full extent
        val visited = mutableListOf<String>() // the camera's places, in order, on the fly-through (about 17 s)
        // Up to 150 rounds of 200 ms, 30 s of looper time, well over the fly-through's length.
        for (i in 0 until 150) {
            s.idle(Duration.ofMillis(200))
            "%.3f,%.3f".format(camera.x, camera.y).let { if (visited.lastOrNull() != it) visited += it }
            // peek leaves the intent queued for the assertion after the loop.
            if (shadowOf(main).peekNextStartedActivity()?.component?.className == MyToursActivity::class.java.name) break
        }
        assertEquals(MyToursActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // indexOf returns -1 for a place never seen, which makes the range empty. So Harbour and
        // Castle must both be seen, with Harbour first.
        assertTrue(visited.toString(), visited.indexOf("10.000,50.000") in 0 until visited.indexOf("11.000,51.000"))
    }

    /** The unlabelled click targets inside the [n]th horizontally scrolling list shown, in order. */
    private fun rowNodes(a: Activity, n: Int): List<SemanticsNode> {
        fun all(x: SemanticsNode): List<SemanticsNode> = listOf(x) + x.children.flatMap { all(it) }
        // The nth node, counted from 0, that scrolls horizontally; indexing throws when fewer are
        // shown.
        val row = nodes(a).filter { it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null }[n]
        // The row itself and every node under it, depth first, keeping the unlabelled clickable
        // ones.
        return all(row).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() }
    }

    private fun rowItems(a: Activity, n: Int): List<() -> Boolean> =
        rowNodes(a, n).map { x -> { x.config[SemanticsActions.OnClick].action!!.invoke() } }

    /** A finger held still on [stop] for three long-press times, then lifted. The long press is timed on the wall
     *  clock (the coroutines' default executor, not the looper), so the finger stays down for real time while the
     *  looper runs. It touches the stop's top edge: the edit sheet covers the rest of the row. */
    private fun hold(a: Activity, stop: SemanticsNode) {
        // Window coordinates, since the events go to the decor view.
        val (x, y) = stop.boundsInWindow.let { it.center.x to it.top + 2 }
        val down = android.os.SystemClock.uptimeMillis()
        // Every event keeps the same down time and takes the current uptime as its event time, so
        // ACTION_UP carries how long the finger was down.
        fun send(action: Int) = a.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0))
        send(android.view.MotionEvent.ACTION_DOWN)
        // The long-press timeout is in milliseconds and 1 ms is 1_000_000 ns, so this is three
        // timeouts ahead; a 500 ms timeout would give 1.5 s.
        val up = System.nanoTime() + 3_000_000L * android.view.ViewConfiguration.getLongPressTimeout()
        // Looper idling and real sleeps alternate, so both main-thread work and the wall-clock
        // timer advance.
        while (System.nanoTime() < up) { Screen(a).idle(Duration.ofMillis(20)); Thread.sleep(20) }
        send(android.view.MotionEvent.ACTION_UP)
        Screen(a).idle()
    }

    @Test
    fun editingATourStoresItsTitleTimesViewColourAndNewPlacemark() {
        val s = buildTour()
        // The title opens a sheet whose fields 0 and 1 take the name and description checked in
        // the saved doc below.
        s.click("New tour").type("Old town", 0).type("From the harbour up", 1).click("Done")
        rowItems(main, 1)[3]() // path colour #FF7B59
        s.idle()
        hold(main, rowNodes(main, 0)[0]) // a long press on the first action, Harbour, that doesn't move it: it is selected as by a tap
        // The hold left the actions in their order.
        assertEquals(listOf("Harbour", "Castle"), tours.currentGraphicBean!!.tourActionEntityList.map { it.kmlPlacemark!!.name })
        s.idle(Duration.ofSeconds(1))
        s.click("View")
        // The first two indicator seek bars under the decor view, in view order; destructuring
        // throws if fewer than two are found.
        val (fly, stay) = views(main.window.decorView).filterIsInstance<com.esri.earth.androidview.indicator.IndicatorSeekBar>()
        fly.progress = 7f
        stay.progress = 4f
        // Set before Capture, so the stored viewpoint is this camera, which the check on 10.3
        // below looks for.
        SceneViewManager.getInstance().sceneView.setViewpointCamera(com.sytenix.mapping.view.Camera(50.2, 10.3, 800.0, 0.0, 0.0, 0.0))
        s.click("Capture this view").click("Done")
        s.click("Placemark")
        laidOut(main)
        s.click("Bridge").click("Done (3/20)") // the tour's two actions and the new one
        s.idle(Duration.ofSeconds(1))
        val id = tours.currentGraphicBean!!.id
        s.click("Save").idle(Duration.ofSeconds(1))
        // Reads the saved doc straight from the tour's folder.
        val doc = org.json.JSONObject(File(EarthEnvironment.getToursDirPath(), "$id/doc.json").readText())
        assertEquals("Old town", doc.getString("name"))
        assertEquals("From the harbour up", doc.getString("description"))
        assertEquals("#FF7B59", doc.getJSONObject("path").getString("color"))
        val actions = doc.getJSONArray("actions").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        // By placemark id: Bridge, p2, comes ahead of Harbour and Castle.
        assertEquals(listOf("p2", "p0", "p1"), actions.map { it.getJSONObject("source").getString("id") })
        val harbour = actions[1]
        // The fly and stay values set on the seek bars are stored on Harbour, and its viewpoint
        // holds the captured camera.
        assertEquals(7.0, harbour.getDouble("flyToNextTime"), 0.0)
        assertEquals(4.0, harbour.getDouble("viewCurrentTime"), 0.0)
        assertTrue(harbour.toString(), harbour.getString("viewpoint").contains("10.3"))
    }

    @Test
    fun recordingATourCountsDownRecordsThroughTheServiceAndReturnsToMyTours() {
        val list = savedTour()
        // Index 3 records the tour; the list finishes and the recording runs on main.
        card(list)[3]()
        assertTrue(list.isFinishing)
        val s = Screen(main)
        // The dialog's OK starts the recording.
        ShadowDialog.getLatestDialog().findViewById<View>(com.esri.earth.R.id.ok).performClick()
        s.idle()
        // the host asks for consent to capture the screen; the user grants it
        val consent = shadowOf(main).nextStartedActivityForResult
        // Answers that request with RESULT_OK and an extra named projection.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, Intent().putExtra("projection", "granted"))
        s.idle(Duration.ofMillis(500))
        assertTrue(s.texts().toString(), s.texts().any { it in listOf("3", "2", "1", "0") }) // the 3-second countdown
        // The app starts the record service with the granted result code and a delay of 5500 ms.
        val record = shadowOf(app).nextStartedService
        assertEquals(com.esri.earth.mapping.screenhelper.ScreenRecordService::class.java.name, record.component!!.className)
        assertEquals(Activity.RESULT_OK, record.getIntExtra("resultCode", 0))
        assertEquals(5500L, record.getLongExtra("delay", 0))
        // Up to 30 s of looper time, until My Tours is started again.
        for (i in 0 until 150) {
            s.idle(Duration.ofMillis(200))
            if (shadowOf(main).peekNextStartedActivity()?.component?.className == MyToursActivity::class.java.name) break
        }
        // no video without the host's screen capture: the recording stops and My Tours reopens
        assertEquals(com.esri.earth.mapping.screenhelper.ScreenRecordService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(MyToursActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** A small JPEG photo taken at [lat], [lon], as a camera writes its location into EXIF (none without them). */
    private fun photo(name: String, lat: String? = null, lon: String? = null): File {
        val file = File(app.cacheDir, name)
        // An 8 × 8 RGB image, written as JPEG by the desktop ImageIO that the JVM tests run on.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file)
        // Without a latitude, the file gets no GPS tags at all.
        if (lat != null) androidx.exifinterface.media.ExifInterface(file.path).apply {
            // EXIF stores each coordinate as three rationals for degrees, minutes and seconds:
            // "48/1,51/1,0/1" is 48 + 51/60 = 48.85, and with 30/1 seconds it is 48.85 + 30/3600 ≈
            // 48.8583.
            setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE, lat)
            // N and E refs keep both values positive.
            setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE_REF, "N")
            setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE, lon)
            setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE_REF, "E")
            // An altitude of 120 m, with ref 0 meaning above sea level in EXIF.
            setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_ALTITUDE, "120/1")
            setAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_ALTITUDE_REF, "0")
            // saveAttributes rewrites the JPEG with the new tags.
            saveAttributes()
        }
        return file
    }

    @Test
    fun photosWithTheirLocationsBecomeATour() {
        val s = home()
        toolboxTour(s)
        s.click("Select photos")
        // The picker is started for a result, which the test answers itself below.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(com.esri.toolkit.widget.mediapicker.MediaPickerActivity::class.java.name, pick.intent.component!!.className)
        // a photo without GPS tags between them is skipped
        val picked = listOf(photo("port.jpg", "48/1,51/1,0/1", "2/1,17/1,0/1"), photo("scan.jpg"), photo("tower.jpg", "48/1,51/1,30/1", "2/1,18/1,0/1")).mapIndexed { i, f ->
            com.esri.toolkit.widget.mediapicker.MediaResource(i.toLong(), "1", "Camera", Uri.fromFile(f), f.path, f.name, "image/jpeg")
        }
        // Returns the selection to main as the picker would, in the extra MediaPickerActivity
        // defines.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(com.esri.toolkit.widget.mediapicker.MediaPickerActivity.KEY_MEDIA_RESOURCES, ArrayList(picked)))
        // Waits until the photos have become actions on the current tour.
        assertTrue(s.await { tours.currentGraphicBean?.tourActionEntityList?.isNotEmpty() == true })
        val points = tours.currentGraphicBean!!.tourActionEntityList.map { it.graphic!!.geometry as com.sytenix.geometry.Point }
        // Longitudes rounded to four decimals: 2 + 17/60 = 2.28333 gives 2.2833, and 2 + 18/60 =
        // 2.3. There are only two points, since scan.jpg has no location.
        assertEquals(listOf(2.2833, 2.3), points.map { Math.round(it.x * 10_000) / 10_000.0 })
        assertEquals(listOf(48.85, 48.8583), points.map { Math.round(it.y * 10_000) / 10_000.0 })
        // The tour keeps copies of its photos in a res folder beside its doc: two, one per located
        // photo.
        val copies = File(EarthEnvironment.getToursDirPath(), "${tours.currentGraphicBean!!.id}/res").listFiles()!!
        assertEquals(2, copies.size)
        assertTrue(s.texts().toString(), "New tour" in s.texts())
    }

    /** [p] written to a parcel and read back, as the system keeps an intent or a saved state for a killed process. */
    private fun <T : android.os.Parcelable> parcelled(p: T): T = android.os.Parcel.obtain().run {
        // Writes the parcelable, rewinds to the start and reads it back with its own class loader,
        // then recycles the parcel.
        writeParcelable(p, 0); setDataPosition(0)
        @Suppress("DEPRECATION") (readParcelable<T>(p.javaClass.classLoader)!!).also { recycle() }
    }

    @Test
    fun aPhotoTakenWhileThePickerIsRecreatedJoinsTheTour() {
        val s = home()
        toolboxTour(s)
        s.click("Select photos")
        val pick = shadowOf(main).nextStartedActivityForResult
        // Granted before the picker starts, so it can list images under both the newer and the
        // older permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The picker is built from a parcelled copy of main's intent, as the system would deliver
        // it.
        val c = Robolectric.buildActivity(com.esri.toolkit.widget.mediapicker.MediaPickerActivity::class.java, parcelled(pick.intent)).setup().also { built += it }
        Screen(c.get()).idle()
        nodes(c.get()).dropWhile { it.config.getOrNull(SemanticsProperties.CollectionInfo) == null } // the grid, then its cells
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke() // the camera cell
        // The camera cell starts the image capture intent for a result.
        val shot = shadowOf(c.get()).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // the picker is stopped and its process killed while the camera is open; the camera writes the photo
        val state = android.os.Bundle().also { c.pause().stop().saveInstanceState(it).destroy() }
        // The capture intent names where the photo goes; the test writes a located JPEG there, as
        // the camera would.
        val out = shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        app.contentResolver.openOutputStream(out)!!.use { photo("shot.jpg", "48/1,51/1,0/1", "2/1,17/1,0/1").inputStream().copyTo(it) }
        // A new picker from the parcelled intent and the parcelled saved state: a recreated
        // activity.
        val again = Robolectric.buildActivity(com.esri.toolkit.widget.mediapicker.MediaPickerActivity::class.java, parcelled(pick.intent))
            .setup(parcelled(state)).also { built += it }.get()
        // The camera's result comes back with the same request code and no data, so nothing in the
        // result itself names the photo.
        shadowOf(again).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null)
        Screen(again).idle()
        // The recreated picker finishes with OK, and its result intent is passed on to main.
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        shadowOf(main).receiveResult(pick.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        assertTrue(s.await { tours.currentGraphicBean?.tourActionEntityList?.isNotEmpty() == true })
        // single throws unless the photo became exactly one action.
        val point = tours.currentGraphicBean!!.tourActionEntityList.single().graphic!!.geometry as com.sytenix.geometry.Point
        // 2 + 17/60 and 48 + 51/60, rounded to four decimals.
        assertEquals(2.2833, Math.round(point.x * 10_000) / 10_000.0, 0.0)
        assertEquals(48.85, Math.round(point.y * 10_000) / 10_000.0, 0.0)
    }

    @Test
    fun thePlacemarkTileOfTheAddItemPanelOpensThePlacemarkPicker() {
        val s = buildTour()
        s.click("Placemark") // the editor's tile: the placemark picker
        laidOut(main)
        main.onBackPressedDispatcher.onBackPressed() // back from the picker: the add-item panel
        s.idle(Duration.ofSeconds(1))
        val tile = nodes(main).last { "Placemark" in label(it) } // the panel's tile, drawn over the editor's
        // Walks up from the label to the first node, itself included, that has a click action.
        generateSequence(tile) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        s.idle(Duration.ofSeconds(1))
        laidOut(main)
        s.click("Bridge").click("Done (3/20)")
        // The placemark added through the panel goes first, ahead of the tour's two.
        assertEquals(listOf("Bridge", "Harbour", "Castle"), tours.currentGraphicBean!!.tourActionEntityList.map { it.kmlPlacemark!!.name })
    }

    @Test
    fun aTourOfTheOldFormatSavedAfterItsConversionIsListedOnceOnTheNextStart() {
        // The photo the old doc points to, placed in the tours photo directory.
        photo("quay.jpg").copyTo(File(EarthEnvironment.getToursPhotoDirPath(), "quay.jpg"), true)
        // An old doc.json at the tours directory's root, holding a list of tours made of frames
        // rather than one folder per tour.
        File(EarthEnvironment.getToursDirPath(), "doc.json").writeText("""{"version":"1.7.1","tours":[{"name":"Quay","frames":[{"geometry":""" +
            """{"spatialReference":{"wkid":4326},"x":2.3,"y":48.85,"z":0.0},"imagePath":"/workspace/tours/photos/quay.jpg"}]}]}""")
        home()
        val first = myTours()
        // Waits until the loading dialog is gone.
        assertTrue(Screen(first).await { !tours.loadingDialogVisible })
        laidOut(first)
        val once = Screen(first).texts().count { it == "New tour" } // what the converted tour's card shows
        card(first)[2]() // edit, then save
        val id = tours.currentGraphicBean!!.id
        Screen(main).also { it.idle(Duration.ofSeconds(1)) }.click("Save")
        // Saving writes the tour's doc.json into its own folder; this waits for it.
        assertTrue(Screen(main).await { File(EarthEnvironment.getToursDirPath(), "$id/doc.json").exists() })
        end(); built.clear(); Screen.freshProcess() // the next start
        home()
        val list = myTours()
        assertTrue(Screen(list).await { !tours.loadingDialogVisible })
        // The converted and saved tour shows as many cards as before the save, so it isn't listed
        // twice.
        assertEquals(once, Screen(list).texts().count { it == "New tour" })
    }
}
