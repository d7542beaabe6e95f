/*
 * Suspends until the given navigation drawer finishes animating closed, then returns.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun closeDrawer30(drawerState: DrawerState) {
    drawerState.close()
}
