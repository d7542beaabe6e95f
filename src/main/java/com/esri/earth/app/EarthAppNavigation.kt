/*
 * Builds the app's Compose navigation graph, starting at the home content route, and hands one
 * shared NavController to every screen so each can navigate to the others. Only the enterprise
 * login route takes an argument, an optional url.
 */
package com.esri.earth.app

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.esri.earth.main.EarthHomeContent
import com.esri.earth.portal.LoginOnline
import com.esri.earth.portal.ui.LoginEnterprise
import com.esri.earth.portal.ui.LoginEntrance

/**
 * Lists three of the four routed screens; LoginEnterprise is routed below but not listed here.
 */
val screenItemList = listOf(
    EarthScreen.HomeContent,
    EarthScreen.LoginEntrance,
    EarthScreen.LoginOnline

)

@Composable
fun EarthAppNavigation() {
    // rememberNavController keeps the same controller, and so the back stack, across
    // recompositions.
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = EarthScreen.HomeContent.route) {
        composable(route = EarthScreen.HomeContent.route) {
            EarthHomeContent(navController = navController)
        }
        composable(route = EarthScreen.LoginEntrance.route) {
            LoginEntrance(navController)
        }
        composable(route = EarthScreen.LoginOnline.route) {
            LoginOnline(navController)
        }
        // Because url is a query parameter, navigating to the bare route still matches and yields
        // the empty default.
        composable(
            route = EarthScreen.LoginEnterprise.route + "?url={url}",
            arguments = listOf(navArgument("url") {
                defaultValue = ""
            })
        ) {
            // arguments may be null, so LoginEnterprise receives a nullable String.
            LoginEnterprise(navController, it.arguments?.getString("url"))
        }
    }
}
