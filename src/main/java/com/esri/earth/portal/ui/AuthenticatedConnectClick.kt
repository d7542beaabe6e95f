/*
 * Click handler for an authenticated portal connection, matching AnonymousConnectClick except that
 * it requests Portal.Connection.Authenticated. It calls ShowWaiting, normalizes the typed text
 * with PortalHelper.correctPortalUrl, and passes the URL to connectNewPortalByURL with an
 * AuthenticatedConnectResult built from that same URL.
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

class AuthenticatedConnectClick(
    private val editPortalURLState: TextFieldState,
    private val vm: OAuthUserSignInViewModel,
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val navController: NavController?
) : () -> Unit {
    override fun invoke() {
        PackTools.ShowWaiting(mainViewModelThreadLocal.get()!!.activity)
        // The URL is captured once here as a String, so the result handler saves exactly the
        // string that was connected, even if the text field changes in the meantime; the !! throws
        // if correctPortalUrl yields null.
        val url = PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!
        vm.connectNewPortalByURL(
            url, Portal.Connection.Authenticated,
            AuthenticatedConnectResult(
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
