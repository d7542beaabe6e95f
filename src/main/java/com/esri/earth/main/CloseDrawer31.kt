/*
 * Suspending DrawerState extension that closes the drawer by calling close().
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun DrawerState.closeDrawer31(){
    close()
}
