/*
 * Base activity that sets up the window, activity registration and Compose content in a fixed
 * order. Subclasses provide the composable body and load their data.
 */
package com.esri.earth.app

import android.content.Context
import android.graphics.Color
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable

import com.esri.resources.ui.theme.ArcGISEarthTheme
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PermissionManager

import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity : ComponentActivity() {
    private val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so overrides can adjust the window first; the default only sets
        // the status bar to black.
        preLoad()
        EarthApplication.instance.addActivity(this)
        AppManager.appManager.addActivity(this)
        PermissionManager.init(this)
        setContent {
            ArcGISEarthTheme {
                EarthComposeContent()
            }
        }
        // These hooks run after the Compose content is set, so initData sees it in place.
        EarthContentView()
        initData(savedInstanceState)

    }

    /**
     * @param savedInstanceState 获取数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    open fun preLoad() {
        window.statusBarColor = Color.BLACK
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context so ViewPump can intercept view inflation; a null base is passed
        // through unwrapped.
        super.attachBaseContext(newBase?.let { ViewPumpContextWrapper.wrap(it) })
    }

    @Composable
    abstract fun EarthComposeContent()

    open fun EarthContentView() {

    }

    override fun onResume() {
        super.onResume()

    }
}
