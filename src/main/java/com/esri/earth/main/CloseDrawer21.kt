/*
 * Suspends the calling coroutine until the given drawer finishes closing.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

internal suspend fun CloseDrawer21(drawerState: DrawerState) {
    drawerState.close()
}
