package com.esri.earth.portal.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.sytenix.ArcGISEnvironment
import com.sytenix.httpcore.authentication.OAuthUserSignIn
import com.sytenix.portal.Portal
import com.esri.earth.portal.oauth.AuthenticationService
import com.esri.earth.portal.oauth.EarthCredentialChainManager
import com.esri.earth.portal.repository.AccountManager
import com.esri.earth.portal.repository.DEFAULT_PORTAL_ONLINE_URL
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.ui.OAuthOnlineSignInActivity
import com.esri.earth.portal.ui.RESULT_CODE_SUCCESS
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shared across the file's package; empty means no error to report.
 */
var cancelErrorNotice = ""

private const val KEY_ACTIVITY_RESULT_REGISTRY = "KEY_ACTIVITY_RESULT_REGISTRY"

/**
 * All portal sign-in goes through this view model: it registers the app's challenge handlers,
 * opens [OAuthOnlineSignInActivity] for each pending OAuth sign-in and connects portals.
 */
class OAuthUserSignInViewModel(
    private val activity: Activity,
    private val getRegistry: () -> ActivityResultRegistry
) : BaseViewModel() {

    val portalViewModel: PortalViewModel =
        createViewModel(this, PortalViewModel::class.java) as PortalViewModel
    private val authenticationService = AuthenticationService(viewModelScope)
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private var pendingSignIn: OAuthUserSignIn? = null
    // Set when the user leaves the sign-in screen without signing in.
    private var isSignInCanceled = false

    companion object {
        fun getFactory(
            activity: Activity,
            getRegistry: () -> ActivityResultRegistry
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer { OAuthUserSignInViewModel(activity, getRegistry) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        launcher = getRegistry().register(
            KEY_ACTIVITY_RESULT_REGISTRY, ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val signIn = pendingSignIn ?: return@register
            pendingSignIn = null
            val uri = OAuthOnlineSignInActivity.responseUri(result.data)
            if (result.resultCode == RESULT_CODE_SUCCESS && uri != null) {
                signIn.complete(uri)
            } else {
                isSignInCanceled = true
                signIn.cancel()
            }
        }
        // Each pending OAuth sign-in opens the sign-in screen.
        authenticationService.pendingSignIn.onEach { signIn ->
            if (signIn == null || signIn === pendingSignIn) return@onEach
            pendingSignIn = signIn
            launcher.launch(
                OAuthOnlineSignInActivity.createIntent(activity, signIn.authorizeUrl, signIn.redirectUrl)
            )
        }.launchIn(viewModelScope)
    }

    /** Takes the credentials already held by the SDK into the app's credential chain. */
    fun initCacheStore() {
        EarthCredentialChainManager.instance.initChainList()
    }

    /**
     * Signs users of [url] in through OAuth and answers network challenges (user name and
     * password, client certificate) with the app's prompts.
     */
    fun setupAuthenticationManager(url: String = AccountManager.obin.earthAccount.portalUrl) {
        authenticationService.configureNewUser(url)
        ArcGISEnvironment.authenticationManager.networkAuthenticationChallengeHandler =
            CustomAuthenticationHandler(activity)
    }

    /** Connects the stored account's portal. */
    fun signInOnline(connection: Portal.Connection) {
        portalViewModel.loadOnlinePortal(AccountManager.obin.earthAccount.portalUrl, connection)
    }

    /**
     * Loads the portal at [url] and makes it the current one; [result] gets (connected, canceled
     * by the user) on the main thread.
     */
    fun connectNewPortalByURL(
        url: String,
        connection: Portal.Connection,
        result: (Boolean, Boolean) -> Unit
    ) {
        isSignInCanceled = false
        viewModelScope.launch(Dispatchers.Main) {
            val portal = Portal(url, connection)
            if (portal.load().isSuccess) {
                portalViewModel.updatePortal(portal, url, connection)
                result(true, false)
            } else {
                result(false, isSignInCanceled)
            }
        }
    }

    /**
     * Reads the portal information of [url]; [result] gets (the URL is a usable portal, the
     * portal is private). A portal that supports OAuth gets its users signed in through it.
     */
    fun checkPortalURLUseful(
        url: String,
        isNeedRemove: Boolean = false,
        result: ((Pair<Boolean, Boolean>) -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val requestUrl = PortalHelper.correctNetRequestPortalUrl(url)
            val portalInfo = if (requestUrl == null) "" else PortalHelper.requestPortalInfo(requestUrl)
            val json = runCatching { JSONObject(portalInfo) }.getOrNull()
            if (requestUrl == null || json == null || json.has("error")) {
                result?.invoke(Pair(false, false))
                return@launch
            }
            val portalUrl = requestUrl.substring(0, requestUrl.indexOf("/sharing/rest", ignoreCase = true))
            PortalHelper.checkOAuthPortalEmbedEarthClientID(portalInfo, portalUrl, isNeedRemove)?.let {
                authenticationService.configureNewUser(it.portalUrl, it.redirectUrl, it.clientId)
            }
            result?.invoke(Pair(true, PortalHelper.isPrivateAccess(portalInfo)))
        }
    }

    /**
     * Signed in: forgets the credentials and connects the online portal anonymously. Signed
     * out: signs in to the current portal.
     */
    fun signInSignOutPortal() {
        if (portalViewModel.isPortalSignIn.value) {
            ArcGISEnvironment.authenticationManager.arcGISCredentialStore.removeAll()
            ArcGISEnvironment.authenticationManager.networkCredentialStore.removeAll()
            portalViewModel.loadOnlinePortal(DEFAULT_PORTAL_ONLINE_URL, Portal.Connection.Anonymous)
            return
        }
        val url = portalViewModel.currentPortal()?.url ?: AccountManager.obin.earthAccount.portalUrl
        PackTools.ShowWaiting(activity)
        setupAuthenticationManager(url)
        connectNewPortalByURL(url, Portal.Connection.Authenticated) { isSuccess, isCanceled ->
            PackTools.CloseWaiting()
            if (!isSuccess && !isCanceled) {
                PackTools.showAlert(activity, activity.getString(R.string.error_occurred))
            }
        }
    }
}
