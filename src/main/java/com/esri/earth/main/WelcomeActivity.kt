package com.esri.earth.main

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.KeyEvent
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.lifecycleScope

import com.esri.earth.app.BaseActivity
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.DownloadService
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.guid.GuidActivity
import com.esri.earth.portal.repository.getEarthAccountStore
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.utils.migration.DataMigrationManager_1_7
import com.esri.earth.utils.migration.ResetWorkspaceManager_1_7
import com.esri.resources.R
import com.esri.resources.stringAppName
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

class WelcomeActivity : BaseActivity() {

    /**
     * setHideOverlayWindows only exists from Android 12 (API 31, S), so older devices skip it and
     * overlays from other apps stay visible there.
     */
    override fun preLoad() {
        super.preLoad()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setHideOverlayWindows(true)
        }
    }

    @Composable
    override fun EarthComposeContent() {
        val start110 = dimensionResource(id = R.dimen.dp_110)
        val bottom29 = dimensionResource(id = R.dimen.dp_29)
        // FillBounds stretches the splash bitmap to the full screen and ignores its aspect ratio.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.mipmap.splash_bg),
                    contentScale = ContentScale.FillBounds
                )
        ) {
            val (logo, copyRight) = createRefs()
            Image(
                painter = painterResource(id = R.drawable.splash_logo),
                contentDescription = stringAppName,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_204))
                    .height(dimensionResource(id = R.dimen.dp_142))
                    .constrainAs(logo) {
                        start.linkTo(parent.start) // 限制 imageView 的开始位置与父控件的开始位置对齐
                        end.linkTo(parent.end) // 限制 imageView 的结束位置与父控件的结束位置对齐
                        top.linkTo(parent.top, start110) // 限制 imageView 的顶部位置与父控件的顶部位置对齐
                        width = Dimension.preferredWrapContent //使用与其内容相匹配的宽度。
                    },
                contentScale = ContentScale.FillBounds
            )
            Image(
                painter = painterResource(id = R.drawable.splash_copy_right),
                contentDescription = stringAppName,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_131))
                    .height(dimensionResource(id = R.dimen.dp_31))
                    .constrainAs(copyRight) {
                        start.linkTo(parent.start) // 限制 imageView 的开始位置与父控件的开始位置对齐
                        end.linkTo(parent.end) // 限制 imageView 的结束位置与父控件的结束位置对齐
                        bottom.linkTo(parent.bottom, bottom29)
                        width = Dimension.preferredWrapContent //使用与其内容相匹配的宽度。
                    },
                contentScale = ContentScale.FillBounds
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Set before the early return, so the global flag is refreshed on every launch of this
        // screen.
        EarthApplication.IS_MDM_STAGE = PortalHelper.isMDMStage(this)
        if (EarthApplication.IS_MDM_STAGE) PortalHelper.insertMDMUrlToHistoryList(this)
        // When MainActivity is already on the stack, for example when a link reopens a running
        // app, permissions and migration are skipped and only the intent data is passed on.
        if (AppManager.appManager.isActivityExist(MainActivity::class.java)) {
            parseIntentData()
            return
        }
        // Both jobs run in lifecycleScope alongside the permission request, not before it, and are
        // cancelled if this activity is destroyed first.
        initEarthAccountCacheStore()
        lifecycleScope.launch {
            MyDrawingsRepository.saveIconFile(EarthApplication.context)
        }
        // The permission list depends on the API level. On API 30, for example, the request is
        // CAMERA, COARSE_LOCATION, MEDIA_LOCATION, WRITE_EXTERNAL_STORAGE and BLUETOOTH_CONNECT.
        // Below 29 it asks for FINE_LOCATION instead of MEDIA_LOCATION, and from 33
        // READ_MEDIA_IMAGES replaces WRITE_EXTERNAL_STORAGE.
        val permission: Array<String> = when {
            Build.VERSION.SDK_INT < 33 -> {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    if (Build.VERSION.SDK_INT < 29) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.ACCESS_MEDIA_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }
            else -> {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }
        }
        PermissionManager
            .permissions(*permission)
            .request(object : PermissionManager.RequestPermissionCallback {
                // The granted and denied lists are ignored, so startup continues whether all, some
                // or no permissions were granted.
                override fun onResults(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    startupIntent()
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun startupIntent() {
        try {
            // Runs before the migration check on every startup that reaches this method.
            ResetWorkspaceManager_1_7.resetArcGISEarthDirName(this)
            if (DataMigrationManager_1_7.needMigrateData()) {
                if (DataMigrationManager_1_7.freeStorageAvailable()) {
                    // Migration reports back through the listener: finishing continues to the next
                    // screen, and failing exits the app.
                    DataMigrationManager_1_7.migrateData(
                        this,
                        object : DataMigrationManager_1_7.MigrationListener {
                            override fun onFinished() {
                                parseIntentData()
                            }

                            override fun onFailed() {
                                exitApp()
                            }

                        })
                } else {
                    // The required size is divided by 1024 three times, so a byte count of
                    // 1610612736 is shown as 1.5 with one decimal place.
                    Toast.makeText(
                        this,
                        getString(
                            R.string.free_storage_unavailable,
                            PackTools.DecimalFormatFormat(
                                DataMigrationManager_1_7.requiredSpaceSize() / 1024.0 / 1024 / 1024,
                                1
                            )
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                    // The 5000 ms delay leaves the long toast on screen before the process is
                    // killed.
                    Handler().postDelayed({
                        exitApp()
                    }, 5000)
                }
            } else {
                parseIntentData()
            }
        } catch (e: Exception) {
            // Any exception from the reset or migration checks falls through to the next screen,
            // so startup is not blocked.
            e.printStackTrace()
            parseIntentData()
        }
    }

    private fun parseIntentData() {
        // An empty stored value under this key sends the user to GuidActivity; any non-empty value
        // goes to MainActivity.
        val guid = PrefUtils.getString(this, "GuidSplashIntroduceForEarthKotlin", "")
        val openClass = when (StringHelper.isNullOrEmpty(guid)) {
            true -> GuidActivity::class.java
            else -> MainActivity::class.java
        }

        // The 1600 ms delay keeps the splash visible. When the launching intent has no data,
        // toString on null passes the text "null" as the "data" extra.
        Handler().postDelayed({
            PackTools.openActivity(this@WelcomeActivity, openClass, "data", intent?.data.toString(), true) {
                overridePendingTransition(R.anim.activity_in_alph, R.anim.activity_stay)
            }
        }, 1600)
    }

    /**
     * Stops the download service and clears all activities before killing its own process;
     * exitProcess(0) follows killProcess.
     */
    private fun exitApp() {
        PackTools.exitApp(this@WelcomeActivity) {
            stopService(Intent(this@WelcomeActivity, DownloadService::class.java))
            EarthApplication.instance.cleanAllActivity()
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    /**
     * The back key is consumed so the splash cannot be dismissed. Other keys return false without
     * calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_BACK -> true
        else -> false
    }

    /**
     * Collects only the first value of the account store flow and discards it, inside
     * lifecycleScope.
     */
    fun initEarthAccountCacheStore() {
        lifecycleScope.launch {
            this@WelcomeActivity.getEarthAccountStore().firstOrNull()
        }
    }
}
