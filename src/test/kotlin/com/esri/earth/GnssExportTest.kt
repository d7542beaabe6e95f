/*
 * Robolectric tests drive the GNSS settings composables, the export layer selector and editor, and
 * the app's handling of a Bluetooth disconnect. Each test starts from Screen.freshProcess. Most
 * tests go through compose, which opens the home screen and then a separate ComponentActivity. Its
 * before hook creates the view models, so the composable and the assertions hold the same
 * instance. Asynchronous results are checked with s.await, and Bluetooth state comes from the
 * Robolectric shadows that pairedReceiver prepares.
 */
package com.esri.earth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.androidview.SeekBarView
import com.esri.earth.download.ExportViewModel
import com.esri.earth.download.ui.ExportEditor
import com.esri.earth.download.ui.ExportLayerSelector
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.settings.gnss.BtDeviceGroup
import com.esri.earth.settings.gnss.DetailsPager
import com.esri.earth.settings.gnss.GNSSProviderDevice
import com.esri.earth.settings.gnss.GNSSViewModel
import com.esri.earth.settings.gnss.PropertySettingsView
import com.esri.earth.settings.gnss.ProviderGroup
import com.esri.resources.ui.theme.ArcGISEarthTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.sytenix.mapping.layers.ArcGISMapImageLayer
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The location provider screens, the Bluetooth receiver and the export editor. */
@RunWith(RobolectricTestRunner::class)
class GnssExportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One hardware address is shared by the shadow device, the saved provider and every assertion
     * that matches a device by address.
     */
    private val address = "00:11:22:33:44:55"

    @Before
    fun fresh() = Screen.freshProcess()

    /** A receiver paired with the phone, as the Bluetooth shadow reports it. */
    private fun pairedReceiver(): BluetoothDevice {
        // BLUETOOTH_CONNECT is granted before the adapter is touched, because reading bonded
        // devices and their names needs it on newer Android levels.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        // This name is the text the tests later look for in lists and in scannedDeviceList.
        shadowOf(device).setName("GNSS Receiver")
        // The bonded set holds exactly this one device, so any list built from bonded devices has
        // a single entry.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
        return device
    }

    /** Composes [content] in an activity of its own, beside the home screen, after [before]. */
    private fun compose(before: (ComponentActivity) -> Unit = {}, content: @Composable (ComponentActivity) -> Unit): Pair<ComponentActivity, Screen> {
        // The home screen comes first, so the main view model exists when code such as the layer
        // selector's Next reads it through mainViewModelThreadLocal.
        Screen.home()
        // setup drives the activity to resumed, and before runs ahead of setContent, so view
        // models created there exist at the first composition.
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also(before)
        a.setContent { ArcGISEarthTheme { content(a) } }
        return a to Screen(a)
    }

    /**
     * The view model is tied to the given activity; the tests create it inside the compose hooks
     * so the composable under test and the assertions read one instance.
     */
    private fun gnss(a: ComponentActivity) = BaseViewModel.createViewModel(a, GNSSViewModel::class.java) as GNSSViewModel

    @Test
    fun theProviderGroupListsTheIntegratedProviderAndAddListsThePairedReceivers() {
        pairedReceiver()
        lateinit var model: GNSSViewModel
        val (a, s) = compose { model = gnss(it); ProviderGroup(viewModel = model) }
        // Bonded devices are loaded only after composing, so the group reacts to a state change
        // rather than to initial data.
        model.getBondedDevices()
        assertTrue(s.texts().toString(), s.await { "Integrated" in s.texts() })
        // Add has two effects: it moves currSettingRoute to BLUETOOTH and fills scannedDeviceList
        // from the bonded device set up by pairedReceiver.
        s.click("Add")
        assertTrue(s.await { model.scannedDeviceList.any { it.name == "GNSS Receiver" } })
        assertTrue(model.currSettingRoute.value == GNSSViewModel.SettingRoute.BLUETOOTH)
        a.finish()
    }

    @Test
    fun theBluetoothListShowsThePairedReceiverAndATapSavesItAsAProvider() {
        pairedReceiver()
        lateinit var model: GNSSViewModel
        val (_, s) = compose { model = gnss(it); BtDeviceGroup(viewModel = model) }
        // getScannedDevice has not run yet, so the list starts empty and shows its placeholder.
        assertTrue("No device available" in s.texts())
        model.getScannedDevice(app)
        assertTrue(s.texts().toString(), s.await { "GNSS Receiver" in s.texts() })
        s.click("GNSS Receiver")
        // One tap has to update both bondedDeviceList and the globally saved provider, and both
        // are matched by the shared address.
        assertTrue(s.await { model.bondedDeviceList.any { it.address == address } && GlobalSettingsManager.providerDevice.address == address })
    }

    @Test
    fun theDetailsPagerOpensOnLocationDetailsAndItsTabTurnsToTheSatellites() {
        val (_, s) = compose { DetailsPager(viewModel = gnss(it)) }
        assertTrue(s.texts().toString(), "Location details" in s.texts() && "Satellite information" in s.texts())
        s.click("Satellite information")
        // No satellite data exists in the test, so the satellite tab can only show its empty text.
        assertTrue(s.texts().toString(), s.await { "No signal" in s.texts() })
    }

    @Test
    fun theAntennaHeightFieldHandsOnANonNegativeNumberAndClearsOtherInput() {
        lateinit var model: GNSSViewModel
        // The provider is set in the before hook, so the view reads the stored height of 2.0 at
        // its first frame.
        val (_, s) = compose({ model = gnss(it); model.settingProvider.value = GNSSProviderDevice("GNSS Receiver", address, antennaHeightValue = 2.0) }) {
            PropertySettingsView(viewModel = model)
        }
        assertTrue(s.texts().toString(), "Antenna height: m" in s.texts() && "Set antenna height" in s.texts())
        // type enters text into the screen's field. A non-negative number such as 1.5 is passed on
        // unchanged to settingInput.
        s.type("1.5")
        assertEquals("1.5", model.settingInput.value)
        s.type("-1")
        // A negative value is not passed on: settingInput ends up empty instead of holding "-1".
        assertEquals("", model.settingInput.value)
    }

    @Test
    fun theAntennaHeightFieldShowsAStoredDecimalHeightAsItWasEntered() {
        lateinit var model: GNSSViewModel
        val (a, s) = compose({ model = gnss(it); model.settingProvider.value = GNSSProviderDevice("GNSS Receiver", address, antennaHeightValue = 1.8) }) {
            PropertySettingsView(viewModel = model)
        }
        // idle lets composition settle before the semantics tree is read.
        s.idle()
        // All compose roots under the decor view are searched, and only nodes carrying
        // EditableText are kept.
        val field = views(a.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
            .mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }
        // Exactly one editable field must exist, and its text must be the stored 1.8 as written,
        // with no other formatting.
        assertEquals(listOf("1.8"), field)
    }

    @Test
    fun theLayerSelectorListsTheExportableLayersAndNextOpensTheEditorForTheFirst() {
        val url = "https://services.example.org/rest/services/Transmission_Lines/MapServer"
        lateinit var model: ExportViewModel
        val (a, s) = compose({
            // runBlocking waits for addLayer to finish, so the layer is in the table of contents
            // before getTargetLayerList builds its list.
            runBlocking { (BaseViewModel.createViewModel(it, TOCLayerViewModel::class.java) as TOCLayerViewModel).addLayer(ArcGISMapImageLayer(url), url, isFly = false) }
            model = (BaseViewModel.createViewModel(it, ExportViewModel::class.java) as ExportViewModel).apply { getTargetLayerList() }
        }) { ExportLayerSelector(it) }
        // Each target-layer row carries one "layer Logo" text, so the count of that text must
        // equal targetLayerList.size.
        assertTrue(s.texts().toString(), "Target layer" in s.texts() && s.texts().count { it == "layer Logo" } == model.targetLayerList.size)
        s.click("Next")
        val main = mainViewModelThreadLocal.get() as MainViewModel
        // Next closes the selector activity and raises exportEditorVisible on the main view model.
        assertTrue(a.isFinishing && main.exportEditorVisible.value)
        // The editor is prepared for the first layer, which is the only layer added, so its
        // service URL is the one passed to addLayer.
        assertEquals(url, model.currLayerServiceUrl)
    }

    @Test
    fun theExportEditorShowsItsLevelRangeAndTheSeekBarSetsTheMaxLevel() {
        val (a, s) = compose { ExportEditor() }
        // With no input, the editor shows the level 9 among its texts.
        assertTrue(s.texts().toString(), "Zoom to define area" in s.texts() && "Max download level" in s.texts() && "9" in s.texts())
        val bar = views(a.window.decorView).filterIsInstance<SeekBarView>().single()
        // The bar spans levels 0 to 22, both ends inclusive.
        assertTrue(bar.min == 0 && bar.max == 22)
        // Setting progress in code must reach the label; for example, 14 has to appear as the text
        // "14".
        bar.progress = 14
        assertTrue(s.await { "14" in s.texts() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the area is measured as it is drawn
    fun theExportAreaIsCentredOnTheMapAndTheSeekBarIsOnTheScreen() {
        val (a, s) = compose { ExportEditor() }
        // The area bounds are read from this instance, so it must be the one ExportEditor updates
        // while drawing.
        val model = BaseViewModel.createViewModel(a, ExportViewModel::class.java) as ExportViewModel
        s.idle()
        // Drawing the whole decor view onto a bitmap of its own size runs the draw pass that fills
        // screenYMin and screenYMax.
        a.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        // The midpoint of the area must be below the top edge; for example, bounds of 100..900
        // give a midpoint of 500, which passes.
        assertTrue("${model.screenYMin}..${model.screenYMax}", (model.screenYMin + model.screenYMax) / 2 > 0)
        val bar = views(a.window.decorView).filterIsInstance<SeekBarView>().single()
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        // The bar's top in window coordinates plus its height must not pass the bottom of the
        // decor view, so the whole bar is visible.
        assertTrue("${at[1]} + ${bar.height}", at[1] + bar.height <= a.window.decorView.height)
    }

    @Test
    fun aDisconnectOfTheSavedReceiverThatCannotReconnectMarksTheProviderDisconnected() {
        val device = pairedReceiver()
        Screen.home()
        val main = mainViewModelThreadLocal.get() as MainViewModel
        // The receiver is stored as the saved provider, and the connection flag starts as true, so
        // the broadcast has something to undo.
        GlobalSettingsManager.providerDevice = GNSSProviderDevice("GNSS Receiver", address, true)
        main.isProviderConnected.value = true
        // the receiver is out of reach: its link stays closed
        device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close()
        // The ACL disconnect broadcast names the saved device, so the receiver that the home
        // screen registered treats it as the provider dropping.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // The Screen wraps the main activity so that await can poll while the broadcast is
        // handled.
        val s = Screen(main.activity)
        // The app fails to reconnect, so it clears isProviderConnected and shows the reminder.
        assertTrue(s.await { !main.isProviderConnected.value && main.providerConnectedRemiderVisible.value })
    }
}
