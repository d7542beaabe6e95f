/*
 * Completes the authenticated connection that LoginEnterprisePairHandler starts after a URL passes
 * validation. It closes the waiting dialog. On a new connection it clears any error, saves the
 * corrected URL from the text field, opens the main drawer and pops back to the home route. On
 * failure it shows a generic error unless the user cancelled.
 */
package com.esri.earth.portal.ui

import androidx.activity.ComponentActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.esri.earth.app.EarthScreen
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.search.TextFieldState
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

/** 连接成功时保存 URL 并返回主页。 */
internal class LoginEnterpriseUrlConnectResult(
    private val errorVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val context: ComponentActivity,
    private val portalViewModel: PortalViewModel,
    private val editPortalURLState: TextFieldState,
    private val navController: NavController?
) : Function2<Boolean, Boolean, Unit> {

    override fun invoke(newlyConnected: Boolean, clickCancel: Boolean) {
        // Runs first on both outcomes, so the dialog opened by LoginEnterprisePairHandler never
        // stays open.
        PackTools.CloseWaiting()
        if (newlyConnected) {
            // Unlike the other result handlers, this one clears a previously shown error before
            // leaving the screen.
            errorVisitableStage.value = false
            // The URL is corrected again from the current field text rather than captured when the
            // connection started.
            portalViewModel.savePortalURLToLocal(PortalHelper.correctPortalUrl(editPortalURLState.text.toString())!!)
            (mainViewModelThreadLocal.get() as MainViewModel).slideDrawerState.value = DrawerValue.Open
            // inclusive = false keeps the home route and removes only the screens above it; a null
            // navController skips this step.
            navController?.popBackStack(route = EarthScreen.HomeContent.route, inclusive = false)
        } else {
            // When clickCancel is true, the error state stays as it was.
            if (!clickCancel) {
                errorVisitableStage.value = true
                /**
                 * 弹出网址错误弹窗和输入验证错误提示
                 */
                errorMessage.value = context.getString(R.string.error_occurred)
            }
        }

    }

}
