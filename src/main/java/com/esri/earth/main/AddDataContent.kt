package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.main.ui.AddDataMenuListContainers
import com.esri.earth.main.ui.onItemClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddDataContent(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Launched once when Content enters composition; scope.launch keeps composition from
        // waiting on the suspending close animation.
        LaunchedEffect(Unit) {
            scope.launch { drawerState.close() }
        }
        AddDataMenuListContainers(OnItemClick = { onItemClick(it) })
    }
}
