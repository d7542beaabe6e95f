/*
 * Handles the result of an authenticated portal connection given as isSignedIn and canceled: it
 * first closes the waiting indicator, then on success opens the main drawer and pops back to the
 * home route, and on a failure not caused by cancelling shows an error alert.
 */
package com.esri.earth.portal

import androidx.activity.ComponentActivity
import androidx.compose.material3.DrawerValue
import androidx.navigation.NavController

import com.esri.earth.app.EarthScreen
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class SignInResultHandlerAuthenticated : (Boolean, Boolean) -> Unit {

    private val navController: NavController
    private val context: ComponentActivity

    constructor(navController: NavController, context: ComponentActivity) : super() {
        this.navController = navController
        this.context = context
    }

    override fun invoke(isSignedIn: Boolean, canceled: Boolean) {
        PackTools.CloseWaiting()
        if (isSignedIn) {
            // The value read here is cast to MainViewModel, so a null value would make the cast
            // throw.
            val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
            mainViewModel.slideDrawerState.value = DrawerValue.Open
            // Inclusive false keeps the home destination and removes only screens above it,
            // without saving their state.
            navController.popBackStack(EarthScreen.HomeContent.route, false, false)
        } else if (!canceled) {
            PackTools.showAlert(
                context,
                context.getString(R.string.error_occurred),
            )
        }
    }


}
