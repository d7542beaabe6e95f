/*
 * Suspend function object that closes the given drawer; its coroutine scope argument goes unused.
 */
package com.esri.earth

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

class CloseDrawerAction(private val drawerState: DrawerState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutine: CoroutineScope) {
        drawerState.close()
    }
}
