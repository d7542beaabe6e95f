/*
 * Handles the outcome of an anonymous portal connection started by
 * LoginEnterpriseAnonymousConnect. It first closes the waiting dialog. On a new connection it
 * saves the URL locally, opens the main view model's side drawer and pops back to the home route.
 * On failure it shows a generic error unless the user cancelled.
 */
package com.esri.earth.portal.ui

import androidx.activity.ComponentActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.esri.earth.app.EarthScreen
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

internal class LoginEnterpriseAnonymousConnectResult(
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val url: String,
    private val navController: NavController?
) : Function2<Boolean, Boolean, Unit> {

    override fun invoke(newlyConnected: Boolean, clickCancel: Boolean) {
        // 关掉进度弹窗
        PackTools.CloseWaiting()
        if (newlyConnected) {
            portalViewModel.savePortalURLToLocal(url)
            (mainViewModelThreadLocal.get() as MainViewModel).slideDrawerState.value = DrawerValue.Open
            // inclusive = false keeps the home route on the back stack and removes only the
            // screens above it.
            navController?.popBackStack(route = EarthScreen.HomeContent.route, inclusive = false)
        } else {
            // A cancelled attempt leaves the error state untouched, so no dialog appears.
            if (!clickCancel) {
                errorVisitableStage.value = true
                errorMessage.value = context.getString(R.string.error_occurred)
            }
        }

    }

}
