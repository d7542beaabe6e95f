/*
 * Robolectric tests run MainActivity from the home screen and exercise the table of contents,
 * adding data by URL or by picked file, basemaps, terrain and underground navigation. They check
 * both the scene's operational layers and the JSON index files the app writes. Every activity
 * controller that is started is kept in started, so end can pause, stop and destroy it; main is
 * always the newest one. fresh resets the shared layer and scene singletons before each test. The
 * helpers find Compose semantics nodes across all compose roots and call their click, long-click
 * or IME actions directly, climbing to the nearest ancestor that has the action.
 */
package com.esri.earth

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.MainActivity
import com.esri.earth.portal.repository.DEFAULT_PORTAL_ONLINE_URL
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.cache.EarthEnvironment
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.view.Camera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.ui.SceneActivity
import com.esri.earth.scene.ui.WebMapDialog
import com.sytenix.mapping.NavigationConstraint
import com.sytenix.mapping.ArcGISTiledElevationSource
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.SpatialReference
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric

/** The layer list (table of contents), adding data, basemap, terrain and underground (jobs F1-F18, G1-G3). */
@RunWith(RobolectricTestRunner::class)
class LayersTest {
    /**
     * The order matters: main reads the last entry, and end tears the controllers down in the
     * order they were started.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()
    /**
     * This is a getter, so after a simulated restart it points at the new activity instead of the
     * destroyed one.
     */
    private val main get() = started.last().get()
    private val sceneView get() = SceneViewManager.instance.sceneView
    /**
     * This is the layer name the portal item added by addByUrl is expected to produce.
     */
    private val VOLCANOES = "Volcanoes of the Pacific Ring"

    @Before
    fun fresh() {
        Screen.freshProcess()
        // The layer manager is a singleton, so its lists would otherwise still hold layers from an
        // earlier test.
        EarthLayerManager.instance.apply { defaultLayerList.clear(); userOpenedLayerList.clear() }
        SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.DefaultScene // a test that opened a web scene
        SceneManager.instance.isDefaultScene.value = true
        SceneManager.instance.clearUserSceneInfo() // and saved it
    }

    @After
    fun end() = started.forEach { it.pause().stop().destroy() }

    /**
     * Each home screen's controller is recorded so that main and end can reach it.
     */
    private fun home(): Screen = Screen.home().let { (c, s) -> started.add(c); s }

    /**
     * The traversal is depth-first with the parent before its children, so later matches sit
     * deeper in the tree or come from later roots.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    private fun roots(a: Activity = main) = views(a.window.decorView).filterIsInstance<ViewRootForTest>()
    /**
     * The unmerged tree keeps each child's label and actions on its own node, so rows do not
     * swallow the icons beside them.
     */
    private fun nodes(a: Activity = main): List<SemanticsNode> = roots(a).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * This throws if no node's label contains text. By default it takes the first match; with last
     * set it takes the final match, which belongs to the panel added most recently.
     */
    private fun node(text: String, last: Boolean = false) =
        nodes().filter { text in label(it) }.let { if (last) it.last() else it.first() }

    /** Taps the [n]th control without a label that sits beside [text] (an icon in the same row). */
    private fun tapBeside(s: Screen, text: String, n: Int = 0) {
        s.idle()
        // The row is taken to be the direct parent of the labelled node.
        var row = node(text).parent!!
        // Only clickable children without a label count as icons, which leaves out the clickable
        // row text.
        var icons = row.children.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() }
        // If the row has no such icon, the search moves up one level, and there every clickable
        // child counts, labelled or not, so n then indexes a wider set.
        if (icons.isEmpty()) { row = row.parent!!; icons = row.children.filter { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        // The click action is invoked directly, with no touch event, so hit-testing and layout do
        // not affect it.
        icons[n].config[SemanticsActions.OnClick].action!!.invoke()
        s.idle()
    }

    /** Taps the row of the list that shows [text] last (the panel on top). */
    private fun tapLast(s: Screen, text: String) {
        s.idle()
        var n: SemanticsNode? = node(text, last = true)
        // The text node itself is often not clickable, so the search climbs to the nearest
        // clickable ancestor; if none exists, n becomes null and the !! throws.
        while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n.config[SemanticsActions.OnClick].action!!.invoke()
        s.idle()
    }

    private fun longTap(s: Screen, text: String) {
        s.idle()
        var n: SemanticsNode? = node(text)
        // This is the same climb as in tapLast, but it looks for a long-click action and starts
        // from the first match.
        while (n!!.config.getOrNull(SemanticsActions.OnLongClick) == null) n = n.parent
        n.config[SemanticsActions.OnLongClick].action!!.invoke()
        s.idle()
    }

    /** Opens the layer list's option menu (a popup window) and picks [item]. */
    private fun menu(s: Screen, item: String) {
        s.idle()
        // The more button is the first clickable sibling under the parent of the "Layer" header.
        val more = node("Layer").parent!!.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        more.config[SemanticsActions.OnClick].action!!.invoke()
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        // Running up to 200 main-looper tasks one at a time lets the popup window be created and
        // laid out before its views are searched.
        repeat(200) { looper.runOneTask() }
        // Popup windows are not children of the activity's decor view, so WindowManagerGlobal's
        // private mViews list is read by reflection to reach the root view of every window.
        val wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = (wm.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wm) as List<View>)
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val popup = roots.flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        // The first node in any window whose label contains item is tapped, through its nearest
        // clickable ancestor.
        var n: SemanticsNode? = popup.first { item in label(it) }
        while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n.config[SemanticsActions.OnClick].action!!.invoke()
        // The looper runs again so that the menu action's effects, such as switching the list
        // mode, land before the caller checks them.
        repeat(200) { looper.runOneTask() }
    }

