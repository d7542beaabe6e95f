/*
 * Closes the given drawer and suspends the caller until its close animation finishes.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun closeNavigationDrawer(drawerState: DrawerState) {
    drawerState.close()
}
