/*
 * Starts an anonymous connection to the portal address the user typed, when invoked as a click
 * callback. It shows a waiting dialog, corrects the text field's URL through PortalHelper, and
 * passes it to the sign-in view model. A LoginEnterpriseAnonymousConnectResult handles the outcome
 * once the connection attempt reports back.
 */
package com.esri.earth.portal.ui

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.sytenix.portal.Portal
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.search.TextFieldState
import com.esri.toolkit.utils.PackTools

internal class LoginEnterpriseAnonymousConnect(
    private val editPortalURLState: TextFieldState,
    private val vm: OAuthUserSignInViewModel,
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val navController: NavController?
) : Function0<Unit> {

    override fun invoke() {
        // The waiting dialog opened here is closed by the result handler's first step.
        PackTools.ShowWaiting((mainViewModelThreadLocal.get() as MainViewModel).activity as Activity)
        val url = PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!
        // The same corrected URL goes to the connection call and to the result handler, so the
        // address saved on success is the one that was connected.
        vm.connectNewPortalByURL(
            url,
            Portal.Connection.Anonymous,
            LoginEnterpriseAnonymousConnectResult(
                errorVisitableStage, errorMessage, context, portalViewModel, url, navController
            )
        )

    }

}