    /**
     * This returns null while the layer is not in the scene, which is why tests wait on it with
     * await.
     */
    private fun layer(name: String) = sceneView.scene!!.operationalLayers.firstOrNull { it.name == name }

    /** Adds the portal's volcano KML by its item URL through the TOC's add-data menu. */
    private fun addByUrl(s: Screen): Layer {
        s.click("Toc List").click("Add data").click("URL")
        s.type(DEFAULT_PORTAL_ONLINE_URL + "sharing/rest/content/items/f1e2d3c4b5a64978a1b2c3d4e5f60003")
        // Invoking the IME action of the first field that has one submits the URL, as the
        // keyboard's action key would.
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        // Both conditions are awaited: the layer must be in the scene and the manager's list must
        // be non-empty, so the caller sees a layer that has been fully registered.
        assertTrue(s.await { layer(VOLCANOES) != null && EarthLayerManager.instance.defaultLayerList.isNotEmpty() })
        return layer(VOLCANOES)!!
    }

    /** Opens the toolbox's add-data menu (the TOC offers its own only while the list is empty). */
    private fun toolboxAddData(s: Screen) {
        main.findViewById<View>(R.id.rl_tool_control).performClick()
        s.idle()
        // The add-data entry is a classic View that is found by content description, not a Compose
        // node.
        views(main.window.decorView).first { it.contentDescription == "Add data" }.performClick()
    }

