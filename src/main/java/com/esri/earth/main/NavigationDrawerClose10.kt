/*
 * Closes a Material 3 navigation drawer from coroutine code.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

internal suspend fun navigationDrawerClose10(drawerState: DrawerState) {
    // Suspends until the closing animation finishes or is cancelled.
    drawerState.close()
}
