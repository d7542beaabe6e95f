/*
 * A closed set of navigation destinations, each a singleton carrying a route string and an
 * optional description that defaults to null.
 */
package com.esri.earth.app

sealed class EarthScreen(val route: String, val description: String? = null) {
    // Login
    object LoginEntrance : EarthScreen("login_entrance", "login Entrance")
    object LoginOnline : EarthScreen("login_online", "login Online")
    object LoginEnterprise : EarthScreen("login_enterprise", "Login Enterprise")
    //scene
    object HomeContent : EarthScreen("home", "SceneView")
}
