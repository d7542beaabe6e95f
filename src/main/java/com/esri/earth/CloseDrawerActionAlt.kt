/*
 * Behaves like CloseDrawerAction: invoking it suspends while closing the held drawer, ignoring the
 * passed scope.
 */
package com.esri.earth

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

class CloseDrawerActionAlt(private val drawerState: DrawerState) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(coroutine: CoroutineScope) {
            drawerState.close()
        }
    }
