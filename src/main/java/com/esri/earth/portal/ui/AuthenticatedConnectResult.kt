/*
 * Result callback for the authenticated connection, following the same flow as
 * AnonymousConnectResult. CloseWaiting runs first on every call. A failure that was not canceled
 * sets the error flag and the error_occurred message. Success saves the captured URL, opens the
 * drawer and returns to the home route.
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

class AuthenticatedConnectResult(
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val url: String,
    private val navController: NavController?
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean, isCanceled: Boolean) {
        // Runs before any branching, including on cancellation, so the ShowWaiting call in
        // AuthenticatedConnectClick is always paired with a close.
        PackTools.CloseWaiting()
        if (!(isSuccess)) {
            if (!(isCanceled)) {
                // Authenticated connection by URL failed.
                errorVisitableStage.value = true
                errorMessage.value = context.getString(com.esri.resources.R.string.error_occurred)
            }
        } else {
            // Authenticated connection succeeded.
            portalViewModel.savePortalURLToLocal(url)
            mainViewModelThreadLocal.get()!!.slideDrawerState.value =
                DrawerValue.Open

            // saveState = false discards the state of the popped destinations instead of keeping
            // it for a later restore.
            navController?.popBackStack(
                route = EarthScreen.HomeContent.route,
                inclusive = false,
                saveState = false
            )
        }
    }
}
