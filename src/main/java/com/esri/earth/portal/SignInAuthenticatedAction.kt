/*
 * Starts an authenticated portal connection when invoked: shows a waiting indicator, configures
 * the authentication manager, then requests the connection, with SignInResultHandlerAuthenticated
 * handling the result. That handler closes the indicator, so showing it must come first.
 */
package com.esri.earth.portal

import androidx.activity.ComponentActivity
import androidx.navigation.NavController

import com.sytenix.portal.Portal
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.toolkit.utils.PackTools

class SignInAuthenticatedAction : () -> Unit {
    private val context: ComponentActivity
    private val oAuthUserSignInViewModel: OAuthUserSignInViewModel
    private val navController: NavController
    constructor(
        context: ComponentActivity,
        oAuthUserSignInViewModel: OAuthUserSignInViewModel,
        navController: NavController
    ) : super(){
        this.context = context
        this.oAuthUserSignInViewModel = oAuthUserSignInViewModel
        this.navController = navController
    }

    override fun invoke() {
        PackTools.ShowWaiting(context)
        // Setup precedes the connect call and uses the same portal URL as the connection request.
        this.oAuthUserSignInViewModel.setupAuthenticationManager("https://www.arcgis.com/")
        this.oAuthUserSignInViewModel.connectNewPortalByURL(
            "https://www.arcgis.com/",
            Portal.Connection.Authenticated,
            SignInResultHandlerAuthenticated(navController, context)
        )
    }

}
