/*
 * Closes the drawer from the panel, suspending until it finishes closing.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun closeNavigationDrawerFromPanel(drawerState: DrawerState) {
    drawerState.close()
}