    /** Adds [url] through the toolbox's add-data menu. */
    private fun addFromToolbox(s: Screen, url: String) {
        toolboxAddData(s)
        s.click("URL").type(url)
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    /**
     * An index file that has not been written yet reads as "", so contains checks stay false until
     * the first save.
     */
    private fun savedLayers(): String = File(EarthEnvironment.getOperationalLayer0IndexJsonFilePath()).let { if (it.exists()) it.readText() else "" }

    @Test
    fun theLayerListOpensWithTheBasemapAndAnEmptyDataHint() {
        val s = home()
        // The basemap entry appears only once the list is open, not on the bare home screen.
        assertFalse("Basemap" in s.texts())
        s.click("Toc List")
        val texts = s.texts()
        assertTrue(texts.toString(), listOf("Basemap", "World Imagery Basemap", "Layer", "Add data").all { it in texts })
    }

    @Test
    fun aPortalItemUrlAddedFromTheMenuIsListedSavedAndFlownTo() {
        val s = home()
        val before = sceneView.currentViewpointCamera
        addByUrl(s)
        assertTrue(s.await { savedLayers().contains(VOLCANOES) })
        // A different camera height shows that adding the layer also flew the view to it.
        assertNotEquals(before.location.z, sceneView.currentViewpointCamera.location.z)
        s.click("Toc List")
        assertTrue(s.texts().toString(), VOLCANOES in s.texts())
        // a map service added from the toolbox's menu is named, and flown to, as its description says
        s.click("Toc List")
        // A known camera height of 5000 is set, so any fly to the new layer changes it.
        sceneView.setViewpointCamera(Camera(10.0, 10.0, 5000.0, 0.0, 0.0, 0.0))
        addFromToolbox(s, "https://services.example.org/rest/services/Hurricane_Tracks/MapServer")
        // The layer is named from the service description, not from the last segment of its URL.
        assertTrue(sceneView.scene!!.operationalLayers.map { it.name }.toString(), s.await { layer("Hurricane Tracks 2024") != null })
        assertTrue(s.await { sceneView.currentViewpointCamera.location.z != 5000.0 })
    }

    @Test
    fun theEyeHidesOneLayerAndTheMenuShowsOrHidesAll() {
        val s = home()
        val volcanoes = addByUrl(s)
        s.click("Toc List")
        // With the default n of 0, the first unlabelled icon in the layer's row is the visibility
        // toggle.
        tapBeside(s, VOLCANOES)
        assertFalse(volcanoes.isVisible)
        menu(s, "View all")
        assertTrue(volcanoes.isVisible)
        menu(s, "Hide all")
        assertFalse(volcanoes.isVisible)
    }

    /** A GeoPackage file with one point table, "gauges". */
    private fun geoPackage(): File {
        // Any old file is deleted first, so openOrCreateDatabase starts from an empty database.
        val file = File(Environment.getExternalStorageDirectory(), "Download/river_gauges.gpkg").apply { parentFile!!.mkdirs(); delete() }
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE gpkg_contents (table_name TEXT, data_type TEXT)")
            db.execSQL("CREATE TABLE gpkg_geometry_columns (table_name TEXT, column_name TEXT, geometry_type_name TEXT)")
            db.execSQL("CREATE TABLE gauges (fid INTEGER PRIMARY KEY, geom BLOB, name TEXT)")
            db.execSQL("INSERT INTO gpkg_contents VALUES ('gauges', 'features')")
            db.execSQL("INSERT INTO gpkg_geometry_columns VALUES ('gauges', 'geom', 'POINT')")
            for ((x, y) in listOf(6.5 to 4.5, 7.5 to 6.5)) {
                // The 29 bytes allocated equal the bytes put: 4 + 4 + 1 + 4 + 8 + 8, where the
                // last 16 hold x and y as little-endian doubles.
                val blob = java.nio.ByteBuffer.allocate(29).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                    .put(byteArrayOf(0x47, 0x50, 0, 1)).putInt(4326).put(1).putInt(1).putDouble(x).putDouble(y).array()
                // Each row is named from its x; the first becomes "gauge 6.5".
                db.execSQL("INSERT INTO gauges (geom, name) VALUES (?, ?)", arrayOf(blob, "gauge $x"))
            }
        }
        return file
    }

    @Test
    fun tappingALayerFliesToItAndOpensItsPlacemarks() {
        val s = home()
        // a GeoPackage layer flies to its tables' features, and so does a table of its sub-layer sheet
        pick(s, geoPackage())
        assertTrue(s.await { layer("river_gauges") != null })
        sceneView.setViewpointCamera(Camera(10.0, 10.0, 5000.0, 0.0, 0.0, 0.0))
        s.click("Toc List")
        tapLast(s, "river_gauges")
        assertTrue(s.await { sceneView.currentViewpointCamera.location.z != 5000.0 })
        sceneView.setViewpointCamera(Camera(10.0, 10.0, 5000.0, 0.0, 0.0, 0.0))
        // "gauges" is the table row in the GeoPackage layer's sub-layer sheet, and tapping it
        // flies the camera again from the reset height.
        s.click("gauges")
        assertTrue(s.await { sceneView.currentViewpointCamera.location.z != 5000.0 })
        s.click("river_gauges") // the sheet's header goes back
        addFromToolbox(s, DEFAULT_PORTAL_ONLINE_URL + "sharing/rest/content/items/f1e2d3c4b5a64978a1b2c3d4e5f60003")
        assertTrue(s.texts().toString(), s.await { layer(VOLCANOES) != null })
        sceneView.setViewpointCamera(Camera(10.0, 10.0, 5000.0, 0.0, 0.0, 0.0))
        s.click("Toc List")
        tapLast(s, VOLCANOES)
        assertTrue(s.await { sceneView.currentViewpointCamera.location.z != 5000.0 })
        assertTrue(s.texts().toString(), "Volcanoes" in s.texts()) // the KML document, its folder tree in a bottom sheet
        // The icon beside the KML document node expands its folder tree, which exposes the
        // placemark names.
        tapBeside(s, "Volcanoes")
        val texts = s.texts()
        assertTrue(texts.toString(), listOf("Mount Fuji", "Mount St. Helens", "Villarrica").all { it in texts })
    }

