/*
 * Opens the drawer; suspends until the opening finishes, so call it from a coroutine.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun openMainContentDrawer(drawerState: DrawerState) {
    drawerState.open()
}
