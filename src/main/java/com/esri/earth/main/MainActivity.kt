/*
 * Hosts the app's Compose navigation and owns the activity-level setup around it. preLoad creates
 * MainViewModel and registers the permission-result callback. initData builds the sign-in and
 * home-page view models, starts an online sign-in and decides whether to show the gesture guide.
 * mainViewModel is assigned only in preLoad, so preLoad must run before onNewIntent or initData
 * use it. The back handler and onDestroy both stop the same three background services.
 */
package com.esri.earth.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.lifecycle.ViewModelProvider
import com.sytenix.portal.Portal
import com.esri.earth.app.BaseActivity
import com.esri.earth.app.EarthAppNavigation
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.DownloadService
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.mapping.screenhelper.ScreenRecordService
import com.esri.earth.portal.oAuthViewModelThreadLocal
import com.esri.earth.portal.oauth.AuthenticationChain
import com.esri.earth.portal.repository.AccountManager
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.tracks.TrackLocationCollectService
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper

class MainActivity : BaseActivity() {
    private lateinit var oAuthUserSignInViewModel: OAuthUserSignInViewModel
    private var root: ViewGroup? = null

    private lateinit var mainViewModel: MainViewModel
    private lateinit var homePageViewModel: HomePageViewModel

    override fun preLoad() {
        super.preLoad()
        // The view model is also added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        mainViewModel = BaseViewModel.createViewModelWithParameter(this, MainViewModel(this)) as MainViewModel
        lifecycle.addObserver(mainViewModel)

        PermissionManager.init(this, object : PermissionManager.RequestPermissionCallback {
            override fun onResults(
                allGranted: Boolean, grantedList: List<String>, deniedList: List<String>
            ) {
                // Only the first denied permission is examined, so an alert appears only when fine
                // location or write storage heads the denied list.
                if (allGranted) return
                if (deniedList.isEmpty()) return
                if (deniedList[0] == Manifest.permission.ACCESS_FINE_LOCATION) {
                    PackTools.showAlert(
                        this@MainActivity,
                        getString(R.string.location_access_denied)
                    )
                } else if (deniedList[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    PackTools.showAlert(
                        this@MainActivity,
                        getString(R.string.write_permission_notice)
                    )
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        if (intent == null) return
        // Intents delivered to the running activity are handed to MainViewModel to parse.
        mainViewModel.parseOnNewIntent(this, intent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The factory gets a lambda rather than the registry itself, so the registry is read each
        // time the view model calls it.
        oAuthUserSignInViewModel = ViewModelProvider(
            this,
            OAuthUserSignInViewModel.getFactory(
                this
            ) { activityResultRegistry }
        )[OAuthUserSignInViewModel::class.java]
        AuthenticationChain()
        homePageViewModel = BaseViewModel.createViewModelWithParameter(
            this,
            HomePageViewModel(this) { activityResultRegistry }) as HomePageViewModel
        lifecycle.addObserver(homePageViewModel)
        lifecycle.addObserver(oAuthUserSignInViewModel)
        // A ThreadLocal value is visible only to the thread that sets it, which here is the thread
        // running initData.
        oAuthViewModelThreadLocal.set(oAuthUserSignInViewModel)
        // The cache store and authentication manager are set up before signInOnline is called.
        oAuthUserSignInViewModel.initCacheStore()
        oAuthUserSignInViewModel.setupAuthenticationManager()
        // An account flagged isNeedLogin signs in as Authenticated, and every other account as
        // Anonymous.
        oAuthUserSignInViewModel.signInOnline(
            connection = if (AccountManager.obin.earthAccount.isNeedLogin) Portal.Connection.Authenticated
            else Portal.Connection.Anonymous
        )
        // An empty or missing value for this key is treated as a first launch.
        val result = PrefUtils.getString(this, "hadIntroduceLaunchedForEarthKotlin2.0.0" , "")
        // In the MDM stage the drag-gesture guide is never shown, even on a first launch.
        if (StringHelper.isNullOrEmpty(result) && !EarthApplication.IS_MDM_STAGE) {
            mainViewModel.guidGestureDragVisitableStage.value = true
        }
    }

    @Composable
    override fun EarthComposeContent() {
        Box(contentAlignment = Alignment.TopStart) {
            EarthAppNavigation()
        }

        // Back is always intercepted, and the exit block runs only when PackTools.exitApp invokes
        // it.
        BackHandler(enabled = true) {
            PackTools.exitApp(this) {
                stopForegroundService()
                EarthApplication.getInstance().cleanAllActivity()
                // The process is killed after the services are stopped and the activities cleared.
                Process.killProcess(Process.myPid())
                System.exit(0)
            }
        }
    }

    override fun EarthContentView() {
        super.EarthContentView()
    }

    override fun onDestroy() {
        stopForegroundService()
        super.onDestroy()
    }

    private fun stopForegroundService() {
        // stopService on a service that is not running does nothing.
        stopService(Intent(this, DownloadService::class.java))
        stopService(Intent(this, TrackLocationCollectService::class.java))
        stopService(Intent(this, ScreenRecordService::class.java))
    }
}