    @Test
    fun removingSelectedLayersTakesThemOffTheGlobeAndTheSavedList() {
        val s = home()
        addByUrl(s)
        assertTrue(s.await { savedLayers().contains(VOLCANOES) })
        s.click("Toc List")
        // Remove in the menu puts the list into selection mode; the rows that are tapped next get
        // selected instead of opened.
        menu(s, "Remove")
        tapLast(s, VOLCANOES)
        // The last "Remove" match is the confirm button on top, not the menu entry.
        tapLast(s, "Remove")
        // The layer leaves the scene at once, but the index file is rewritten later, so only the
        // file check waits.
        assertEquals(null, layer(VOLCANOES))
        assertTrue(s.await { !savedLayers().contains(VOLCANOES) })
    }

    @Test
    fun layersRemovedInAWebSceneLeaveItsSavedList() {
        val s = home()
        addFromToolbox(s, "${com.esri.earth.app.BaseConfig.AGOL_PORTAL_URL}/home/item.html?id=f1e2d3c4b5a64978a1b2c3d4e5f60001")
        // A web scene item URL raises a WebMapDialog instead of adding a layer.
        assertTrue(s.await { ShadowDialog.getShownDialogs().any { it is WebMapDialog && it.isShowing } })
        ShadowDialog.getShownDialogs().last { it is WebMapDialog }.findViewById<View>(R.id.ok).performClick()
        assertTrue(s.await { !SceneManager.instance.isDefaultScene.value && "Web scene" in s.texts() })
        addFromToolbox(s, DEFAULT_PORTAL_ONLINE_URL + "sharing/rest/content/items/f1e2d3c4b5a64978a1b2c3d4e5f60003")
        // While a web scene is open, layers are saved to the second index file, not to the default
        // scene's file that savedLayers reads.
        val saved = { File(EarthEnvironment.getOperationalLayer1IndexJsonFilePath()).let { if (it.exists()) it.readText() else "" } }
        assertTrue(s.await { saved().contains(VOLCANOES) })
        s.click("Toc List")
        menu(s, "Remove")
        tapLast(s, VOLCANOES)
        tapLast(s, "Remove")
        assertTrue(s.await { !saved().contains(VOLCANOES) })
    }

    @Test
    fun aLongPressShowsTheLayerDetailsWhoseDeleteRemovesIt() {
        val s = home()
        addByUrl(s)
        s.click("Toc List")
        longTap(s, VOLCANOES)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The details dialog shows the layer name in its content view.
        assertEquals(VOLCANOES, dialog.findViewById<TextView>(R.id.tv_toc_content).text.toString())
        dialog.findViewById<View>(R.id.rl_toc_delete).performClick()
        assertTrue(s.await { layer(VOLCANOES) == null })
        // Delete both removes the layer and closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theLegendMenuItemSwapsTheListForTheLegendSheet() {
        val s = home()
        addByUrl(s)
        s.click("Toc List")
        menu(s, "Legend")
        assertTrue(s.texts().toString(), s.await { "No legend" in s.texts() }) // a KML layer draws its own symbols: no legend entries
        // The legend sheet replaces the layer list instead of stacking on it, so the basemap entry
        // is gone.
        assertFalse("Basemap" in s.texts())
    }

    /** The user picks [file] in the system file picker that the add-data menu's "File" opens (from the toolbox). */
    private fun pick(s: Screen, file: File) {
        toolboxAddData(s)
        s.click("File")
        // The File entry must start the picker for a result, and the test takes that request from
        // the shadow.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // The file's URI is delivered as the picker's OK result, the way a user's choice would
        // arrive.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        s.idle()
    }

