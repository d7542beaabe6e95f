/*
 * Checks the portal URL typed into the edit field. It hides any shown error and sign-in views,
 * then normalizes the text through two PortalHelper passes. A usable result goes to the view
 * model's usefulness check, with a LoginEnterprisePairHandler as the callback. Otherwise it shows
 * a local error. Every visible effect goes through the MutableState flags and message passed in,
 * so the composable reading them redraws.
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

internal class CheckPortalUrlAction(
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
        // Cleared at the start of each check, together with the error and sign-in flags below.
        cancelErrorNotice = ""
        errorVisitableStage.value = false
        signVisitableStage.value = false
        // correctPortalUrl runs first and its result is turned into a string before
        // correctNetRequestPortalUrl runs. A null or empty result sends control to the error
        // branch.
        val correctedPortalUrl = PortalHelper.correctNetRequestPortalUrl(
            PortalHelper.correctPortalUrl(editPortalURLState.text).toString()
        )
        if (!correctedPortalUrl.isNullOrEmpty()) {
            // The handler gets the corrected URL, not the raw field text, plus all the state it
            // updates when the check answers.
            val callback = LoginEnterprisePairHandler(
                historyVisitableStage, errorVisitableStage, context, errorMessage,
                correctedPortalUrl, signVisitableStage, vm, editPortalURLState, portalViewModel,
                navController
            )
            // The flag parameter keeps its default value.
            vm.checkPortalURLUseful(correctedPortalUrl) { callback(it) }
        } else {
            // No request is made on this path, so the waiting indicator is closed here. The
            // message is chosen in order: no network first, then an http host, then the generic
            // invalid-URL text.
            PackTools.CloseWaiting()
            errorVisitableStage.value = true
            if (!PackTools.isNetworkAvailable(context)) {
                errorMessage.value = context.getString(R.string.unable_to_access_internet)
            } else if (UrlParserHelper.isHTTPHost(editPortalURLState.text)) {
                errorMessage.value = context.getString(R.string.http_not_supported)
            } else {
                errorMessage.value = context.getString(R.string.useless_portal_url)
            }
        }
    }

}
