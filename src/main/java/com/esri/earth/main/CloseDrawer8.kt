/*
 * Suspending DrawerState extension that closes the drawer; needs a coroutine to run.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun DrawerState.closeDrawer8(){
    close()
}
