package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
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
        // Launched again on every recomposition of Content; scope.launch keeps composition from
        // waiting on the suspending close animation.
        scope.launch { drawerState.close() }
        AddDataMenuListContainers(OnItemClick = { onItemClick(it) })
    }
}
