/*
 * Handles the outcome of a portal URL check, delivered as a Pair of Booleans. It always hides the
 * history stage first. When pair.first is false, it calls CloseWaiting, shows the error stage and
 * picks one message. When pair.first is true, pair.second decides between showing the sign stage
 * and starting an authenticated connection at once, with SignInResult as that connection's
 * callback.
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
import com.esri.earth.portal.viewmodel.cancelErrorNotice
import com.esri.earth.search.TextFieldState
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.UrlParserHelper

class PortalUrlPairHandler(
    private val historyVisitableStage: MutableState<Boolean>,
    private val errorVisitableStage: MutableState<Boolean>,
    private val context: ComponentActivity,
    private val errorMessage: MutableState<String>,
    private val formatUrl: String,
    private val signVisitableStage: MutableState<Boolean>,
    private val vm: OAuthUserSignInViewModel,
    private val editPortalURLState: TextFieldState,
    private val portalViewModel: PortalViewModel,
    private val navController: NavController?
) : (Pair<Boolean, Boolean>) -> Unit {
    override fun invoke(pair: Pair<Boolean, Boolean>) {
        historyVisitableStage.value = false
        if (!(pair.first)) {
            // Check failed.
            PackTools.CloseWaiting()
            // Show error
            errorVisitableStage.value = true
            // Get error message.
            if (!PackTools.isNetworkAvailable(context)) {
                errorMessage.value =
                    context.getString(com.esri.resources.R.string.unable_to_access_internet)
            } else if (UrlParserHelper.isHTTPHost(formatUrl)) {
                errorMessage.value =
                    context.getString(com.esri.resources.R.string.http_not_supported)
            } else if (cancelErrorNotice.isNotEmpty()) {
                errorMessage.value = cancelErrorNotice
            } else {
                errorMessage.value =
                    context.getString(com.esri.resources.R.string.useless_portal_url)
            }
        } else {
            // Check Authentication status result.
            signVisitableStage.value = pair.second.not()

            if (pair.second) {
                // Connect with authentication.
                PackTools.ShowWaiting(mainViewModelThreadLocal.get()!!.activity)
                val url = PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!
                vm.connectNewPortalByURL(url, Portal.Connection.Authenticated,
                    SignInResult(
                        errorVisitableStage,
                        errorMessage,
                        context,
                        portalViewModel,
                        editPortalURLState,
                        navController
                    )
                )
            }
        }
    }
}