    @Test
    fun aPickedKmlFileIsAddedAsALayer() {
        val s = home()
        val kml = File(Environment.getExternalStorageDirectory(), "Download/pier.kml").apply { parentFile!!.mkdirs() }
        kml.writeText("""<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
            <Placemark><name>Pier</name><Point><coordinates>-118.5,34.0,0</coordinates></Point></Placemark></Document></kml>""")
        pick(s, kml)
        assertTrue(s.await { EarthLayerManager.instance.defaultLayerList.any { it.coreLayer is KmlLayer } })
        // single fails if the KML was added more than once.
        val added = EarthLayerManager.instance.defaultLayerList.single().coreLayer!!
        assertTrue(sceneView.scene!!.operationalLayers.contains(added))
        val tpk = File(kml.parentFile, "floodplain.tpk") // a Web Mercator compact cache: conf.xml and conf.cdi
        java.util.zip.ZipOutputStream(tpk.outputStream()).use { z ->
            for ((name, xml) in listOf("conf.xml" to "<CacheInfo><TileCacheInfo><SpatialReference><WKID>102100</WKID></SpatialReference></TileCacheInfo></CacheInfo>",
                "conf.cdi" to "<EnvelopeN><XMin>667917</XMin><YMin>445640</YMin><XMax>890556</XMax><YMax>781182</YMax></EnvelopeN>")) {
                // Both entries go under v101/Layers inside the archive.
                z.putNextEntry(java.util.zip.ZipEntry("v101/Layers/$name")); z.write(xml.toByteArray())
            }
        }
        pick(s, tpk)
        assertTrue(s.await { EarthLayerManager.instance.defaultLayerList.any { it.coreLayer is ArcGISTiledLayer } })
        val tiles = EarthLayerManager.instance.defaultLayerList.first { it.coreLayer is ArcGISTiledLayer }.coreLayer as Layer
        // The centre x of the conf.cdi envelope is (667917 + 890556) / 2 = 779236.5, and
        // projecting it to WGS84 must give 7.0 within 1e-3, so the layer's extent comes from that
        // file.
        assertEquals(7.0, GeometryEngine.projectOrNull(tiles.fullExtent!!.center, SpatialReference.wgs84())!!.x, 1e-3) // conf.cdi's extent
        val toasts = ShadowToast.shownToastCount()
        pick(s, File(kml.parentFile, "notes.vtpk").apply { writeText("no package") })
        // An unreadable package is reported with a toast.
        assertTrue(s.await { ShadowToast.shownToastCount() > toasts })
        // The unreadable package adds nothing: the list still holds only the KML and the tile
        // package.
        assertEquals(2, EarthLayerManager.instance.defaultLayerList.size)
    }

    @Test
    fun aPickedMobileScenePackageOpensItsScenes() {
        val s = home()
        val download = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        pick(s, File(download, "junk.mspk").apply { writeBytes(ByteArray(16)) }) // no package: no scene list
        val mspk = File(download, "harbour.mspk").apply { writeBytes(LayersTest::class.java.getResourceAsStream("/sytenix-stub/breakwater.mspk")!!.readBytes()) }
        pick(s, mspk)
        val seen = mutableListOf<Intent>()
        // Each await pass moves one started intent into seen, until one carries a packedFilePath
        // ending in harbour.mspk.
        assertTrue(s.await { shadowOf(main).nextStartedActivity?.let { seen.add(it) }; seen.any { it.getStringExtra("packedFilePath")?.endsWith("harbour.mspk") == true } })
        // The rest of the started intents are drained, so the single check below sees every
        // SceneActivity launch.
        generateSequence { shadowOf(main).nextStartedActivity }.forEach { seen.add(it) }
        val scenes = seen.single { it.component?.className == SceneActivity::class.java.name } // the junk file opened none
        // SceneActivity is launched with the captured intent, and its screen texts must list both
        // scenes in the package.
        val list = Screen(Robolectric.buildActivity(SceneActivity::class.java, scenes).setup().get()).texts()
        assertTrue(list.toString(), list.containsAll(listOf("Breakwater south", "Breakwater north")))
    }

    @Test
    fun theLayerListComesBackAtTheNextStart() {
        val s = home()
        addByUrl(s)
        // each add saves the list on a thread of its own: the next start must not begin while one still writes
        assertTrue(s.await { savedLayers().contains(VOLCANOES) })
        pick(s, File(Environment.getExternalStorageDirectory(), "Download/pier.kml").apply { parentFile!!.mkdirs()
            writeText("""<kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>Pier</name></Document></kml>""") })
        assertTrue(s.await { savedLayers().contains(VOLCANOES) && savedLayers().contains("pier") })
        val names = { EarthLayerManager.instance.defaultLayerList.map { it.coreLayer?.name.orEmpty() } }
        assertTrue(names().toString(), s.await { names().size == 2 && names().none { it.isEmpty() } })
        // The order is captured before the restart so that the restore can be compared with it.
        val order = names()
        // Ending the controllers, clearing them and calling fresh stands for a process restart.
        // The next home screen can then rebuild the list only from the saved index file.
        end(); started.clear()
        fresh()
        val again = home()
        assertTrue(names().toString(), again.await { names().size == 2 && names().none { it.isEmpty() } })
        assertEquals(order, names()) // in the order they were saved
        again.click("Toc List")
        assertTrue(again.texts().toString(), VOLCANOES in again.texts())
    }

