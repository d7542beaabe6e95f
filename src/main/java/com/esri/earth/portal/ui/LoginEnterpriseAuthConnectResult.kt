/*
 * Handles the outcome of the authenticated connection started by LoginEnterpriseAuthConnect. It
 * closes the waiting dialog first. On a new connection it stores the URL, opens the main drawer
 * and returns to the home route. On failure it sets a generic error message, except when the user
 * cancelled.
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

internal class LoginEnterpriseAuthConnectResult(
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
            // The URL saved here is the one captured when the connection started, not the field's
            // current text.
            portalViewModel.savePortalURLToLocal(url)
            (mainViewModelThreadLocal.get() as MainViewModel).slideDrawerState.value = DrawerValue.Open
            // A null navController skips the navigation but still opens the drawer.
            navController?.popBackStack(route = EarthScreen.HomeContent.route, inclusive = false)
        } else {
            // clickCancel true means the user dismissed the attempt, so no error is shown.
            if (!clickCancel) {
                errorVisitableStage.value = true
                errorMessage.value = context.getString(R.string.error_occurred)
            }
        }

    }

}
