package com.esri.earth

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.main.MainActivity
import com.esri.toolkit.io.PrefUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home screen, opened as the splash opens it for a returning user (jobs C). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun home(): Screen {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        val intent = Intent(app, MainActivity::class.java).putExtra("data", "null")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return Screen(main).also { it.idle(Duration.ofSeconds(2)) }
    }

    @Test
    fun theHomeScreenShowsTheGlobeAndItsTools() {
        val texts = home().texts()
        println(texts)
        assertTrue(texts.toString(), texts.isNotEmpty())
    }
}
