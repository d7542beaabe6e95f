package com.esri.earth

import androidx.compose.runtime.Composable

// Composable content that draws nothing.
private val emptyDrawerSideBarContent: @Composable () -> Unit = {}
