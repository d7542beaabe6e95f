/*
 * Robolectric tests drive the app's drawing, measuring and 3D analysis tools through classic views
 * and Compose semantics. They check what reaches the my-drawings KML file, the scene view's
 * analyses, the clipboard, toasts and started intents. Each test reaches its screen through tool
 * or myDrawings, which set the controller and screen that teardown uses. Compose nodes are
 * gathered from every window, popups included, and clicked by invoking their OnClick actions;
 * frames then advances the main looper by a bounded amount. Saves that finish later are polled
 * with storedWhen until the file holds the expected placemarks.
 */
package com.esri.earth

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.drawing.entity.PlacemarkDescription
import com.esri.earth.main.MainActivity
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.cache.EarthEnvironment
import com.google.gson.Gson
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.view.Camera
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Drawing placemarks (I1-I13) and measuring (J1-J7), reached from the home screen's toolbox. */
@RunWith(RobolectricTestRunner::class)
class DrawMeasureTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set only by tool or myDrawings through Screen.home(); every test must call one of them,
     * because end() reads this property.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Paired with controller from the same Screen.home() call and used for clicking, typing,
     * reading texts and waiting.
     */
    private lateinit var screen: Screen
    /**
     * Read through the SceneViewManager singleton on every access rather than cached.
     */
    private val sceneView get() = SceneViewManager.getInstance().sceneView

    @Before
    fun fresh() = Screen.freshProcess()

    @After
    fun end() {
        // Runs the activity through its remaining lifecycle so the next test starts from a
        // destroyed activity.
        controller.pause().stop().destroy()
        // Lets tasks posted during teardown run before the next test's fresh process.
        screen.idle()
    }

    /** The Compose roots of every window (popups included). */
    private fun roots(): List<ViewRootForTest> {
        // Reaches the platform's window registry through reflection, since popup windows are not
        // children of the activity's decor view.
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        // The registry's private list of root views, one per window that is currently added.
        @Suppress("UNCHECKED_CAST") val windows = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        // The decor view is normally also in the registry, so distinct() keeps each tree from
        // being scanned twice before Compose roots are picked out.
        return (listOf(controller.get().window.decorView) + windows).distinct().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
    }

    private fun nodes(): List<SemanticsNode> {
        // Recursion over the unmerged tree, so every text and every action sits on its own node
        // instead of being merged into a parent.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun press(node: SemanticsNode) {
        var n: SemanticsNode? = node
        // A label usually sits on a child of the clickable element, so ancestors are walked until
        // one carries OnClick; if none does, n ends null and the next line throws.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Uses frames() rather than idling, so a click that opens a popup cannot hang the test.
        frames()
    }

    /** Clicks the node showing [text] in any window; safe while a popup polls for frames. */
    private fun tap(text: String) = press(nodes().firstOrNull { text in label(it) } ?: throw AssertionError("no '$text' in ${nodes().flatMap { label(it) }}"))

    /** Clicks the last node showing [text]: the one drawn on top. */
    private fun tapLast(text: String) = press(nodes().last { text in label(it) })

    /** Clicks the unlabelled control on the row of [text], to its right. */
    private fun tapRightOf(text: String) {
        // Bounds of the first node labelled with the text, which is the row's anchor.
        val t = nodes().first { text in label(it) }.boundsInRoot
        // Candidates are clickable, unlabelled, start at or beyond the text's right edge and
        // overlap its vertical span; the leftmost one is the control nearest the text.
        press(nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() &&
            it.boundsInRoot.left >= t.right && it.boundsInRoot.top <= t.bottom && it.boundsInRoot.bottom >= t.top }
            .minBy { it.boundsInRoot.left })
    }

    /**
     * A bounded number of main-looper tasks: while a Compose popup shows it asks for a frame after each
     * one to poll its place on screen, so idling the looper would never end.
     */
    private fun frames() = repeat(5) {
        // Each of the 5 rounds runs at most 100 pending tasks, so a call runs at most 500 tasks
        // and sleeps about 100 ms in all.
        val looper = shadowOf(Looper.getMainLooper())
        repeat(100) { if (!looper.isIdle) looper.runOneTask() }
        // Compose roots are measured and laid out after each batch, so bounds read by later
        // lookups reflect the tasks just run.
        roots().forEach { it.measureAndLayoutForTest() }
        Thread.sleep(20)
    }

    /**
     * Every label in every window, flattened into one list; used in assertion messages and
     * membership checks.
     */
    private fun shown() = nodes().flatMap { label(it) }

    /** Opens the home screen, then the toolbox and its tool [name]. */
    private fun tool(name: String) {
        // Starts on the home screen and keeps the controller and screen for later steps and
        // teardown.
        Screen.home().let { controller = it.first; screen = it.second }
        val root = controller.get().window.decorView
        // Opens the toolbox, whose tool buttons are classic views identified by their content
        // description.
        root.findViewById<View>(R.id.rl_tool_control).performClick()
        screen.idle()
        views(root).first { it.contentDescription == name }.performClick()
        screen.idle()
    }

    /** Clicks the [n]th icon that has an empty description (the tools' unlabelled round buttons). */
    private fun clickIcon(n: Int) {
        screen.idle()
        // Only nodes whose description list is exactly one empty string count, so the index n
        // follows the order of the tree walk.
        val icons = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
        // The action is invoked on the node itself, so an icon without OnClick throws here rather
        // than clicking a parent.
        icons[n].config[SemanticsActions.OnClick].action!!.invoke()
        screen.idle(Duration.ofMillis(300))
    }

    /** Pans the globe so that its centre looks straight down on [lat], [lon]. */
    private fun lookAt(lat: Double, lon: Double, alt: Double = 2000.0) {
        // Heading, pitch and roll of zero make the camera look straight down, so the screen centre
        // lies at lat, lon.
        sceneView.setViewpointCamera(Camera(lat, lon, alt, 0.0, 0.0, 0.0))
        screen.idle(Duration.ofMillis(300))
    }

    /** The placemarks stored in the workspace's my-drawings file. */
    private fun stored(): List<KmlPlacemark> {
        val file = File(EarthEnvironment.getMyDrawingsFilePath())
        // No file yet means nothing has been saved, which reads as an empty list rather than an
        // error.
        if (!file.exists()) return emptyList()
        val dataset = KmlDataset(file.absolutePath)
        runBlocking { dataset.load() }
        // Only the first root node is read, and only its direct placemark children are returned.
        return (dataset.rootNodes[0] as KmlDocument).childNodes.filterIsInstance<KmlPlacemark>()
    }

    private fun storedWhen(done: (List<KmlPlacemark>) -> Boolean): List<KmlPlacemark> {
        // Any exception from loading a half-written file, or from the predicate itself (for
        // example single() on an empty list), counts as not done yet.
        screen.await { runCatching { done(stored()) }.getOrDefault(false) }
        // Loads again after the wait, so the caller receives a list that already met the
        // condition.
        return stored()
    }

    /** My drawings kept from an earlier session: placemarks named [names] at the given latitude, longitude. */
    private fun seed(vararg names: Pair<String, Pair<Double, Double>>) {
        val doc = KmlDocument()
        // Point takes x before y, so the longitude (second) goes before the latitude (first); each
        // placemark's name also serves as its id.
        for ((name, at) in names) doc.childNodes.add(
            KmlPlacemark(KmlGeometry(Point(at.second, at.first, SpatialReference.wgs84()), KmlAltitudeMode.ClampToGround, false, true))
                .apply { this.name = name; description = ""; id = name })
        // Creates the workspace folder so that saveAs can write the file before the app has made
        // it.
        File(EarthEnvironment.getMyDrawingsFilePath()).parentFile!!.mkdirs()
        runBlocking { doc.saveAs(EarthEnvironment.getMyDrawingsFilePath()) }
    }

    /** A finger tap on the middle of the globe. */
    private fun tapGlobe() {
        val t = SystemClock.uptimeMillis()
        val x = sceneView.width / 2f; val y = sceneView.height / 2f
        // Down and up at the same point, 50 ms apart, which is short enough to act as a tap rather
        // than a drag.
        sceneView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        sceneView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Waits long enough for the picked drawing's editor to begin opening.
        screen.idle(Duration.ofMillis(500))
    }

    /** Opens the table of contents on its Drawings tab. */
    private fun myDrawings() {
        Screen.home().let { controller = it.first; screen = it.second }
        // Opens the table of contents from the home screen.
        screen.click("Toc List")
        // The second node with the Tab role is taken to be the Drawings tab.
        press(nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }[1])
        screen.idle()
    }

    /**
     * Text of the clip's first item, or null when the clipboard is empty.
     */
    private fun clipboard() = (app.getSystemService(ClipboardManager::class.java)).primaryClip?.getItemAt(0)?.text?.toString()

    /**
     * Null when no toast has been shown or when its view is not a TextView.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /**
     * All vertices of every part for lines and polygons, the point itself for a point, and nothing
     * for other geometry types.
     */
    private fun points(p: KmlPlacemark) = when (val g = p.geometry) {
        is Point -> listOf(g)
        is Polyline -> g.parts.flatMap { it.points.toList() }
        is Polygon -> g.parts.flatMap { it.points.toList() }
        else -> emptyList()
    }

    private fun assertAt(p: Point, lat: Double, lon: Double) {
        // y holds latitude and x longitude, both compared to within 1e-6 degrees.
        assertEquals(lat, p.y, 1e-6)
        assertEquals(lon, p.x, 1e-6)
    }

    @Test
    fun addingAPointStoresAPlacemarkUnderTheCrosshair() {
        tool("Draw")
        lookAt(34.0, -118.0)
        screen.click("Add point")
        // The save completes after the click, so the file is polled until it holds exactly one
        // placemark.
        val saved = storedWhen { it.size == 1 }.single()
        assertEquals("Untitled point", saved.name)
        assertAt(saved.geometry as Point, 34.0, -118.0)
        assertTrue(screen.texts().toString(), "Style" in screen.texts() && "Move" in screen.texts()) // its editor opens
    }

    @Test
    fun aLineTakesAVertexPerTapAndIsStoredOnFinish() {
        tool("Draw")
        screen.click("Line")
        lookAt(34.0, -118.0)
        screen.click("Add point")
        lookAt(34.01, -118.0)
        screen.click("Add point")
        // In the draw tool the first unlabelled icon finishes the shape.
        clickIcon(0) // finish
        val line = storedWhen { it.size == 1 }.single()
        assertTrue(line.geometry is Polyline)
        val vertices = points(line)
        assertEquals(2, vertices.size)
        assertAt(vertices[0], 34.0, -118.0)
        assertAt(vertices[1], 34.01, -118.0)
        assertEquals("Untitled line", line.name)
    }

    @Test
    fun aPolygonTakesThreeVerticesAndIsStoredOnFinish() {
        tool("Draw")
        screen.click("Polygon")
        for ((lat, lon) in listOf(34.0 to -118.0, 34.01 to -118.0, 34.01 to -117.99)) {
            lookAt(lat, lon)
            screen.click("Add point")
        }
        clickIcon(0) // finish
        val polygon = storedWhen { it.size == 1 }.single()
        assertTrue(polygon.geometry.toString(), polygon.geometry is Polygon)
        val vertices = points(polygon)
        // At least three vertices are required rather than exactly three, because a stored ring
        // may repeat its first vertex to close it.
        assertTrue(vertices.size >= 3)
        assertAt(vertices[2], 34.01, -117.99)
        // The title field is the first node that accepts text, and its bounds locate the style
        // button on the same row.
        val title = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.boundsInRoot
        // Candidates lie wholly left of the title and overlap it vertically; maxBy picks the one
        // nearest the title.
        press(nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() &&
            it.boundsInRoot.right <= title.left && it.boundsInRoot.top < title.bottom && it.boundsInRoot.bottom > title.top }
            .maxBy { it.boundsInRoot.left }) // the style button beside the title; a custom fill colour (I7) on the page that opens first
        // Colour swatches are unlabelled clickable nodes 56 high, and the leftmost of them opens
        // the palette.
        press(nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && it.boundsInRoot.height == 56f }
            .minBy { it.boundsInRoot.left }) // the palette
        screen.type("#8A2BE2", 0)
        // Sends the field's IME action so the typed colour is applied.
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        screen.click("Return Back")
        // Masking with 0xFFFFFF drops the alpha byte, so for example 0xFF8A2BE2 becomes 0x8A2BE2
        // whatever the opacity is.
        fun fill(p: KmlPlacemark) = p.style!!.polygonStyle!!.fillColor.value and 0xFFFFFF
        assertEquals(0x8A2BE2, fill(storedWhen { fill(it.single()) == 0x8A2BE2 }.single()))
    }

    @Test
    fun undoDropsTheLastVertexAndDeleteRemovesTheDrawing() {
        tool("Draw")
        screen.click("Line")
        for (lat in listOf(34.0, 34.01, 34.02)) {
            lookAt(lat, -118.0)
            screen.click("Add point")
        }
        // The second icon undoes the last vertex, leaving the points at 34.0 and 34.01.
        clickIcon(1) // undo
        clickIcon(0) // finish
        val line = storedWhen { it.size == 1 }.single()
        // Rounding to six decimals removes tiny floating-point differences, so the list comparison
        // stays exact.
        assertEquals(listOf(34.0, 34.01), points(line).map { Math.round(it.y * 1e6) / 1e6 })
        // The delete asks for confirmation in a popup, which is why tap, which searches every
        // window, is used for both clicks.
        tap("Delete point") // asks in a popup
        tap("Yes")
        assertTrue(storedWhen { it.isEmpty() }.isEmpty())
    }

    @Test
    fun theTitleAndDescriptionTypedInTheEditorAreStored() {
        tool("Draw")
        screen.click("Add point")
        // The second argument selects the text field by its index: 0 is the title, 1 the
        // description.
        screen.type("Pier", 0)
        screen.type("Fishing spot", 1)
        val saved = storedWhen { it.singleOrNull()?.name == "Pier" && "Fishing" in it.single().description }.single()
        assertEquals("Pier", saved.name)
        // The description is stored as JSON, and the typed text is read from its information
        // field.
        assertEquals("Fishing spot", Gson().fromJson(saved.description, PlacemarkDescription::class.java).information)
    }

    @Test
    fun measureShowsTheLocationAndElevationUnderTheCrosshair() {
        tool("Measure")
        lookAt(34.0, -118.0)
        screen.click("Add point")
        val texts = screen.texts()
        // The value is the text that directly follows its title in the screen's text list.
        assertEquals("34°0′0″N 118°0′0″W", texts[texts.indexOf("Location") + 1])
        assertEquals("0.00 m", texts[texts.indexOf("Elevation") + 1])
    }

    @Test
    fun measureSumsThePathAndTheAreaOfThePins() {
        tool("Measure")
        for ((lat, lon) in listOf(34.0 to -118.0, 34.01 to -118.0, 34.01 to -117.99)) {
            lookAt(lat, lon)
            screen.click("Add point")
        }
        // In the measure tool the finish icon is the second one, not the first as in the draw
        // tool.
        clickIcon(1) // finish
        val texts = screen.texts()
        fun value(title: String) = texts[texts.indexOf(title) + 1]
        val distance = value("Distance")
        assertTrue(distance, distance.endsWith(" m"))
        assertEquals(2033.0, distance.removeSuffix(" m").replace(",", "").toDouble(), 2.0) // 1109 m north, then 924 m east
        val area = value("Measure area")
        assertTrue(area, area.endsWith(" m²"))
        // The pins form a right triangle with legs of about 1109 m and 924 m, whose area is 1109 ×
        // 924 / 2 ≈ 512,358 m², inside the 1000 m² tolerance.
        assertEquals(512300.0, area.removeSuffix(" m²").replace(",", "").toDouble(), 1000.0)
    }

    @Test
    fun theMeasureResultIsCopied() {
        tool("Measure")
        lookAt(34.0, -118.0)
        screen.click("Add point")
        // The fourth unlabelled icon copies the result.
        clickIcon(3) // copy
        // One point gives a location and elevation, while distance and area read "Not available".
        assertEquals("34°0′0″N 118°0′0″W, 0.00 m, Not available, Not available", clipboard())
        assertEquals("Copy to clipboard", toast())
    }

    @Test
    fun tappingADrawingOnTheGlobeOpensItForEditingAndMoveReplacesIt() {
        seed("Pier" to (34.0 to -118.0))
        tool("Draw")
        lookAt(34.0, -118.0)
        tapGlobe()
        // The editor for the tapped placemark has opened once its Move action appears.
        screen.await { "Move" in screen.texts() }
        val title = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertEquals("Pier", title.config[SemanticsProperties.EditableText].text)
        screen.click("Move")
        lookAt(34.01, -118.0)
        // While moving, Add point confirms the new place instead of adding a new placemark.
        screen.click("Add point") // done
        // Polls until the stored point has moved north past the midpoint of the two latitudes.
        val moved = storedWhen { (it.single().geometry as Point).y > 34.005 }.single()
        assertEquals("Pier", moved.name)
        assertAt(moved.geometry as Point, 34.01, -118.0)
    }

    @Test
    fun myDrawingsListShowsHidesAndFliesToEachDrawing() {
        seed("Pier" to (34.0 to -118.0), "Peak" to (35.0 to -117.0))
        myDrawings()
        assertTrue(shown().toString(), "Pier" in shown() && "Peak" in shown())
        // The unlabelled control right of a drawing's name toggles its visibility.
        tapRightOf("Pier") // its eye
        // The change is saved after the click, so the file is polled until the first placemark is
        // hidden.
        assertFalse(storedWhen { !it[0].isVisible }[0].isVisible)
        // "Drawing" labels the list header, and its right-hand control opens the list's menu.
        tapRightOf("Drawing") // the list's menu
        tap("View all")
        assertTrue(storedWhen { it.all { p -> p.isVisible } }.all { it.isVisible })
        tapRightOf("Drawing")
        tap("Hide all")
        assertTrue(storedWhen { it.none { p -> p.isVisible } }.none { it.isVisible })
        tap("Peak")
        // Tapping a row flies the camera there, and the camera is polled until it is within 0.01°
        // of Peak's latitude.
        screen.await { Math.abs(sceneView.currentViewpointCamera.location.y - 35.0) < 0.01 }
        assertEquals(35.0, sceneView.currentViewpointCamera.location.y, 0.01)
        assertEquals(-117.0, sceneView.currentViewpointCamera.location.x, 0.01)
    }

    @Test
    fun selectedDrawingsAreDeleted() {
        seed("Pier" to (34.0 to -118.0), "Peak" to (35.0 to -117.0), "Opera" to (36.0 to -116.0))
        myDrawings()
        tapRightOf("Drawing")
        tap("Delete")
        // The selection page is drawn over the list and shows the same names, so the last match is
        // the one on top.
        tapLast("Pier") // selects it
        tapLast("Delete")
        assertEquals(listOf("Peak", "Opera"), storedWhen { it.size == 2 }.map { it.name })
        // The row must disappear from the selection page and from the list behind it alike.
        assertFalse(shown().toString(), "Pier" in shown()) // neither the selection page nor the list behind it keeps the row
        tapLast("Opera") // the row now at Pier's old place
        tapLast("Delete")
        assertEquals(listOf("Peak"), storedWhen { it.size == 1 }.map { it.name })
    }

    /** The share and upload buttons of the drawings editor, left to right. */
    private fun editorButtons() = nodes().filter {
        // These buttons are found by their exact size of 108 by 40, then ordered left to right:
        // share first, then upload.
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.width == 108f && it.boundsInRoot.height == 40f
    }.sortedBy { it.boundsInRoot.left }

    @Test
    fun selectedDrawingsAreSharedAsAKmz() {
        seed("Pier" to (34.0 to -118.0))
        myDrawings()
        tapRightOf("Drawing")
        tap("Share")
        tap("Select all")
        press(editorButtons()[0])
        val main = shadowOf(controller.get())
        // The share goes out through an activity started for result, so the test polls until one
        // is recorded.
        screen.await { main.peekNextStartedActivityForResult() != null }
        val chooser = main.nextStartedActivityForResult.intent
        // A chooser wraps the real intent in EXTRA_INTENT; without that wrapper the started intent
        // is the share itself.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: chooser
        assertEquals(Intent.ACTION_SEND, share.action)
        val kmz = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue(kmz.toString(), kmz.toString().endsWith(".kmz"))
    }

    @Test
    fun uploadingDrawingsIsRefusedWhenNotSignedIn() {
        seed("Pier" to (34.0 to -118.0))
        myDrawings()
        tapRightOf("Drawing")
        tap("Share")
        tap("Select all")
        press(editorButtons()[1])
        // The toast may appear after the click, so the looper runs for a while before the toast is
        // read.
        screen.idle(Duration.ofMillis(300))
        assertEquals("Sign in to upload", toast())
    }

    @Test
    fun threeDDistanceMeasuresFromTheStartToTheCrosshair() {
        tool("Measure")
        screen.click("Distance measure analysis")
        lookAt(0.0, -118.0)
        screen.click("Add point")
        lookAt(0.01, -118.0)
        screen.click("Add point")
        val texts = screen.texts()
        fun value(title: String) = texts[texts.indexOf(title) + 1].removeSuffix(" m").replace(",", "").toDouble()
        // Along the ellipsoid, 0.01° of latitude north from the equator is about 1105.74 m, to
        // within 0.02 m.
        assertEquals(1105.74, value("Measure horizontal"), 0.02) // 0.01° north from the equator, along the ellipsoid
        // Both points are taken at the same height, so the vertical part is zero and the direct
        // distance equals the horizontal one.
        assertEquals(0.0, value("Measure vertical"), 1e-6)
        assertEquals(value("Measure horizontal"), value("Measure direct"), 1e-6)
    }

    @Test
    fun lineOfSightRunsFromTheObserverToTheTarget() {
        tool("3D analysis")
        lookAt(34.0, -118.0)
        screen.click("Add point") // observer
        lookAt(34.01, -118.0)
        // The first tap adds the line-of-sight analysis, and the test waits for it before placing
        // the target.
        screen.await { sceneView.analysisOverlays.flatMap { it.analyses }.any { it is com.sytenix.analysis.LocationLineOfSight } }
        screen.click("Add point") // target
        val sight = sceneView.analysisOverlays.flatMap { it.analyses }.filterIsInstance<com.sytenix.analysis.LocationLineOfSight>().single()
        assertAt(sight.observerLocation, 34.0, -118.0)
        // The observer is placed 2 m above the ground.
        assertEquals(2.0, sight.observerLocation.z!!, 1e-6) // eye height above the ground
        assertAt(sight.targetLocation, 34.01, -118.0)
    }

    @Test
    fun measureUnitsAreChangedFromTheResult() {
        tool("Measure")
        lookAt(34.0, -118.0)
        screen.click("Add point")
        lookAt(34.01, -118.0)
        screen.click("Add point")
        val texts = screen.texts()
        val distance = texts[texts.indexOf("Distance") + 1]
        // Tapping the value itself opens the unit dialog, which is a classic dialog found through
        // ShadowDialog.
        tap(distance)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.rl_feet).performClick()
        dialog.findViewById<View>(R.id.ok).performClick()
        screen.idle()
        val after = screen.texts()
        val feet = after[after.indexOf("Distance") + 1]
        assertTrue(feet, feet.endsWith(" ft"))
        // Feet are metres divided by 0.3048; a result of 1109 m, for example, should read about
        // 3638.5 ft.
        assertEquals(distance.removeSuffix(" m").replace(",", "").toDouble() / 0.3048, feet.removeSuffix(" ft").replace(",", "").toDouble(), 0.05)
    }

    @Test
    fun choosingAnotherSymbolRestylesTheStoredPoint() {
        tool("Draw")
        screen.click("Add point")
        screen.click("Style")
        // The second "Symbol Icon" node is the push pin, and choosing it puts its icon name into
        // the stored snippet.
        press(nodes().filter { "Symbol Icon" in label(it) }[1]) // the push pin
        val styled = storedWhen { "ic_pushpin_icon" in it.single().snippet }.single()
        assertTrue(styled.snippet, "ic_pushpin_icon" in styled.snippet)
    }

    @Test
    fun aCustomColourIsTypedCopiedAndApplied() {
        tool("Draw")
        screen.click("Add point")
        screen.click("Style")
        screen.click("Color")
        // Waits a full second so the colour page can finish opening before its swatches are
        // searched.
        screen.idle(Duration.ofSeconds(1))
        val swatches = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && it.boundsInRoot.height == 56f }
        press(swatches.minBy { it.boundsInRoot.left }) // the palette comes first
        screen.idle()
        // The hex field is captured before typing, so its bounds can later locate the copy button
        // to its right.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        screen.type("#FF8800", 0)
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        screen.idle()
        val f = field.boundsInRoot
        // The copy button starts at or just past the field's right edge, with a 1-pixel tolerance,
        // and overlaps it vertically.
        press(nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() &&
            it.boundsInRoot.left >= f.right - 1 && it.boundsInRoot.top < f.bottom && it.boundsInRoot.bottom > f.top }.minBy { it.boundsInRoot.left })
        assertEquals("#FF8800", clipboard()!!.uppercase())
        screen.click("Return Back") // leaves the tool, keeping the picked colour
        val styled = storedWhen { "FF8800" in it.single().snippet.uppercase() }.single()
        // The stored colour string carries two hex digits in front of the six typed ones, and the
        // test expects FF there.
        assertEquals("#FFFF8800", Gson().fromJson(styled.snippet, com.esri.earth.drawing.entity.PlacemarkInfo::class.java).colorString.uppercase())
    }

    @Test
    fun lineOfSightAndViewshedRefuseToStartFromTooHigh() {
        tool("3D analysis")
        // 130 km is above the 120 km limit, so Add point shows a toast instead of adding an
        // analysis.
        lookAt(34.0, -118.0, 130000.0) // line of sight needs the eye below 120 km
        screen.click("Add point")
        screen.idle(Duration.ofMillis(300))
        assertEquals(app.getString(com.esri.resources.R.string.fuction_notice_height_nouse), toast())
        screen.click("Viewshed")
        lookAt(34.0, -118.0, 7000.0) // a viewshed needs it below 6 km
        // Clears the earlier toast, so the following check must see a new one instead of reading
        // the previous toast again.
        ShadowToast.reset()
        screen.click("Add point")
        screen.idle(Duration.ofMillis(300))
        assertEquals(app.getString(com.esri.resources.R.string.fuction_notice_height_nouse), toast())
        // Neither refused start has left an analysis on the scene.
        assertTrue(sceneView.analysisOverlays.flatMap { it.analyses }.isEmpty())
    }

    @Test
    fun viewshedParametersAreSetWithTheSlider() {
        tool("3D analysis")
        screen.click("Viewshed")
        lookAt(34.0, -118.0)
        screen.click("Add point")
        screen.await { sceneView.analysisOverlays.flatMap { it.analyses }.any { it is com.sytenix.analysis.LocationViewshed } }
        val viewshed = sceneView.analysisOverlays.flatMap { it.analyses }.filterIsInstance<com.sytenix.analysis.LocationViewshed>().single()
        assertAt(viewshed.location, 34.0, -118.0)
        // Ground elevation under the observer; the displayed height is the observer's z minus this
        // value.
        val ground = runBlocking { sceneView.scene!!.baseSurface.getElevation(viewshed.location) }.getOrThrow()
        fun rows(index: Int) { // scrolls the viewshed's rows to the one at [index]
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
            // The scrollable list of viewshed rows is the first scrollable node whose subtree
            // shows a label ending in a degree sign.
            nodes().first { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null && all(n).any { label(it).any { t -> t.endsWith("°") } } }
                .config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
            frames()
        }
        // Scrolls to the sixth row and takes the last text ending in " m" as the observer's
        // height.
        fun height() = rows(5).let { screen.texts().last { it.endsWith(" m") } } // the Height row, the last of them
        // The message argument also calls height(), which scrolls again but leaves the list in the
        // same place.
        assertEquals(height(), height().removeSuffix(" m").toDouble(), viewshed.location.z!! - ground, 1e-6) // the observer stands that high
        rows(0)
        assertEquals(60.0, viewshed.horizontalAngle, 1e-6)
        screen.click("60°") // the horizontal angle
        // The angle editor is a classic SeekBar, and only the one currently shown is taken.
        val bar = views(controller.get().window.decorView).filterIsInstance<android.widget.SeekBar>().single { it.isShown }
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex())
            // The touches fall at 0.5, 0.625 and 0.75 of the bar's width at its vertical middle,
            // so the drag ends three quarters of the way along.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, action, bar.width * (0.5f + i * 0.125f), y, 0))
        screen.idle()
        val angle = viewshed.horizontalAngle
        // Three quarters of the range from 1° to 360° is about 270°, so any value strictly between
        // 200 and 300 passes.
        assertTrue("$angle", angle > 200 && angle < 300) // dragged to three quarters of 1°..360°
        screen.click("Done")
        // After Done, the row shows the whole-number part of the new angle.
        assertTrue(screen.texts().toString(), "${angle.toInt()}°" in screen.texts())
        screen.click("${angle.toInt()}°") // a typed angle
        // The same row also opens a typed entry, shown as an EditText, that replaces the dragged
        // value.
        views(controller.get().window.decorView).filterIsInstance<android.widget.EditText>().single { it.isShown }.setText("120")
        screen.click("Done")
        assertTrue(screen.texts().toString(), "120°" in screen.texts())
        assertEquals(120.0, viewshed.horizontalAngle, 1e-6)
        screen.click(height()) // a typed height
        views(controller.get().window.decorView).filterIsInstance<android.widget.EditText>().single { it.isShown }.setText("25")
        screen.click("Done")
        assertEquals("25 m", height())
        // A typed height sets how far the observer stands above the ground, not its absolute z.
        assertEquals(25.0, viewshed.location.z!! - ground, 1e-6)
    }

    @Test
    fun aPickedPhotoIsCopiedIntoTheWorkspaceAndAttached() {
        tool("Draw")
        screen.click("Add point")
        // The attachment slot is the first unlabelled clickable node that is 53 wide.
        val slot = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && it.boundsInRoot.width == 53f }
        press(slot.first())
        val main = shadowOf(controller.get())
        // The slot launches a media picker for result, and that request is answered directly
        // below.
        val pick = main.nextStartedActivityForResult
        val photo = File(app.cacheDir, "pier.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val chosen = com.esri.toolkit.widget.mediapicker.MediaResource(1L, "b", "Camera", Uri.fromFile(photo), photo.absolutePath, "pier.jpg", "image/jpeg")
        // Hands back a single picked file, as the picker would, under the picker's result key.
        main.receiveResult(pick.intent, android.app.Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(com.esri.toolkit.widget.mediapicker.MediaPickerActivity.KEY_MEDIA_RESOURCES, arrayListOf(chosen)))
        // The save is done once the placemark's JSON description names a jpg.
        val saved = storedWhen { "jpg" in it.single().description }.single()
        val pictures = Gson().fromJson(saved.description, PlacemarkDescription::class.java).attachedPictureList
        assertEquals(1, pictures.size)
        // The attached entry is a name relative to the media path, and that file must hold the
        // picked file's bytes.
        assertTrue(File(EarthEnvironment.getMediaPath() + pictures[0]).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }
}
