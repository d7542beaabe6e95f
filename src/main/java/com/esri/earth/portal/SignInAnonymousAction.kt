/*
 * Starts an anonymous portal connection when invoked: shows a waiting indicator, prepares the
 * authentication manager for the portal URL, then asks the view model to connect, with a
 * SignInResultHandler receiving the outcome. That handler closes the waiting indicator, so
 * ShowWaiting has to run before the connect call.
 */
package com.esri.earth.portal

import androidx.activity.ComponentActivity
import androidx.navigation.NavController

import com.sytenix.portal.Portal
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.toolkit.utils.PackTools

class SignInAnonymousAction : () -> Unit {
    private val context: ComponentActivity
    private val oAuthUserSignInViewModel: OAuthUserSignInViewModel
    private val navController: NavController

    constructor(
        context: ComponentActivity,
        oAuthUserSignInViewModel: OAuthUserSignInViewModel,
        navController: NavController
    ) : super() {
        this.context = context
        this.oAuthUserSignInViewModel = oAuthUserSignInViewModel
        this.navController = navController
    }

    override fun invoke() {
        PackTools.ShowWaiting(context)
        // The authentication manager is set up before connecting, using the same URL as the
        // connection below.
        oAuthUserSignInViewModel.setupAuthenticationManager("https://www.arcgis.com/")
        // Connect the portal in Anonymous mode
        oAuthUserSignInViewModel.connectNewPortalByURL(
            "https://www.arcgis.com/",
            Portal.Connection.Anonymous,
            SignInResultHandler(navController, context)
        )
    }


}
