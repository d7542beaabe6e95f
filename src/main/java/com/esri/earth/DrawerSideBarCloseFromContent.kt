/*
 * Suspends until the given drawer finishes closing, so it must run in a coroutine.
 */
package com.esri.earth

import androidx.compose.material3.DrawerState

private suspend fun closeDrawerFromContent(drawerState: DrawerState) {
  drawerState.close()
}
