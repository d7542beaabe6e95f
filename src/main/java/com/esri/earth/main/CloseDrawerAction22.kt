/*
 * run suspends its caller until the held drawer state finishes closing.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

class CloseDrawerAction22(private val drawerState: DrawerState) {
    suspend fun run() {
        drawerState.close()
    }
}
