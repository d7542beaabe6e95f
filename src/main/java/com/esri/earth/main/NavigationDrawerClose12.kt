/*
 * Suspends until the given drawer state finishes animating to closed.
 */
package com.esri.earth.main

import androidx.compose.material3.DrawerState

class NavigationDrawerClose12(private val drawerState: DrawerState) { suspend operator fun invoke() = drawerState.close() }
