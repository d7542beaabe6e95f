/*
 * Click handler that starts an anonymous portal connection. It calls ShowWaiting on the activity
 * from mainViewModelThreadLocal and normalizes the typed text with PortalHelper.correctPortalUrl.
 * It then passes that URL to connectNewPortalByURL along with an AnonymousConnectResult, which is
 * built from the same URL and the shared error state holders.
 */
package com.esri.earth.portal.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.sytenix.portal.Portal
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.search.TextFieldState
import com.esri.toolkit.utils.PackTools

class AnonymousConnectClick(
    private val editPortalURLState: TextFieldState,
    private val vm: OAuthUserSignInViewModel,
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val navController: NavController?
) : () -> Unit {
    override fun invoke() {
        // The !! throws a NullPointerException if mainViewModelThreadLocal holds no value on the
        // calling thread.
        PackTools.ShowWaiting(mainViewModelThreadLocal.get()!!.activity)
        // The !! throws if correctPortalUrl returns null for the typed text, and by then
        // ShowWaiting has already run.
        val url = PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!
        vm.connectNewPortalByURL(url, Portal.Connection.Anonymous,
            AnonymousConnectResult(
                errorVisitableStage,
                errorMessage,
                context,
                portalViewModel,
                url,
                navController
            )
        )
    }
}
