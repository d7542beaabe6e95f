/*
 * Closes the drawer from a list action, suspending until it finishes closing.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun closeNavigationDrawerFromList(drawerState: DrawerState) {
    drawerState.close()
}
