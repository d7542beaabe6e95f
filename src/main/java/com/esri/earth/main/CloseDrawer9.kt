/*
 * Suspending DrawerState extension that closes the drawer by delegating to close().
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

suspend fun DrawerState.closeDrawer9(){
    close()
}
