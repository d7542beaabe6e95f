/*
 * Result callback for the authenticated connection started by PortalUrlPairHandler, called with
 * (isSuccess, isCanceled). It calls CloseWaiting first. A failure that was not canceled shows the
 * error_occurred message. Success clears the error flag, saves the URL, opens the slide drawer and
 * pops back to the home route.
 */
package com.esri.earth.portal.ui

import androidx.activity.ComponentActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.esri.earth.app.EarthScreen
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.search.TextFieldState
import com.esri.toolkit.utils.PackTools

class SignInResult(
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val editPortalURLState: TextFieldState,
    private val navController: NavController?
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean, isCanceled: Boolean) {
        PackTools.CloseWaiting()
        if (!(isSuccess)) {
            // Show error and error message.
            if (!isCanceled) {
                errorVisitableStage.value = true
                errorMessage.value = context.getString(com.esri.resources.R.string.error_occurred)
            }
        } else {
            // Connected: hide the error, save the URL, open the drawer and go home.
            errorVisitableStage.value = false
            // The URL is recomputed from the text field when the callback runs rather than
            // captured earlier, so an edit made during the connection changes what is saved; the
            // !! throws if correctPortalUrl returns null.
            val url = PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!
            // Save the authenticated portal URL locally.
            portalViewModel.savePortalURLToLocal(url)
            mainViewModelThreadLocal.get()!!.slideDrawerState.value = DrawerValue.Open
            navController?.popBackStack(
                route = EarthScreen.HomeContent.route,
                inclusive = false,
                saveState = false
            )
        }
    }
}
