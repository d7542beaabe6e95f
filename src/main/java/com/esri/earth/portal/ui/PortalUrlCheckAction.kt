/*
 * Checks the portal URL typed into the text field. It first hides any old error and sign-in parts,
 * then normalizes the URL in two steps. If that fails, it shows an error message; otherwise it
 * asks the view model whether the portal is usable and hands the answer to PortalUrlCheckCallback,
 * which gets the same shared states together with the navigation controller.
 */
package com.esri.earth.portal.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.portal.viewmodel.cancelErrorNotice
import com.esri.earth.search.TextFieldState
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.UrlParserHelper

class PortalUrlCheckAction(
    private val errorVisitableStage: MutableState<Boolean>,
    private val signVisitableStage: MutableState<Boolean>,
    private val editPortalURLState: TextFieldState,
    private val context: ComponentActivity,
    private val errorMessage: MutableState<String>,
    private val vm: OAuthUserSignInViewModel,
    private val historyVisitableStage: MutableState<Boolean>,
    private val portalViewModel: PortalViewModel,
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        // hide error and sign-in parts
        cancelErrorNotice = ""
        errorVisitableStage.value = false
        signVisitableStage.value = false

        // The hiding above runs first, so even an empty field clears old error and sign-in parts.
        if (editPortalURLState.text.isNullOrEmpty()) {
            return
        }
        // The second correction takes the first result as a string, so the order of these two
        // calls matters.
        val fixedURL =
            PortalHelper.correctPortalUrl(editPortalURLState.text)

        val correctedUrl =
            PortalHelper.correctNetRequestPortalUrl(fixedURL.toString())

        // A null or empty corrected URL means the URL cannot be requested, so the check ends here.
        if (correctedUrl.isNullOrEmpty()) {
            PackTools.CloseWaiting()
            errorVisitableStage.value = true
            // The error message is picked by priority: no network first, then an HTTP host, then
            // the generic message.
            if (!PackTools.isNetworkAvailable(context)) {
                errorMessage.value =
                    context.getString(R.string.unable_to_access_internet)
            } else if (UrlParserHelper.isHTTPHost(editPortalURLState.text)) {
                errorMessage.value =
                    context.getString(R.string.http_not_supported)
            } else {
                errorMessage.value =
                    context.getString(R.string.useless_portal_url)
            }
            return
        }

        // check url legality and change page
        val callback = PortalUrlCheckCallback(historyVisitableStage, errorVisitableStage,context,errorMessage,correctedUrl,signVisitableStage,vm,editPortalURLState,portalViewModel,navController)
        // The corrected URL, not the raw text, is both checked and passed to the callback.
        vm.checkPortalURLUseful(correctedUrl) { callback(it) }
    }
}
