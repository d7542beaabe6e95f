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
import com.esri.toolkit.framework.viewmodel.ViewModelManager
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
import java.time.Duration

/** Tours (jobs M): my tours list, the entrance, building from placemarks, editing, saving, playing, sharing, deleting. */
@RunWith(RobolectricTestRunner::class)
class ToursTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var main: MainActivity

    /** Each test starts as a fresh process would: no shared view models, no globe view yet. */
    @Before
    fun fresh() {
        ViewModelManager.instance.setList.clear()
        SceneViewManager::class.java.getDeclaredField("mSceneView").apply { isAccessible = true }.set(SceneViewManager.instance, null)
    }

    /** Two point placemarks stored in my drawings the way the app saves them (workspace/mydrawings.kmz). */
    private fun placemarks() = File(EarthEnvironment.getMyDrawingsFilePath()).apply { parentFile!!.mkdirs() }.writeText(
        listOf("Harbour" to "10.0,50.0", "Castle" to "11.0,51.0", "Bridge" to "12.0,50.5").mapIndexed { i, (name, xy) ->
            """<Placemark id="p$i"><name>$name</name><Snippet maxLines="0">{"iconName":"ic_mark2_icon","colorString":"#008DDF",""" +
                """"typeString":"drawing"}</Snippet><Point><coordinates>$xy,0</coordinates></Point></Placemark>"""
        }.joinToString("", """<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>""", "</Document></kml>")
    )

    private fun home(): Screen {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        val intent = Intent(app, MainActivity::class.java).putExtra("data", "null")
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return Screen(main).also { it.idle(Duration.ofSeconds(2)) }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(a: Activity): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(a.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun label(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The unlabelled click targets drawn inside the node that shows [text], in the order they are drawn. */
    private fun buttonsIn(a: Activity, text: String): List<() -> Boolean> {
        val all = nodes(a)
        val box = all.first { text in label(it) }.boundsInRoot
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
        views(main.window.decorView).first { it.id == com.esri.earth.R.id.rl_tool_control }.performClick()
        s.idle()
        views(main.window.decorView).first { it.contentDescription == "Tour" }.performClick()
        s.idle(Duration.ofSeconds(1))
    }

    /** The activity the given one started, built as the system builds it. */
    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { Screen(it).idle(Duration.ofSeconds(1)) }
    }

    private val tours get() = mainViewModelThreadLocal.get().myToursViewModel!!
    private val camera get() = SceneViewManager.getInstance().sceneView.currentViewpointCamera.location

    /** Home → toolbox Tour → Select placemarks → tick the first two → Done: the tour editor. */
    private fun buildTour(): Screen {
        placemarks()
        val s = home()
        toolboxTour(s)
        s.click("Select placemarks")
        laidOut(main)
        s.click("Harbour").click("Castle").click("Done (2/20)")
        s.idle(Duration.ofSeconds(3))
        laidOut(main)
        return s
    }

    private fun myTours(): MyToursActivity {
        val s = Screen(main)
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
        assertEquals(listOf("Harbour", "Castle"), tour.tourActionEntityList.map { it.kmlPlacemark!!.name })
        assertTrue(s.texts().toString(), "New tour" in s.texts())
        assertTrue(SceneViewManager.getInstance().sceneView.graphicsOverlays.contains(tour.graphicsOverlayLine))
    }

    @Test
    fun savingStoresTheTourInTheWorkspaceAndListsIt() {
        val s = buildTour()
        val id = tours.currentGraphicBean!!.id
        s.click("Save")
        s.idle(Duration.ofSeconds(1))
        val doc = File(EarthEnvironment.getToursDirPath(), "$id/doc.json")
        assertTrue(doc.path, doc.exists())
        assertTrue(doc.readText(), doc.readText().contains("\"source\":{\"id\":\"p1\""))
        val list = started(main, MyToursActivity::class.java)
        assertTrue(Screen(list).texts().toString(), "New tour" in Screen(list).texts())
    }
}
