/*
 * Result callback for the anonymous connection, called with (isSuccess, isCanceled). It calls
 * CloseWaiting first. On success it saves the URL it was built with, opens the slide drawer and
 * pops back to the home route. On failure it sets the shared error message unless the attempt was
 * canceled.
 */
package com.esri.earth.portal.ui

import androidx.activity.ComponentActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.esri.earth.app.EarthScreen
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.toolkit.utils.PackTools

class AnonymousConnectResult(
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val url: String,
    private val navController: NavController?
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean, isCanceled: Boolean) {
        PackTools.CloseWaiting()
        if (!(isSuccess)) {
            // A canceled failure changes neither the error flag nor the message.
            if (!(isCanceled)) {
                // Anonymous connection by URL failed.
                errorVisitableStage.value = true
                errorMessage.value = context.getString(com.esri.resources.R.string.error_occurred)
            }
        } else {
            // Anonymous connection succeeded.
            portalViewModel.savePortalURLToLocal(url)
            mainViewModelThreadLocal.get()!!.slideDrawerState.value =
                DrawerValue.Open

            // With inclusive = false, HomeContent stays on the back stack and only the
            // destinations above it are removed; a null navController skips navigation.
            navController?.popBackStack(
                route = EarthScreen.HomeContent.route,
                inclusive = false,
                saveState = false
            )
        }
    }
}
