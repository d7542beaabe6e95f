/*
 * Runs the launcher start under Robolectric and checks where it leads. Each test first sets up
 * permissions, preferences, an old workspace or free-space figures, and only then calls launch(),
 * because building the activity runs the start at once. The test then advances the main looper and
 * checks the next activity queued by the shadow, a migrated file, or the latest toast. The last
 * test builds GuidActivity on its own, swipes through its pages, and checks that the "data" extra
 * and the guide-seen preference go on to MainActivity.
 */
package com.esri.earth

import com.esri.earth.utils.migration.DataMigrationManager_1_7
import android.os.Environment
import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.guid.GuidActivity
import com.esri.earth.main.MainActivity
import com.esri.earth.main.WelcomeActivity
import com.esri.resources.R
import com.esri.resources.stringAppName
import com.esri.toolkit.io.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The start from the launcher: splash, permissions, workspace migration, first-run guide (jobs A1-A3, B1). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The application context that all helpers use for shadows, preferences and file paths.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The runtime permissions the start must request. Tests grant them beforehand so no request
     * blocks the flow, or leave them ungranted to check the request itself.
     */
    private val asked = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.BLUETOOTH_CONNECT
    )

    /**
     * Uses the package's launch intent so the activity gets the same intent a tap on the icon
     * would give. setup() runs create, start and resume, so any state the start reads must exist
     * before this call.
     */
    private fun launch(): WelcomeActivity {
        shadowOf(app).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS) // granted at install
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
    }

    /**
     * Writes a placemarks file of exactly `bytes` characters into the folder the migration reads,
     * so its size can be weighed against the storage figures given to ShadowStatFs. Returns that
     * folder.
     */
    private fun oldWorkspace(bytes: Int): File {
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        // The field is private and static, so it is opened by reflection and read with get(null);
        // the string template on the next line turns its value into a path.
        val oldApp = DataMigrationManager_1_7::class.java.getDeclaredField("oldDirPath").apply { isAccessible = true }.get(null)
        val old = File("$oldApp", "workspace") // the old version's folder that the migration reads
        old.mkdirs()
        File(old, "placemarks.json").writeText("x".repeat(bytes))
        return old
    }

    @Test
    fun splashLeadsToTheGuideOnFirstStart() {
        shadowOf(app).grantPermissions(*asked)
        val welcome = launch()
        assertTrue(Screen(welcome).texts().contains(stringAppName)) // the splash images
        // Moves the looper clock two seconds on, so the splash's delayed work runs before the next
        // started activity is read.
        Screen(welcome).idle(Duration.ofSeconds(2))
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(GuidActivity::class.java.name, next.component!!.className)
        // The extra is the four-letter text "null", not a missing extra. The guide passes this
        // value on to the globe, as the last test shows with a real path.
        assertEquals("null", next.getStringExtra("data"))
    }

    @Test
    fun deniedPermissionsDoNotStopTheStart() {
        // Nothing is granted here, so the start must request the permissions itself. The shadow
        // keeps that request as the last requested permission.
        val welcome = launch()
        val request = shadowOf(welcome).lastRequestedPermission
        // containsAll allows the request to hold more than the expected five permissions.
        assertTrue(request.requestedPermissions.toList().containsAll(asked.toList()))
        // Returns a denial for every requested permission through the activity's own callback, as
        // the system would. For five requested permissions this passes an IntArray of five
        // PERMISSION_DENIED values.
        welcome.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        Screen(welcome).idle(Duration.ofSeconds(2))
        assertEquals(GuidActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReturningUserGoesStraightToTheGlobe() {
        shadowOf(app).grantPermissions(*asked)
        // Stores the key as its own value, the same pair the guide writes on its last page (see
        // the final test), so the start treats the guide as already seen.
        PrefUtils.setString(app, "GuidSplashIntroduceForEarthKotlin", "GuidSplashIntroduceForEarthKotlin")
        val welcome = launch()
        Screen(welcome).idle(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFirstStartMovesTheOldWorkspace() {
        shadowOf(app).grantPermissions(*asked)
        oldWorkspace(10)
        // Registers 1000 total, free and available blocks for external storage, which is far more
        // than the 10-byte file needs, so the free-space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
        val welcome = launch()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity can still
        // take it on the last line of the test.
        Screen(welcome).await { shadowOf(welcome).peekNextStartedActivity() != null } // the copy runs on the IO dispatcher
        // Walks the app's external files folder recursively, so the check does not depend on which
        // subfolder the migration uses.
        val moved = app.getExternalFilesDir(null)!!.walk().filter { it.name == "placemarks.json" }.toList()
        assertTrue("workspace files: ${app.getExternalFilesDir(null)!!.walk().toList()}", moved.isNotEmpty())
        assertEquals(GuidActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEarthAppFolderWhoseToursHaveNoVersionStillGetsItsDownloadsMoved() {
        shadowOf(app).grantPermissions(*asked)
        // Sets up the oldest layout: a tours file with no version field, and a download index
        // whose paths start with the old folder name.
        val old = File(Environment.getExternalStorageDirectory(), "EarthApp") // the folder of the oldest versions
        File(old, "arcgis_earth/workspace/my_drawings").mkdirs()
        File(old, "arcgis_earth/workspace/my_drawings/tours.json").writeText("{\"tours\":[]}") // written with no version
        File(old, "download").mkdirs()
        File(old, "download/index.json").writeText("[{\"filePath\":\"EarthApp/download/a.tpkx\",\"version\":\"1.0.0\"}]")
        val welcome = launch()
        Screen(welcome).await { shadowOf(welcome).peekNextStartedActivity() != null }
        // The migration must rewrite each index path so that it points under the new folder
        // instead of the old one.
        val index = File(Environment.getExternalStorageDirectory(), "ArcGIS_Earth/download/index.json").readText()
        assertTrue(index, index.contains("ArcGIS_Earth/download/a.tpkx"))
    }

    @Test
    fun tooLittleFreeSpaceStopsWithItsMessage() {
        shadowOf(app).grantPermissions(*asked)
        oldWorkspace(5000)
        // Zero free and zero available blocks, against a 5000-byte workspace. The migration must
        // stop and show the free-space message formatted with "0.0".
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1, 0, 0)
        val welcome = launch()
        Screen(welcome).idle(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.free_storage_unavailable, "0.0"), ShadowToast.getTextOfLatestToast())
        // Null because the start stops at the toast and never moves on to the guide or the globe.
        assertNull(shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun theGuideShowsFourPagesAndItsLastPageOpensTheGlobe() {
        val kml = "file:///sdcard/Download/places.kml" // a file opened with the app on its first start
        // Builds the guide directly with a file path as its "data" extra, to check that the extra
        // survives to MainActivity.
        val guide = Robolectric.buildActivity(GuidActivity::class.java, android.content.Intent(app, GuidActivity::class.java).putExtra("data", kml)).setup().get()
        val screen = Screen(guide)
        val titles = listOf(R.string.string_brow_content, R.string.add_drawings, R.string.collect_gps_tracks, R.string.conduct_3d_analysis)
            .map { app.getString(it) }
        for ((i, title) in titles.withIndex()) {
            assertTrue("page $i: ${screen.texts()}", screen.texts().contains(title))
            // Each swipe of -0.6 turns to the next page. No swipe is made after the fourth title
            // is checked, so the loop ends on the last page.
            if (i < titles.lastIndex) screen.swipe(-0.6f)
        }
        // Reaching the last page does not leave the guide; only the swipe past it does.
        assertNull(shadowOf(guide).nextStartedActivity)
        screen.swipe(-0.6f)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(kml, next.getStringExtra("data"))
        // Leaving the guide stores the pair that aReturningUserGoesStraightToTheGlobe sets by
        // hand.
        assertEquals("GuidSplashIntroduceForEarthKotlin", PrefUtils.getString(app, "GuidSplashIntroduceForEarthKotlin", ""))
    }
}
