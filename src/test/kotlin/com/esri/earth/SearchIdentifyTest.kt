/*
 * Robolectric tests of place search (suggestions, coordinates in several notations, locators,
 * history, copy, saving to drawings and navigation) and of identifying placemarks by tapping the
 * globe. Each test is reset through Screen.freshProcess and cleared layer lists, opens the home
 * screen through Screen.home, and keeps its controller and screen; end destroys the controller.
 * nodes reads every window by reflection, as popups and dialogs live outside the activity, and
 * first runs settle, a replaceable step that tests swap for a bounded run of looper tasks while a
 * popup keeps the looper busy. Identify tests write the user's drawings as a zipped KML file
 * before the globe opens.
 */
package com.esri.earth

import com.esri.earth.app.BaseConfig
import android.app.Application
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.esri.arcgisearth.utils.manager.locatormanager.LocatorManager
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.MainActivity
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.PrefUtils
import com.sytenix.mapping.kml.KmlContainer
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.view.Camera
import com.esri.toolkit.widget.webview.WebViewNS
import android.content.ComponentName
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/** Place search (jobs K1-K7) and identify (jobs L1-L6). */
@RunWith(RobolectricTestRunner::class)
class SearchIdentifyTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Stays null until a test opens the home screen, so end does nothing for tests that never
     * opened it; main throws until then.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val main get() = controller!!.get()
    /**
     * Read through the manager on each use, so it follows whichever scene view is current.
     */
    private val sceneView get() = SceneViewManager.getInstance().sceneView
    private lateinit var screen: Screen

    @Before
    fun fresh() {
        Screen.freshProcess()
        EarthLayerManager.instance.apply { defaultLayerList.clear(); userOpenedLayerList.clear() }
    }

    @After
    fun end() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // ---- what the user sees, in every window (dialogs and popups included) ----

    private fun nodes(): List<SemanticsNode> {
        // The UI settles before anything is read, and each root is laid out below, so lazy lists
        // have composed their visible rows.
        settle()
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST") val windows = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return (listOf(main.window.decorView) + windows).distinct().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
            .onEach { it.measureAndLayoutForTest() }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts() = nodes().flatMap { label(it) }

    /** Lets the app work; a shown popup's endless position polling never lets the looper idle, so it then runs a bounded number of tasks. */
    private var settle: () -> Unit = { screen.idle() }

    private fun press(n: SemanticsNode) {
        var c: SemanticsNode? = n
        while (c != null && c.config.getOrNull(SemanticsActions.OnClick) == null) c = c.parent
        c!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Clicks what shows [text] in any window. */
    private fun tap(text: String) = press(nodes().first { text in label(it) })

    /** Clicks the [n]th icon (a clickable without a label) that follows [text]. */
    private fun tapIconAfter(text: String, n: Int = 0) {
        val all = nodes()
        // Skips the nodes before the first one showing the text and counts only unlabelled
        // clickables after it, in tree order. If no node shows the text, indexOfFirst gives -1 and
        // drop throws.
        press(all.drop(all.indexOfFirst { text in label(it) }).filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty()
        }[n])
    }

    /** Clicks the icon beside [text] (the clickable in the same row). */
    private fun tapIconBeside(text: String) =
        press(nodes().first { text in label(it) }.parent!!.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() })

    /** The keyboard's search key in the search field. */
    private fun submit() {
        // Uses the IME action of the first editable field, which stands for the keyboard's search
        // key; it throws when the field has no such action.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        screen.idle()
    }

    private fun openSearch() {
        Screen.home().let { controller = it.first; screen = it.second }
        screen.click("Search Places")
    }

    /**
     * Search results are KML layers other than the drawings layer. The placemarks sit one level
     * down, as children of each layer's root containers.
     */
    private fun resultPlacemarks(): List<KmlPlacemark> = sceneView.scene!!.operationalLayers.filterIsInstance<KmlLayer>()
        .filter { it != MyDrawingsRepository.myDrawingsLayer }
        .flatMap { l -> l.dataset.rootNodes.flatMap { (it as? KmlContainer)?.childNodes.orEmpty() } }.filterIsInstance<KmlPlacemark>()

    private val eiffel = "Eiffel Tower, Paris, Ile-de-France, France"
    private val eiffelDms = "48°51′30.24″N 2°17′40.2″E"

    /**
     * Both axes must lie within 0.001 degrees, with x as longitude and y as latitude.
     */
    private fun near(p: Point, lon: Double, lat: Double) = Math.abs(p.x - lon) < 1e-3 && Math.abs(p.y - lat) < 1e-3

    /** Searches the coordinates [c] and waits for the result popup. */
    private fun searchCoordinates(c: String) {
        screen.type(c)
        submit()
        // The popup title "Location with" marks a finished search; the wait's result is not
        // checked, so callers' assertions report a miss.
        screen.await { "Location with" in texts() }
    }

    @Test
    fun aPlaceIsFoundFromASuggestionAndShownWithItsCoordinates() { // K1
        openSearch()
        screen.type("Eiffel")
        assertTrue(screen.await { eiffel in texts() }) // suggestions come a second after typing stops
        tap(eiffel) // the first choice geocodes, pins the results and flies to the first one
        assertTrue(screen.await { resultPlacemarks().isNotEmpty() && near(sceneView.currentViewpointCamera.location, 2.2945, 48.8584) })
        assertEquals(eiffel, resultPlacemarks().first().name)
        assertTrue(near(resultPlacemarks().first().geometry as Point, 2.2945, 48.8584))
        tap(eiffel) // choosing it in the result list opens its popup
        assertTrue(screen.await { "Location with" in texts() })
        assertTrue(texts().toString(), texts().containsAll(listOf(eiffel, eiffelDms, "Navigation")))
    }

    @Test
    fun aLetterTypedWhereTheCaretWasPutGoesThere() { // K1
        openSearch()
        screen.type("Eifel")
        fun field() = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Selection 3 to 3 puts the caret after "Eif" in "Eifel". Inserting "f" there gives "Eif"
        // + "f" + "el" = "Eiffel", proving the text goes in at the caret and not at the end.
        field().config[SemanticsActions.SetSelection].action!!.invoke(3, 3, false)
        settle()
        field().config[SemanticsActions.InsertTextAtCursor].action!!.invoke(AnnotatedString("f"))
        settle()
        assertEquals("Eiffel", field().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun coordinatesInEachNotationPutAPinThere() { // K2
        openSearch()
        val eiffelAt = 2.2945 to 48.8584
        val ushuaia = -68.3030 to -54.8019
        // signed degrees are read in the order set in Settings: latitude first by default, then longitude first
        for ((c, at) in listOf("48.8584N 2.2945E" to eiffelAt, "48°51′30.24″N 2°17′40.2″E" to eiffelAt, "31U 448252 5411935" to eiffelAt,
            "31UDQ4825211935" to eiffelAt, "-54.8019 -68.3030" to ushuaia, "-68.3030 -54.8019" to ushuaia)) {
            // Switches to longitude first for the last entry only, so the same two numbers in the
            // other order must land on the same place.
            if (c == "-68.3030 -54.8019") GlobalSettingsManager.locationDisplayOrder = 1
            searchCoordinates(c)
            val pin = resultPlacemarks().single()
            assertTrue("$c: ${pin.geometry}", near(pin.geometry as Point, at.first, at.second))
            assertTrue(c, near(sceneView.currentViewpointCamera.location, at.first, at.second))
            // The pin's name is the text right after the popup title, which ties the popup to the
            // placemark on the globe.
            assertEquals(pin.name, texts()[texts().indexOf("Location with") + 1])
            // Closing the popup starts every coordinate search in the loop from the same state.
            tap(pin.name) // the title row closes the popup
        }
        // The order is a global setting, so it is restored for later tests.
        GlobalSettingsManager.locationDisplayOrder = 0
    }

    @Test
    fun typedCoordinatesLeaveNoWaitingDialogOnScreen() { // K2
        openSearch()
        screen.type("48.8584N 2.2945E")
        screen.idle(Duration.ofSeconds(2)) // the suggestion check runs a second after typing stops
        // The check for suggestions runs after the pause in typing; coordinates must not leave a
        // waiting dialog showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun wholeDegreesWithDirectionLettersPutAPinThere() { // K2
        openSearch()
        searchCoordinates("48N 2E")
        // Whole degrees with direction letters are read as latitude 48 and longitude 2, giving the
        // point (2.0, 48.0).
        assertTrue(near(resultPlacemarks().single().geometry as Point, 2.0, 48.0))
    }

    @Test
    fun theChosenLocatorAnswersTheSearches() { // K3
        openSearch()
        val before = LocatorManager.getInstance().locatorTask
        // "L" is the locator button's label; it opens a "Locator" dialog listing the locators to
        // choose from.
        tap("L")
        assertTrue(texts().toString(), "Locator" in texts())
        tap("Local gazetteer of 16 places")
        tap("OK")
        assertFalse("Locator" in texts())
        val chosen = LocatorManager.getInstance().locatorTask
        // Choosing a locator must replace the task object, and the new task must point at the
        // portal's geocode service.
        assertTrue(chosen !== before)
        assertEquals("${BaseConfig.AGOL_PORTAL_URL}/sharing/rest/services/GeocodeServer", chosen.uri)
        assertTrue(LocatorManager.getInstance().locatorList.single().isCheck.value)
    }

    @Test
    fun historyEntriesAreDeletedOneByOneOrAll() { // K4
        openSearch()
        searchCoordinates("48.8584N 2.2945E"); tap(eiffelDms)
        // The text just before the popup title is the title row, and tapping it closes the popup;
        // the Berlin search is stored by the text typed, just like the first.
        searchCoordinates("52.5163N 13.3777E"); tap(texts()[texts().indexOf("Location with") - 1])
        // History entries are the texts between the "History" header and "Clear all", without the
        // header itself.
        fun history() = texts().dropWhile { it != "History" }.takeWhile { it != "Clear all" }.drop(1)
        fun stored() = PrefUtils.getString(app, "placeHistory", "")
        assertEquals(listOf("52.5163N 13.3777E", "48.8584N 2.2945E"), history()) // the latest first
        tapIconBeside("52.5163N 13.3777E")
        assertEquals(listOf("48.8584N 2.2945E"), history())
        // History is stored in preferences as a JSON array of the typed texts, and clearing it
        // leaves "[]".
        assertEquals("[\"48.8584N 2.2945E\"]", stored())
        tap("Clear all")
        assertFalse("History" in texts())
        assertEquals("[]", stored())
    }

    @Test
    fun theResultsCoordinatesAreCopied() { // K5
        openSearch()
        searchCoordinates("48.8584N 2.2945E")
        // The first icon after the popup title copies the result's coordinates in degrees, minutes
        // and seconds to the clipboard.
        tapIconAfter("Location with", 0)
        assertEquals(eiffelDms, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * Reads the text of the first entry in the zipped drawings file; with no file the result is
     * empty.
     */
    private fun savedDrawings() = File(EarthEnvironment.getMyDrawingsFilePath()).takeIf { it.exists() }
        ?.let { f -> ZipFile(f).use { z -> z.getInputStream(z.entries().nextElement()).reader().readText() } }.orEmpty()

    @Test
    fun theResultIsSavedToMyDrawingsAndRemovedAgain() { // K6
        openSearch()
        searchCoordinates("48.8584N 2.2945E")
        tapIconAfter("Location with", 1) // the star
        assertTrue(screen.await { "<name>$eiffelDms</name>" in savedDrawings() })
        assertEquals(listOf(eiffelDms), MyDrawingsRepository.myDrawingsDocument.childNodes.map { it.name })
        tap(eiffelDms) // closes the popup
        searchCoordinates("52.5163N 13.3777E")
        // The Berlin pin's name is read from the layer rather than typed in, as it is not the
        // searched text.
        val gate = resultPlacemarks().single().name
        tapIconAfter("Location with", 1) // one press stars the next result too
        assertTrue(screen.await { "<name>$gate</name>" in savedDrawings() })
        assertEquals(listOf(eiffelDms, gate), MyDrawingsRepository.myDrawingsDocument.childNodes.map { it.name })
        // A third press on the star removes the newly saved result from both the file and the
        // document.
        tapIconAfter("Location with", 1)
        assertTrue(screen.await { gate !in savedDrawings() })
        assertEquals(listOf(eiffelDms), MyDrawingsRepository.myDrawingsDocument.childNodes.map { it.name })
    }

    @Test
    fun navigationHandsTheResultToTheNavigatorApp() { // K7
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.esri.navigator" })
        openSearch()
        searchCoordinates("48.8584N 2.2945E")
        // Running up to 300 tasks replaces idling, because the navigation popup stays open while
        // it is tapped.
        settle = { repeat(300) { shadowOf(Looper.getMainLooper()).runOneTask() } }
        tap("Navigation")
        tap("Navigator map")
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, intent.action)
        // The stop parameter is latitude then longitude with six decimals, 48.858400,2.294500 for
        // the searched point.
        assertTrue(intent.data!!.scheme!!.endsWith("-navigator"))
        assertEquals("48.858400,2.294500", intent.data!!.getQueryParameter("stop"))
    }

    @Test
    fun aMissingMapAppOrAnUnknownPlaceIsToldToTheUser() { // K7, K1 error paths
        fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
        openSearch()
        searchCoordinates("48.8584N 2.2945E")
        tap("Navigation")
        // No map app is installed in this test, so choosing navigation only shows a toast.
        assertEquals("The route map could not be loaded", toast())
        tap(eiffelDms)
        screen.type("Atlantis")
        submit()
        // A place the locator cannot find also ends in a toast naming the typed text, with no pins
        // added.
        assertTrue(screen.await { toast() == "Cannot find \"Atlantis\"" })
        assertTrue(resultPlacemarks().isEmpty())
    }

    // ---- identify ----

    private fun drawings(vararg places: Triple<String, Double, Double>) {
        // Each placemark gets a description holding JSON with its information text and a snippet
        // holding JSON for its icon, colour and type, which the drawings loader reads.
        val kml = """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>""" +
            places.joinToString("") { (name, x, y) ->
                """<Placemark><name>$name</name><description>{"information":"About $name","attachedPictureList":[]}</description>""" +
                    """<snippet maxLines="0">{"iconName":"ic_mark2_icon","colorString":"#008DDF","typeString":"drawing"}</snippet>""" +
                    """<Point><coordinates>$x,$y,0</coordinates></Point></Placemark>"""
            } + "</Document></kml>"
        val file = File(EarthEnvironment.getMyDrawingsFilePath())
        file.parentFile!!.mkdirs()
        // Written as a single entry named doc.kml inside a zip at the drawings path, where the app
        // looks for the user's drawings.
        ZipOutputStream(file.outputStream()).use { it.putNextEntry(ZipEntry("doc.kml")); it.write(kml.toByteArray()) }
    }

    private val pier = Point(2.2945, 48.8584, SpatialReference.wgs84())

    /** Opens the globe over the user's drawings (and the KML file [opened] with the app, if any) at [p] and taps there. */
    private fun identifyAt(p: Point, opened: File? = null) {
        Screen.home().let { controller = it.first; screen = it.second }
        // Waits for the drawings layer so the tap has something to identify.
        screen.await { MyDrawingsRepository.myDrawingsLayer != null }
        if (opened != null) {
            // A new intent carrying the file URI in "data" stands in for opening the KML file with
            // the app.
            controller!!.newIntent(android.content.Intent().putExtra("data", android.net.Uri.fromFile(opened).toString()))
            screen.await { sceneView.scene!!.operationalLayers.any { it is KmlLayer && it.name == opened.nameWithoutExtension } }
        }
        sceneView.setViewpointCamera(Camera(p.y, p.x, 2000.0, 0.0, 0.0, 0.0))
        // The tap is aimed at the screen position of the point itself, so it lands on the
        // placemarks there whatever the view's size.
        val at = sceneView.locationToScreen(p)!!.screenPoint
        val t = SystemClock.uptimeMillis()
        // A down followed by an up 50 ms later at the same spot makes a single tap.
        for ((action, dt) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L))
            sceneView.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, at.x.toFloat(), at.y.toFloat(), 0))
        screen.idle(Duration.ofMillis(500)) // the globe waits to tell a tap from a double tap
        // The card pager shows "/" plus the number of results, so with places set to 2 this waits
        // for "/2".
        screen.await { "/" + places in texts() }
    }
    /**
     * Tests that expect more than one identified placemark set this before calling identifyAt.
     */
    private var places = 1

    /** A finger drag on the result cards by ([dx], [dy]) pixels. */
    private fun dragCards(dx: Float, dy: Float) {
        // The drag starts at the centre of the card showing the drawing's description and moves in
        // ten equal steps 16 ms apart; for example dx -600 moves 60 px left per step.
        val card = nodes().first { "About Pier" in label(it) }
        val root = views(main.window.decorView).filterIsInstance<ViewRootForTest>().first().view
        val c = card.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, i: Int) = root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, c.x + dx * i / 10, c.y + dy * i / 10, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..10) { send(MotionEvent.ACTION_MOVE, i); screen.idle(Duration.ofMillis(16)) }
        send(MotionEvent.ACTION_UP, 10)
        screen.idle(Duration.ofSeconds(1))
    }

    @Test
    fun tappingAPlacemarkOnTheGlobeShowsIt() { // L1, L2
        drawings(Triple("Pier", 2.2945, 48.8584))
        val kml = File(android.os.Environment.getExternalStorageDirectory(), "Download/quay.kml").apply { parentFile!!.mkdirs() }
        kml.writeText("""<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>""" +
            "<Placemark><name>Quay</name><Point><coordinates>2.2945,48.8584,0</coordinates></Point></Placemark></Document></kml>")
        places = 2
        identifyAt(pier, kml) // the drawing and a placemark with no description, under one tap
        // "1" and "/2" make up the pager counter, showing the first of the two placemarks under
        // the tap.
        assertTrue(texts().toString(), texts().containsAll(listOf("1", "/2", "Pier", "About Pier", "Edit", "Share")))
        dragCards(-600f, 0f)
        assertTrue(texts().toString(), "2" in texts())
        val pages = views(main.window.decorView).filterIsInstance<WebViewNS>()
        // The KML placemark has no description, so its page is built from its name.
        assertTrue(pages.any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("Quay") == true }) // the balloon shows the name
    }

    @Test
    fun draggingTheCardUpShowsTheDetails() { // L2
        drawings(Triple("Pier", 2.2945, 48.8584))
        identifyAt(pier)
        dragCards(0f, -400f)
        val pages = views(main.window.decorView).filterIsInstance<WebViewNS>()
        assertTrue(pages.any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(">About Pier</p>") == true })
    }

    @Test
    fun swipingTheCardsCyclesTheHighlight() { // L3
        drawings(Triple("Pier", 2.2945, 48.8584), Triple("Kiosk", 2.29452, 48.8584))
        places = 2
        identifyAt(pier)
        // The names of drawings currently highlighted on the globe.
        fun lit() = MyDrawingsRepository.myDrawingsDocument.childNodes.filter { (it as KmlPlacemark).isHighlighted }.map { it.name }
        assertEquals(listOf("Pier"), lit())
        dragCards(-600f, 0f)
        assertTrue(texts().toString(), "2" in texts())
        assertEquals(listOf("Kiosk"), lit())
        // Back closes the cards, which clears the highlight and removes the counter.
        main.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertEquals(emptyList<String>(), lit())
        assertFalse("/2" in texts())
    }

    @Test
    fun anIdentifiedPlacemarkIsShared() { // L4
        drawings(Triple("Pier", 2.2945, 48.8584))
        identifyAt(pier)
        tap("Share")
        screen.await { shadowOf(main).peekNextStartedActivityForResult() != null }
        // Share goes through a chooser started for a result; the actual send intent sits in its
        // EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivityForResult.intent
        val share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals(android.content.Intent.ACTION_SEND, share.action)
        // The shared file is looked up in the kmls folder of the external cache by the last
        // segment of the stream URI, and its first zip entry must hold the placemark.
        val kmz = File(app.externalCacheDir, "kmls/" + share.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.lastPathSegment)
        assertTrue("<name>Pier</name>" in ZipFile(kmz).use { z -> z.getInputStream(z.entries().nextElement()).reader().readText() })
    }

    @Test
    fun navigationToAnIdentifiedPlacemarkOpensTheMapApp() { // L5
        val maps = "com.google.android.apps.maps"
        // Installs a map package with an activity that handles VIEW for the google.navigation
        // scheme, so the app finds a map app to list.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = maps })
            val nav = ComponentName(maps, "$maps.Navigation")
            addActivityIfNotPresent(nav)
            addIntentFilterForActivity(nav, IntentFilter(android.content.Intent.ACTION_VIEW).apply {
                addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("google.navigation")
            })
        }
        drawings(Triple("Pier", 2.2945, 48.8584))
        identifyAt(pier)
        // The first unlabelled icon after the placemark's name opens the navigation choice dialog.
        tapIconAfter("Pier", 0)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // That dialog is made of classic views, so this climbs from the label to the nearest view
        // with a click listener.
        views(dialog.window!!.decorView).first { it is TextView && it.text == "Google Maps" }.let { v ->
            var c: View? = v; while (c != null && !c.hasOnClickListeners()) c = c.parent as? View; c!!.performClick()
        }
        screen.idle()
        val intent = shadowOf(main).nextStartedActivity
        // The navigation URI carries latitude then longitude, so the map app receives
        // q=48.8584,2.2945.
        assertEquals("google.navigation:q=48.8584,2.2945", intent.data.toString())
        assertEquals(maps, intent.`package`)
    }

    @Test
    fun anIdentifiedPlacemarkIsEditedAndDeleted() { // L6
        drawings(Triple("Pier", 2.2945, 48.8584))
        identifyAt(pier)
        tap("Edit") // the drawing editor takes the placemark
        // Handing the placemark to the editor closes the identify cards, so their counter is gone.
        assertFalse("/1" in texts())
        settle = { repeat(300) { shadowOf(Looper.getMainLooper()).runOneTask() } } // the confirmation is a popup
        tap("Delete point")
        assertTrue(texts().toString(), "Delete Pier?" in texts())
        tap("Yes")
        // Idling is restored once the popup has closed after "Yes".
        settle = { screen.idle() }
        // The drawings file must still exist but no longer mention the placemark.
        assertTrue(screen.await { savedDrawings().isNotEmpty() && "Pier" !in savedDrawings() })
        assertTrue(MyDrawingsRepository.myDrawingsDocument.childNodes.isEmpty())
    }
}
