/*
 * Closes the drawer, suspending until it finishes, so call it from a coroutine.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun closeNavigationDrawer(drawerState: DrawerState) {
    drawerState.close()
}