    @Test
    fun aSavedLayerThatNoLongerLoadsStaysListedAtTheNextStart() {
        val s = home()
        pick(s, File(Environment.getExternalStorageDirectory(), "Download/pier.kml").apply { parentFile!!.mkdirs()
            writeText("""<kml xmlns="http://www.opengis.net/kml/2.2"><Document><name>Pier</name></Document></kml>""") })
        assertTrue(s.await { savedLayers().contains("pier") })
        // The layer's source file on disk is overwritten, so the layer cannot load at the next
        // start.
        File(EarthLayerManager.instance.defaultLayerList.single().source!!).writeText("no kml") // the file went bad since
        end(); started.clear()
        fresh()
        val again = home()
        assertTrue(again.await { EarthLayerManager.instance.defaultLayerList.size == 1 }) // listed, with its error
        assertTrue(savedLayers().contains("pier"))
    }

    @Test
    fun aBasemapPickedFromTheListIsShownAndSaved() {
        val s = home()
        // More opens the basemap gallery inside the list.
        s.click("Toc List").click("More")
        assertTrue(s.await { "Streets Vector Basemap" in s.texts() })
        tapBeside(s, "Streets Vector Basemap")
        // The message collects the basemap's name, its item title and the latest toast text, so a
        // failure shows what was applied instead.
        assertTrue("${sceneView.scene!!.basemap?.name} ${sceneView.scene!!.basemap?.item?.title} ${(org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? TextView)?.text}",
            s.await { sceneView.scene!!.basemap?.item?.title == "Streets Vector Basemap" })
        // The chosen basemap is saved to basemap.json in the default scene directory, and the file
        // must contain the item id.
        assertTrue(s.await { File(EarthEnvironment.getDefaultSceneDirPath(), "basemap.json").let { it.exists() && "b1a7e0c2d4f64e0c9a1b2c3d4e5f6a02" in it.readText() } })
    }

    /** Taps a finger [dx], [dy] dp from the bottom left of [text] (the switches there have no semantics). */
    private fun tapBelow(s: Screen, text: String, dx: Float, dy: Float) {
        s.idle()
        // The root that holds the labelled node is found first, because boundsInRoot is measured
        // in that root's pixels.
        val root = roots().first { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).any { text in label(it) } }
        val n = all(root.semanticsOwner.unmergedRootSemanticsNode).first { text in label(it) }
        val d = main.resources.displayMetrics.density
        // Offsets are given in dp and scaled by density; at a density of 2.0, a dx of 20 lands 40
        // px right of the node's left edge.
        val x = n.boundsInRoot.left + dx * d
        val y = n.boundsInRoot.bottom + dy * d
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap that reaches views that have
        // no semantics.
        root.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        s.idle()
    }

    @Test
    fun theTerrainSwitchInTheBasemapPanelTurnsTheElevationOff() {
        val s = home()
        val elevation = sceneView.scene!!.baseSurface.elevationSources
        assertTrue(s.await { elevation.isNotEmpty() }) // the portal's elevation on the default globe of a fresh start
        s.click("Toc List").click("More")
        tapBelow(s, "Terrain", 20f, 20f)
        // The elevation sources stay in the same list but are switched off, so none of them
        // reports isEnabled.
        assertTrue(elevation.none { it.isEnabled })
    }

    @Test
    fun undergroundLetsTheCameraBelowGroundAndTheSliderSetsGroundTransparency() {
        val s = home()
        // The tool control opens the toolbox, where Underground is a classic View found by content
        // description.
        main.window.decorView.findViewById<View>(R.id.rl_tool_control).performClick()
        s.idle()
        views(main.window.decorView).first { it.contentDescription == "Underground" }.performClick()
        s.idle()
        val surface = sceneView.scene!!.baseSurface
        // Before the switch, the camera is held above the surface.
        assertEquals(NavigationConstraint.StayAbove, surface.navigationConstraint)
        tapBelow(s, "Underground navigation", 20f, 20f)
        assertEquals(NavigationConstraint.None, surface.navigationConstraint)
        val bar = main.window.decorView.findViewById<View>(R.id.inseekbar_viewshed)
        val t = SystemClock.uptimeMillis()
        // The drag stays on the bar's vertical centre and moves from half the width to 0.7 of it,
        // so the slider value changes.
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width * 0.5f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, bar.width * 0.7f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, bar.width * 0.7f, y, 0))
        s.idle()
        // Moving the slider lowers the ground surface opacity below 1.
        assertTrue("${surface.opacity}", surface.opacity < 1f)
    }
}
