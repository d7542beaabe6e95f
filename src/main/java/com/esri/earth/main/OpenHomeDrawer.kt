/*
 * Opens the given drawer and suspends until its open animation completes.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun openHomeDrawer(drawerState: DrawerState) {
    drawerState.open()
}
