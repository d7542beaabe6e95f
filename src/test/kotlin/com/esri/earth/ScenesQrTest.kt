/*
 * Robolectric tests that drive the home screen the way a user would, covering web scenes and web
 * maps opened by URL, leaving a scene, playing its slides, scenes from a mobile scene package, and
 * the QR code scanner, share dialog and gallery pick. Each test starts from Screen.freshProcess
 * plus the singleton resets in fresh, then opens the home screen through home, which records the
 * controller in started and sets main; end tears down every recorded activity. Semantics nodes are
 * gathered from every window, popups included, because dialogs and Compose popups live outside the
 * activity's decor view. Scanning is simulated by building QRCodeActivity from the intent the home
 * screen started for a result, feeding its result callback a decoded text, and handing its result
 * back to main.
 */
package com.esri.earth

import com.esri.earth.app.BaseConfig
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.MainActivity
import com.esri.earth.main.WelcomeActivity
import com.esri.earth.main.repository.AppLinkHelper
import com.esri.earth.qrcode.ui.QRCodeActivity
import com.esri.earth.qrcode.ui.QrCodeDialog
import com.esri.earth.scene.ui.SceneActivity
import com.esri.toolkit.io.PrefUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.ui.WebMapDialog
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.io.EarthJsonIOUtils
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Scenes, bookmarks and QR codes (jobs H1-H4, S1-S3, F12, F13, D5). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScenesQrTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every controller a test builds, in build order, so end can destroy the home, scanner,
     * welcome and scene screens and none of them outlives its test.
     */
    private val started = mutableListOf<ActivityController<*>>()
    /**
     * Set by home or directly by a test, and used as the default activity of roots, nodes and
     * frames, so it must be assigned before any of those run.
     */
    private lateinit var main: MainActivity

    @Before
    fun fresh() {
        Screen.freshProcess()
        // singletons an earlier test filled: the layer lists and the kind of scene shown
        EarthLayerManager.instance.defaultLayerList.clear()
        EarthLayerManager.instance.userOpenedLayerList.clear()
        // Later waits poll this value, for example openWebScene awaits WebScene and the exit test
        // awaits DefaultScene, so a value left by an earlier test could satisfy a wait before the
        // app acts.
        SceneManager.instance.currentSceneTypeSource.value = SceneTypeSource.DefaultScene
        SceneManager.instance.isDefaultScene.value = true
    }

    @After
    fun end() {
        // Each activity is paused, stopped and destroyed in turn, and the final idle runs whatever
        // destruction posted to the main looper before the next test's fresh.
        started.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun home(): Screen {
        // Screen.home returns only after waiting for the globe's scene to load, so main is a
        // working home screen from here on.
        val (c, s) = Screen.home()
        started.add(c); main = c.get()
        return s
    }

    /** The Compose roots of every window (popups included). */
    private fun roots(activity: Activity = main): List<ViewRootForTest> {
        // WindowManagerGlobal's private mViews holds the root view of every attached window, which
        // is the only way to reach dialogs and popups. distinct drops the decor view when it
        // appears a second time in that list.
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST") val windows = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        return (listOf(activity.window.decorView) + windows).distinct().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
    }

    private fun nodes(activity: Activity = main): List<SemanticsNode> {
        // Depth-first, with a parent before its children, so first-match helpers pick the match
        // that comes earliest in tree order.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots(activity).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Runs a bounded number of main-looper tasks: a shown Compose popup asks for frames without end. */
    private fun frames(activity: Activity = main) = repeat(5) {
        // Five rounds of at most 100 tasks each, then a layout pass, then 20 ms of real time so
        // results from background threads can reach the looper. That caps the work at 500 tasks,
        // where idling until quiet would never return while a popup is shown.
        val looper = shadowOf(Looper.getMainLooper())
        repeat(100) { if (!looper.isIdle) looper.runOneTask() }
        roots(activity).forEach { it.measureAndLayoutForTest() }
        Thread.sleep(20)
    }

    /** Clicks the node showing [text] in any window, or its nearest clickable ancestor. */
    private fun tap(text: String) {
        // The first node whose label contains the text wins; when none does, the error lists every
        // label on screen.
        var n: SemanticsNode? = nodes().firstOrNull { text in label(it) } ?: throw AssertionError("no '$text' in ${nodes().flatMap { label(it) }}")
        // A text is often drawn by a child of the clickable row or button, so this climbs parents
        // until one has an OnClick action; the !! below fails if the root is reached without one.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Toolbox -> "Add data" -> [item] of the add-data menu. */
    private fun addData(s: Screen, item: String): Screen {
        // The toolbox and the add-data button are classic views, found by id and content
        // description; only the add-data menu item itself is a Compose node, clicked through
        // Screen.
        main.window.decorView.findViewById<View>(R.id.rl_tool_control).performClick()
        s.idle()
        views(main.window.decorView).first { it.contentDescription == "Add data" }.performClick()
        return s.click(item)
    }

    /** Types [url] into the add-by-URL field and presses the keyboard's Go key. */
    private fun enterUrl(s: Screen, url: String) {
        s.type(url)
        // The first node that exposes an IME action is taken to be the URL field, and invoking
        // that action stands in for pressing Go on the keyboard.
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        s.idle()
    }

    /** The shown dialog of type [T]. */
    private inline fun <reified T> dialog(): T? = ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

    /** The unlabelled click targets among the children of the node [up] levels above the one showing [text]. */
    private fun icons(text: String, up: Int): List<SemanticsNode> {
        // Climbs from the first node showing the text by up parents, where !! fails if the root is
        // hit first. It then returns that ancestor's clickable children that have no label, in
        // tree order, which is why tests pick icons by index.
        var n = nodes().first { text in label(it) }
        repeat(up) { n = n.parent!! }
        return n.children.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() }
    }

    /**
     * Throws when the node has no OnClick action, then lets the UI settle through frames.
     */
    private fun SemanticsNode.tap() = config[SemanticsActions.OnClick].action!!.invoke().also { frames() }

    /** Adds the web scene [id] by its item URL and accepts the offer to open it (H1). */
    private fun openWebScene(s: Screen, id: String) {
        addData(s, "URL")
        enterUrl(s, "${BaseConfig.AGOL_PORTAL_URL}/home/item.html?id=$id")
        // Adding an item URL makes the app offer to open it in a WebMapDialog; its OK button
        // accepts the offer.
        s.await { dialog<WebMapDialog>() != null }
        dialog<WebMapDialog>()!!.findViewById<View>(R.id.ok).performClick()
        // Both the scene type and the "Web scene" label must appear, so the wait covers the model
        // and the UI together.
        assertTrue(s.await { SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebScene && "Web scene" in s.texts() })
        s.idle(Duration.ofSeconds(1))
    }

    /**
     * A getter, so each read inside an await sees the scene view's current camera rather than a
     * copy taken earlier.
     */
    private val camera get() = SceneViewManager.instance.sceneView.currentViewpointCamera

    /** The scanner screen the app opened for a result, built as the system would. */
    private fun scanner(): Pair<Intent, QRCodeActivity> {
        // The scanner needs the camera permission at setup, so it is granted before the activity
        // is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Pulls started-for-result intents one at a time and drops them until QRCodeActivity's
        // appears; the sequence ends at null, so first throws if the app never asked for the
        // scanner.
        val asked = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == QRCodeActivity::class.java.name }.intent
        // Built from the very intent main started, so the result returned later matches that
        // request.
        val c = Robolectric.buildActivity(QRCodeActivity::class.java, asked).setup().also { started.add(it) }
        return asked to c.get()
    }

    /** The camera decodes [text] on the scanner the app opened; its answer goes back to the home screen. */
    private fun scan(s: Screen, text: String) {
        val (asked, qr) = scanner()
        // Stands in for the camera decoding text; an accepted code must finish the scanner at
        // once.
        qr.onResultCallback(text)
        assertTrue(qr.isFinishing)
        // Delivers the scanner's result code and data to main against the original request, as the
        // system would.
        shadowOf(main).receiveResult(asked, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        s.idle()
    }

    /**
     * The target URL is encoded twice and put in a share link's url parameter. For example ':'
     * becomes %3A and then %253A, so the app must decode it twice to get the URL back.
     */
    private fun link(url: String) = "https://share.example?url=" + Uri.encode(Uri.encode(url))

    /**
     * Tests pass this item URL to the app and expect layers named volcanoes to appear, and the
     * scanner must hand back exactly this string after unwrapping a share link.
     */
    private val volcanoesItem = "${BaseConfig.AGOL_PORTAL_URL}/sharing/rest/content/items/f1e2d3c4b5a64978a1b2c3d4e5f60003"
    private val volcanoes = "Volcanoes of the Pacific Ring"

    /** The text of the QR code in [bitmap]. */
    private fun decode(bitmap: Bitmap): String {
        // getPixels fills the array row by row with a stride of the bitmap's width.
        // RGBLuminanceSource turns it into grey levels and HybridBinarizer into black and white,
        // and QRCodeReader.decode throws when it finds no code.
        val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px)))).text
    }

    @Test
    fun aWebSceneOpenedByItsUrlReplacesTheGlobeAndIsStored() {
        val s = home()
        addData(s, "URL")
        enterUrl(s, "${BaseConfig.AGOL_PORTAL_URL}/home/item.html?id=f1e2d3c4b5a64978a1b2c3d4e5f60002")
        assertTrue(s.await { dialog<WebMapDialog>() != null })
        val offer = dialog<WebMapDialog>()!!
        assertEquals("Open the web map Harbour Cities Tour?", offer.findViewById<TextView>(R.id.dialog_webmap_title).text.toString())
        offer.findViewById<View>(R.id.ok).performClick()
        assertTrue(s.await { "Harbour Cities Tour" in s.texts() })
        assertTrue(s.texts().contains("Web scene"))
        assertEquals("f1e2d3c4b5a64978a1b2c3d4e5f60002", SceneManager.instance.scene!!.item!!.itemId)
        // The stored scene file holds JSON with a "scene" object, which records where the open
        // scene came from and its item id.
        val stored = JSONObject(EarthJsonIOUtils.ReadJsonScene1Json()).getJSONObject("scene")
        assertEquals("WebScene", stored.getString("origin"))
        assertEquals("f1e2d3c4b5a64978a1b2c3d4e5f60002", stored.getString("id"))
        // a web map opens the same way, with its basemap
        addData(s, "URL")
        enterUrl(s, "${BaseConfig.AGOL_PORTAL_URL}/home/item.html?id=b1a7e0c2d4f64e0c9a1b2c3d4e5f6a02")
        assertTrue(s.await { dialog<WebMapDialog>() != null })
        dialog<WebMapDialog>()!!.findViewById<View>(R.id.ok).performClick()
        assertTrue(s.texts().toString(), s.await { "Web map" in s.texts() })
        assertTrue(s.texts().toString(), "Streets" in s.texts())
        // For a web map the id is read from earthSceneEntity's item, not from the scene's portal
        // item as it was for the web scene above.
        assertEquals("b1a7e0c2d4f64e0c9a1b2c3d4e5f6a02", SceneManager.instance.earthSceneEntity!!.ageSceneItem!!.id)
    }

    @Test
    fun exitingAWebSceneReturnsToTheDefaultGlobe() {
        val s = home()
        openWebScene(s, "f1e2d3c4b5a64978a1b2c3d4e5f60001")
        // The first unlabelled icon in the web scene's header row asks to exit, as the
        // confirmation text asserted next shows.
        icons("Web scene", 1).first().tap()
        assertTrue(nodes().flatMap { label(it) }.contains("Exit the scene Alpine Valleys 3D?"))
        tap("Yes")
        assertTrue(s.await { SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.DefaultScene })
        s.idle()
        assertFalse(s.texts().contains("Web scene"))
        assertFalse(s.texts().contains("Alpine Valleys 3D"))
        // Leaving a scene empties the stored scene file rather than writing a default scene into
        // it.
        assertEquals("", EarthJsonIOUtils.ReadJsonScene1Json())
        assertTrue(s.await { "World Imagery Basemap" in s.texts() })
    }

    @Test
    fun theSlidesOfAWebSceneAreListedFlownToAndPlayed() {
        val s = home()
        openWebScene(s, "f1e2d3c4b5a64978a1b2c3d4e5f60002")
        // The second icon in the header row opens the slide list.
        icons("Web scene", 1)[1].tap()
        assertTrue(s.await { "Lisbon harbour" in s.texts() && "Hamburg harbour" in s.texts() })
        s.click("Hamburg harbour")
        // The wait ends only when the camera has reached the chosen slide's longitude exactly;
        // latitude and heading are then compared with a tolerance.
        assertTrue(s.await { camera.location.x == 9.97 })
        assertEquals(53.54, camera.location.y, 1e-9)
        assertEquals(120.0, camera.heading, 1e-9)
        // The icons belong to the node three levels above the first slide's name. While a tour
        // plays, only the current slide's name is shown, hence the two checks that follow.
        icons("Lisbon harbour", 3)[1].tap() // play
        assertTrue(s.await { camera.location.x == -9.14 })
        assertTrue(s.texts().contains("Lisbon harbour"))
        assertFalse(s.texts().contains("Hamburg harbour"))
        s.click("Return Back") // stops playing
        assertTrue(s.texts().contains("Hamburg harbour"))
    }

    @Test
    fun aSceneChosenFromAMobileScenePackageReplacesTheGlobe() {
        // The package is copied from the test resources into Download, so it can be opened by a
        // file URI just as a file manager would hand it over.
        val mspk = File(Environment.getExternalStorageDirectory(), "Download/Breakwater.mspk")
        mspk.parentFile!!.mkdirs()
        mspk.writeBytes(javaClass.getResourceAsStream("/sytenix-stub/breakwater.mspk")!!.readBytes())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.HIDE_OVERLAY_WINDOWS)
        // Marking the splash guide and the intro as seen lets WelcomeActivity go straight on to
        // MainActivity.
        PrefUtils.setString(app, "GuidSplashIntroduceForEarthKotlin", "GuidSplashIntroduceForEarthKotlin")
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(mspk))).setup().also { started.add(it) }.get()
        // Two seconds of looper time let the splash reach the point where it starts MainActivity.
        Screen(welcome).idle(Duration.ofSeconds(2))
        val c = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().also { started.add(it) }
        main = c.get()
        val s = Screen(main)
        var opened: Intent? = null
        // nextStartedActivity consumes each intent it returns, so intents for other activities are
        // dropped while this waits for SceneActivity.
        assertTrue(s.await { opened = shadowOf(main).nextStartedActivity; opened?.component?.className == SceneActivity::class.java.name })
        val scenes = Robolectric.buildActivity(SceneActivity::class.java, opened).setup().also { started.add(it) }.get()
        // Choosing a scene from the package must close the scene list and switch to the package as
        // the scene source.
        Screen(scenes).click("Breakwater north")
        assertTrue(s.await { SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.MSPKScene && scenes.isFinishing })
        val stored = JSONObject(EarthJsonIOUtils.ReadJsonScene1Json()).getJSONObject("scene")
        assertEquals("Breakwater north", stored.getString("name"))
        assertEquals("MobileScenePackage", stored.getString("origin"))
        // The stored scene points back at the package file by its path, alongside its name and
        // origin.
        assertEquals(mspk.path, stored.getString("source"))
        assertTrue(s.texts().toString(), s.texts().contains("Mobile scene package"))
    }

    @Test
    fun theScannerRefusesUnusableCodesAndReturnsTheUrlOfAnAppLink() {
        val s = home()
        addData(s, "QR code")
        val (_, qr) = scanner()
        fun shown() = nodes(qr).flatMap { label(it) }
        assertTrue(Screen(qr).texts().toString(), "Scan a QR code with an HTTPS link to a service, KML file or portal item to add it to the globe" in Screen(qr).texts())
        qr.onResultCallback("not a link")
        frames(qr)
        assertTrue(shown().toString(), "Invalid QR code" in shown())
        qr.onResultCallback("http://services.example.org/rest/services/Country_Capitals/FeatureServer/0")
        frames(qr)
        assertTrue("HTTP is not supported, use HTTPS" in shown())
        qr.onResultCallback("https://example.org/readme.txt")
        frames(qr)
        assertTrue("The data type is not supported" in shown())
        assertFalse(qr.isFinishing)
        // A share link is accepted at once: the scanner finishes with RESULT_OK, and SCAN_RESULT
        // holds the unwrapped item URL rather than the link itself.
        qr.onResultCallback(link(volcanoesItem))
        assertTrue(qr.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        assertEquals(volcanoesItem, shadowOf(qr).resultIntent.getStringExtra("SCAN_RESULT"))
    }

    @Test
    fun aLayerIsSharedAsAQrCodeThatIsSavedToPictures() {
        val s = home()
        addData(s, "URL")
        enterUrl(s, volcanoesItem)
        // Adding the item by URL must put a layer with its title into the scene before the layer
        // list can show it.
        assertTrue(s.await { SceneViewManager.instance.sceneView.scene!!.operationalLayers.any { it.name == volcanoes } })
        s.click("Toc List")
        // Long clicks belong to the row, not its title text, so this climbs parents until a node
        // has OnLongClick; the !! fails if the root is reached first.
        var n: SemanticsNode? = nodes().first { volcanoes in label(it) }
        while (n!!.config.getOrNull(SemanticsActions.OnLongClick) == null) n = n.parent
        n.config[SemanticsActions.OnLongClick].action!!.invoke()
        s.idle()
        // The long click opens a layer dialog, and its share row opens a QrCodeDialog with the
        // layer's name and code.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_toc_share).performClick()
        s.idle()
        val qr = dialog<QrCodeDialog>()!!
        assertEquals(volcanoes, qr.findViewById<TextView>(R.id.tv_name).text.toString())
        // The code image is read back from the dialog's ImageView. Its text, passed through
        // getSharingDataUrlFromQRCode, must give back the item URL.
        val code = decode((qr.findViewById<ImageView>(R.id.img_qr_show).drawable as BitmapDrawable).bitmap)
        assertEquals(volcanoesItem, AppLinkHelper().getSharingDataUrlFromQRCode(code))
        qr.findViewById<View>(R.id.rl_save_qr_to_local).performClick()
        s.idle()
        assertEquals("Success to generate QR code", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        // The first image row in the media store must be the one just saved, with "_qrcode_" in
        // its display name.
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertTrue(it.getString(0), it.getString(0).contains("_qrcode_"))
            // Decoding the stored image proves the saved picture holds the same code as the
            // dialog.
            val saved = app.contentResolver.openInputStream(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(1)))!!.use { p -> android.graphics.BitmapFactory.decodeStream(p) }
            assertEquals(volcanoesItem, AppLinkHelper().getSharingDataUrlFromQRCode(decode(saved))) // the saved picture holds the QR code
        }
    }

    @Test
    fun aScannedUrlFillsTheAddByUrlField() {
        val s = home()
        addData(s, "URL")
        // The first editable node is the URL field; its scan icon is the sibling that is
        // clickable, unlabelled and not itself editable.
        var field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.parent!!.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && it.config.getOrNull(SemanticsActions.SetText) == null }.tap()
        scan(s, link(volcanoesItem))
        // Fetched again after the scan, so the editable text read is the field's current value.
        field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertEquals(volcanoesItem, field.config.getOrNull(SemanticsProperties.EditableText)?.text)
        // A scanned URL only fills the field; nothing is added until the user submits it.
        assertTrue(SceneViewManager.instance.sceneView.scene!!.operationalLayers.none { it.name == volcanoes })
    }

    @Test
    fun aScannedAppLinkIsAddedAsALayer() {
        val s = home()
        addData(s, "QR code")
        scan(s, link(volcanoesItem))
        assertTrue(s.await { SceneViewManager.instance.sceneView.scene!!.operationalLayers.any { it.name == volcanoes } })
        // Adding the scanned layer also closes the add-data menu, so its "QR code" item
        // disappears.
        assertTrue(s.await { "QR code" !in s.texts() }) // the add-data menu closes
    }

    @Test
    fun aQrCodePickedFromTheGalleryIsAddedAsALayer() {
        val s = home()
        addData(s, "QR code")
        val (asked, qr) = scanner()
        // The album button needs permission to read images, so it is granted before the click.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        views(qr.window.decorView).first { it.id == R.id.tv_album }.performClick()
        val pick = shadowOf(qr).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The share link is encoded as a 400 by 400 QR matrix.
        val bits = QRCodeWriter().encode(link(volcanoesItem), BarcodeFormat.QR_CODE, 400, 400)
        // Index it maps to column it % 400 and row it / 400, so the pixels come out row-major as
        // createBitmap expects; for example index 401 reads bits[1, 1].
        val px = IntArray(400 * 400) { if (bits[it % 400, it / 400]) Color.BLACK else Color.WHITE }
        // The PNG is inserted into the media store so the scanner can open it from the returned
        // URI, just like a picked photo.
        val picture = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "shared.png"); put(MediaStore.Images.Media.MIME_TYPE, "image/png") })!!
        app.contentResolver.openOutputStream(picture)!!.use { Bitmap.createBitmap(px, 400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The pick result carries only the picture's URI; the scanner must decode the image itself
        // and finish with the unwrapped URL.
        shadowOf(qr).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        assertTrue(s.await { qr.isFinishing })
        assertEquals(volcanoesItem, shadowOf(qr).resultIntent.getStringExtra("SCAN_RESULT"))
        shadowOf(main).receiveResult(asked, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        assertTrue(s.await { SceneViewManager.instance.sceneView.scene!!.operationalLayers.any { it.name == volcanoes } })
    }

    @Test
    fun aScannedPortalUrlOpensTheEnterpriseSignInWithIt() {
        // The enterprise sign-in screen has its own scan entry; a portal URL that is not a share
        // link must arrive in its URL field unchanged.
        val s = home().click("Admin").click("Not signed in").click("Enterprise portal").click("QR code from camera")
        scan(s, "https://gis.coastal-survey.example.org/portal")
        s.idle(Duration.ofSeconds(1))
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertEquals("https://gis.coastal-survey.example.org/portal", field.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }
}
